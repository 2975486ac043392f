package com.synolix.weather.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.reward.dialog.GetCoinSuccessDialog;
import app.ads.UserSession;
import app.network.api.BackendTest;
import app.network.api.DeviceIdProvider;

import com.synolix.weather.WPApplication;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.greenrobot.eventbus.EventBus;
import app.notification.NotificationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J60: play time reported by the games is turned into coins when the user is back in the game centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class)
public class GameCenterActivityTest extends BackendTest {

    /** The application registers its notification helper on EventBus at every start; one start per test. */
    @After
    public void unregisterNotificationHelper() {
        if (EventBus.getDefault().isRegistered(NotificationHelper.INSTANCE)) {
            EventBus.getDefault().unregister(NotificationHelper.INSTANCE);
        }
    }

    @Test
    public void fiveMinutesOfPlayAreClaimedOnReturnShownAndCleared() {
        UserInfo guest = signInAsGuest(DeviceIdProvider.INSTANCE.getDeviceId());

        ActivityController<GameCenterActivity> screen = Robolectric.buildActivity(GameCenterActivity.class).setup();
        LocalBroadcastManager.getInstance(screen.get()).sendBroadcastSync(new Intent("cmgamesdk_game_state")
                .putExtra("game_id", "g2048").putExtra("game_state", "end").putExtra("play_time", 300_000L));
        screen.pause().resume();
        idleUntil(() -> MMKV.defaultMMKV().getInt("MMKV_GAME_SECOND", -1) == 0);

        assertEquals(guest.getCoins() + 50, UserSession.INSTANCE.getPoints());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof GetCoinSuccessDialog && shown.isShowing());
    }
}
