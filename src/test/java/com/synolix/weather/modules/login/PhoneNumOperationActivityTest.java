/*
 * Tests the login choice screen and the SMS login page on top of the guest session that
 * SignedInTest creates. commit builds PhoneNumOperationActivity from a given intent, types a
 * number and a code, and clicks login. Valid codes are obtained by calling sendSmsCode through
 * call. The tests check that a good login closes both screens and stores the phone in the session,
 * that a short number is stopped locally while a wrong code is refused by the server, and that
 * skipping login opens MainActivity.
 */
package com.synolix.weather.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.ads.UserSession;
import app.network.api.LoginApi;
import app.weather.ad.AdSdk;

import com.synolix.weather.MainActivity;
import com.synolix.weather.R;
import com.synolix.weather.modules.me.SignedInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login choice screen and SMS login through LoginApi. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumOperationActivityTest extends SignedInTest {

    /**
     * Returns right after the click; any server answer still has to be waited for by the caller.
     */
    private PhoneNumOperationActivity commit(Intent intent, String mobile, String code) {
        PhoneNumOperationActivity page = Robolectric.buildActivity(PhoneNumOperationActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.phoneNumEditText)).setText(mobile);
        ((EditText) page.findViewById(R.id.verifyCodeEditText)).setText(code);
        page.findViewById(R.id.phoneLogin).performClick();
        return page;
    }

    @Test
    public void phoneLoginFromTheChoiceScreenSignsInAndClosesBothScreens() {
        ActivityController<LoginPathChooseActivity> choice = Robolectric.buildActivity(LoginPathChooseActivity.class).setup();
        // Calls the phone-login handler directly with a null view and then reads the intent it
        // started.
        choice.get().onPhoneNumLoginButtonClicked(null);
        Intent next = shadowOf(choice.get()).getNextStartedActivity();

        // The code is the one the server issued for this number, taken from the sendSmsCode
        // answer, so the login that follows must succeed.
        String code = call(api(LoginApi.class).sendSmsCode("13900000002")).optString("smscode");
        PhoneNumOperationActivity page = commit(next, "13900000002", code);
        // Waits for the SMS page to finish; only after that is the choice screen expected to be
        // finishing too.
        idleUntil(page::isFinishing);
        assertTrue(choice.get().isFinishing());
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertEquals("13900000002", UserSession.INSTANCE.getUserInfo().getPhone());
        // Ends the choice screen's lifecycle, because this test kept its controller.
        choice.pause().stop().destroy();
    }

    @Test
    public void aWrongCodeOrNumberKeepsTheScreenAndSaysWhy() {
        // A seven-digit number fails the local format check, so the toast is already there without
        // any idling.
        PhoneNumOperationActivity page = commit(new Intent(), "1390000", "123456");
        assertEquals(page.getString(R.string.phone_num_invalid), ShadowToast.getTextOfLatestToast());

        // A code is issued for this number, but the code sent below does not match it, so the
        // refusal comes from the server's code check rather than the number check.
        call(api(LoginApi.class).sendSmsCode("13900000003"));
        page = commit(new Intent(), "13900000003", "000000x");
        PhoneNumOperationActivity shown = page;
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown.isFinishing());
    }

    @Test
    public void skippingLoginOpensTheMainScreen() {
        AdSdk.instance.setEnabled(true); // the shell with ads; other tests may have turned them off
        LoginPathChooseActivity choice = Robolectric.buildActivity(LoginPathChooseActivity.class).setup().get();
        choice.onWaitButtonClicked(null);
        // The wait button must start MainActivity and finish the choice screen.
        assertEquals(MainActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choice.isFinishing());
    }
}
