/*
 * Checks a typed phone number and SMS code, then calls LoginApi either to log in or to bind the
 * number, depending on the flag that onCreate reads from the launching intent. Both button
 * handlers use getMobile, and the commit handler also reads bindPhone, so onCreate must run first.
 * On success, saveUser stores the returned user in UserSession and MMKV before the event is posted
 * and the screen finishes, so listeners find the new user already saved. Server errors appear as
 * toasts and leave the screen open.
 */
package com.synolix.weather.modules.login;

import app.ads.UserSession;
import app.core.main.modules.events.PhoneBindSuccessEvent;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.network.api.LoginApi;
import app.weather.core.model.event.LoginEvent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.UserInfo;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone number with an SMS code: logs in (from the login choice screen) or, with
 * EXTRA_BIND_PHONE_NUM, binds the number to the signed-in account (from the withdraw page).
 * Login posts LoginEvent, binding posts PhoneBindSuccessEvent; either way the screen closes.
 */
public final class PhoneNumOperationActivity extends BaseActivity {
    /**
     * Boolean extra key. When it is absent, the screen stays in login mode.
     */
    public static final String EXTRA_BIND_PHONE_NUM = "EXTRA_BIND_PHONE_NUM";
    /**
     * One Retrofit service, created with the activity and shared by all three requests.
     */
    public final LoginApi loginApi = ApiClient.RetrofitProvider.getRetrofit().create(LoginApi.class);
    public boolean bindPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_num_operation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PhoneNumOperationActivity.this.finish();
            }
        });
        // Read before the title and button text are set, because both depend on it. The commit
        // handler reads it again later.
        this.bindPhone = getIntent().getBooleanExtra(EXTRA_BIND_PHONE_NUM, false);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(this.bindPhone ? R.string.phone_bind_title : R.string.phone_login_title);
        ((Button) findViewById(R.id.phoneLogin)).setText(this.bindPhone ? R.string.phone_bind_button : R.string.phone_login_button);
    }

    /**
     * Only outer whitespace is trimmed, so spaces inside the number stay and count toward the
     * length that callers check.
     */
    public final String getMobile() {
        return ((EditText) findViewById(R.id.phoneNumEditText)).getText().toString().trim();
    }

    public final void onGetVerifyCodeButtonClicked(View view) {
        String mobile = getMobile();
        // Exactly 11 characters are required after trimming. With 10 or 12, the invalid-number
        // toast shows and no request is sent.
        if (mobile.length() != 11) {
            Toast.makeText(this, R.string.phone_num_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Success only shows a confirmation toast. The user types the code, and
        // onCommitButtonClicked reads it.
        this.loginApi.sendSmsCode(mobile).enqueue(new JsonApiCallback("sendSmsCode") {
            @Override
            public void onResponseSucceed(Object data) {
                Toast.makeText(PhoneNumOperationActivity.this, R.string.phone_code_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorMsg(String msg, int code) {
                Toast.makeText(PhoneNumOperationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void onCommitButtonClicked(View view) {
        String mobile = getMobile();
        String smsCode = ((EditText) findViewById(R.id.verifyCodeEditText)).getText().toString().trim();
        // Checks run in order, number length first and then an empty code. Each stops with its own
        // toast before any network call.
        if (mobile.length() != 11) {
            Toast.makeText(this, R.string.phone_num_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        if (smsCode.length() == 0) {
            Toast.makeText(this, R.string.phone_code_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both branches save the user and finish on success. They differ in the request made and
        // the event posted, and login also sets status 1 on the session.
        if (this.bindPhone) {
            this.loginApi.bindMobile("", mobile, smsCode, UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("bindMobile") {
                @Override
                public void onResponseSucceed(Object data) {
                    saveUser(data);
                    EventBus.getDefault().post(new PhoneBindSuccessEvent());
                    PhoneNumOperationActivity.this.finish();
                }

                @Override
                public void onErrorMsg(String msg, int code) {
                    Toast.makeText(PhoneNumOperationActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            this.loginApi.loginWithSms("", UserSession.INSTANCE.getToken(), mobile, smsCode).enqueue(new JsonApiCallback("loginWithSms") {
                @Override
                public void onResponseSucceed(Object data) {
                    saveUser(data);
                    // Set after saveUser, so code that reacts to LoginEvent sees both the saved
                    // user and the login status.
                    UserSession.INSTANCE.setLoginStatus(1);
                    EventBus.getDefault().post(new LoginEvent());
                    PhoneNumOperationActivity.this.finish();
                }

                @Override
                public void onErrorMsg(String msg, int code) {
                    Toast.makeText(PhoneNumOperationActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Keeps the returned user as the WeChat login does: in the session, its token, and the cached
     * JSON.
     */
    public final void saveUser(Object data) {
        // The string form of the response data is parsed as UserInfo JSON, and the same string is
        // cached unchanged below.
        UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
        UserSession.INSTANCE.setUserInfo(userInfo);
        // A null or empty token in the response keeps the session's existing token rather than
        // clearing it.
        if (userInfo.getToken() != null && userInfo.getToken().length() > 0) {
            UserSession.INSTANCE.setToken(userInfo.getToken());
        }
        MMKV.defaultMMKV().putString("MMKV_USER_INFO", data.toString());
    }
}
