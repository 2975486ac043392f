package com.synolix.weather.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.core.main.wechat.WxCallbackRouter;

/**
 * WeChat hands its answers (authorisation, share results) to this activity, which WeChat finds by
 * its name, <package>.wxapi.WXEntryActivity. It passes them on to WxCallbackRouter and closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxCallbackRouter.INSTANCE.getApi(this).handleIntent(getIntent(), WxCallbackRouter.INSTANCE);
        finish();
    }
}
