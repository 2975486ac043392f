/*
 * Opens LoginPathChooseActivity through a SingleTopIntent, with the boolean extra "notSplashLogin"
 * set to true.
 */
package app.ads;

import android.content.Context;

import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.modules.login.LoginPathChooseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 登录跳转
 */
public final class LoginNavigator {

    public static final LoginNavigator INSTANCE = new LoginNavigator();

    /**
     * The parameter is named activity, but any Context is accepted and used to start the screen.
     */
    public final void openLoginPage(@NotNull Context activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.startActivity(new SingleTopIntent(activity, LoginPathChooseActivity.class)
                .putExtra("notSplashLogin", true));
    }
}
