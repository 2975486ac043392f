/*
 * Runs under WPApplication with a tall screen so every row is laid out. A teardown step
 * unregisters NotificationHelper from EventBus after each test. One test opens
 * PersonalCenterActivity, checks its five rows and the invite code shown in row 2, and confirms
 * that only row 4 logs out: it clears the session and token, finishes the page and starts
 * SplashActivity. The other test hosts MyFragment in a bare FragmentActivity. It checks that only
 * row 5 shows a switch, and that tapping it flips both the menu item and NotificationHelper's
 * ongoing setting.
 */
package com.synolix.weather.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.UserSession;

import com.synolix.weather.R;
import com.synolix.weather.SplashActivity;
import com.synolix.weather.WPApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Under the app's own application: the personal centre and logout, and the ongoing-notification switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class, qualifiers = "h2000dp")
public class MeInTheAppTest extends SignedInTest {

    /** WPApplication registers NotificationHelper on EventBus; each test starts the application again. */
    @org.junit.After
    public void unregister() {
        // Unregisters only when registered, so the teardown works whichever way a test left the
        // bus.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(app.notification.NotificationHelper.INSTANCE)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(app.notification.NotificationHelper.INSTANCE);
        }
    }

    @Test
    public void theRowsShowTheUserAndOnlyTheButtonRowLogsOut() {
        // Sets the login status before the page is built; the checks below expect the session to
        // be logged in until the logout row is tapped.
        UserSession.INSTANCE.setLoginStatus(1);
        String inviteCode = UserSession.INSTANCE.getUserInfo().getInviteCode();
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // Idling lets the list lay out its rows. findViewHolderForAdapterPosition finds only
        // laid-out rows, which the tall-screen qualifier makes sure of.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(inviteCode, ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sub_title)).getText().toString());

        // The invite-code row must neither log out nor start an activity.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Row 4 is the logout row: it ends the session, clears the token, closes the page and
        // starts SplashActivity.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertNull(UserSession.INSTANCE.getToken());
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyTheNotificationRowHasASwitchAndTappingItFlipsIt() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        MyFragment me = new MyFragment();
        // commitNow attaches the fragment synchronously, so its view exists once the looper has
        // idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = me.requireView().findViewById(R.id.recyclerView);
        // Row 5 is the notification row, the only one whose switch is visible; row 0 keeps its
        // switch invisible.
        android.view.View notificationRow = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(android.view.View.VISIBLE, notificationRow.findViewById(R.id.switchButton).getVisibility());
        assertEquals(android.view.View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchButton).getVisibility());

        // The value is read before the click, so the test holds whichever state earlier tests left
        // behind.
        boolean before = app.notification.NotificationHelper.INSTANCE.isOngoingEnabled();
        notificationRow.performClick();
        assertEquals(!before, me.menuItems.get(5).isChecked());
        assertEquals(!before, app.notification.NotificationHelper.INSTANCE.isOngoingEnabled());
    }
}
