// Stand-in for the mini-game platform's ResponseBean (com.cmcm.cmgame): the answer of the game
// token request, its data keyed by channel (code 0 = success).
package com.cmcm.cmgame.bean;

import java.util.Map;

public class ResponseBean {
    private int code;
    private String msg;
    private Map<String, GameTokenBean> data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, GameTokenBean> getData() {
        return data;
    }
}
