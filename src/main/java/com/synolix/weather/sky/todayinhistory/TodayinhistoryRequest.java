package com.synolix.weather.sky.todayinhistory;

import e.b_2;
import e.x.e_2;
import e.x.h;
import e.x.q;

import okhttp3.ResponseBody;

public interface TodayinhistoryRequest {

    /**
     * today is the date string the activity builds, e.g. "2020-3-7".
     */
    @e_2("/app/makemoneytodayhistory/list")
    b_2<ResponseBody> todayinhistorylist(@h("Authorization") String Authorization, @q("today") String today);

}
