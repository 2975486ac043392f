/*
 * Robolectric tests that drive the coin, check-in and share dialogs on a real BaseActivity. They
 * check what a user sees and which callbacks fire. Tasks posted to the main looper run only when a
 * test idles it, so the close countdown moves exactly as far as idleFor advances the clock.
 * AdSdk.instance is shared between tests. open and adsBackOn switch it on before and after each
 * test, so a test that turns ads off cannot leak that into the next.
 */
package ad.reward.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ads.CommonAlertDialog;
import app.weather.ad.AdSdk;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogsTest {
    private BaseActivity activity;

    @Before
    public void open() {
        AdSdk.instance.setEnabled(true);
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to attach to.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void adsBackOn() {
        AdSdk.instance.setEnabled(true);
    }

    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    // Amount, close locked with a 3-2-1 countdown, and the double button handing over.
    @Test
    public void coinDialogAnnouncesTheCoinsLocksCloseAndOffersTheDouble() {
        List<String> doubled = new ArrayList<>();
        GetCoinSuccessDialog dialog = new GetCoinSuccessDialog(activity, 88, 1);
        // setDoubleCoinListener takes a Kotlin function, so the Java lambda must return
        // Unit.INSTANCE.
        dialog.setDoubleCoinListener(() -> { doubled.add("double"); return Unit.INSTANCE; });
        dialog.show();
        // Runs what show() posted, so the title and countdown are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("恭喜获得88金币", ((TextView) dialog.findViewById(R.id.getCoinTitle)).getText().toString());
        TextView close = dialog.findViewById(R.id.closeButton);
        // Any of 1, 2 or 3 passes, because how far the first tick has gone depends on what the
        // idle ran. The actual text serves as the failure message.
        assertTrue(close.getText().toString(), close.getText().toString().matches("[1-3]"));
        assertFalse(close.isClickable());

        // Three seconds of looper time carry the countdown from 3 to its end, after which the
        // close button takes clicks.
        idleFor(Duration.ofSeconds(3));
        assertTrue(close.isClickable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.doubleCoinButton).getVisibility());
        dialog.findViewById(R.id.doubleCoinButton).performClick();
        assertFalse(dialog.isShowing());
        // Equality with a one-item list proves the listener ran exactly once.
        assertEquals(List.of("double"), doubled);
    }

    // With ads off no dialog offers the double, whatever the caller asked.
    @Test
    public void withAdsOffNoDoubleButton() {
        // Turned off before the dialogs are built, so the flag reads as off whether it is checked
        // at construction or at show.
        AdSdk.instance.setEnabled(false);
        Dialog[] dialogs = {new GetCoinSuccessDialog(activity, 10, 1), new CoinRewardDialog(activity, 10, 1, "p"),
                new CheckInDialog(activity, 10, 1)};
        for (Dialog d : dialogs) {
            d.show();
            // The class's simple name is the message, so a failure names the dialog.
            assertEquals(d.getClass().getSimpleName(), View.GONE, d.findViewById(R.id.doubleCoinButton).getVisibility());
            d.dismiss();
        }
    }

    // Back does not close a coin dialog before its countdown ends, and does after.
    @Test
    public void backClosesCoinDialogsOnlyAfterTheCountdown() {
        Dialog[] dialogs = {new GetCoinSuccessDialog(activity, 10, 1), new CoinRewardDialog(activity, 10, 1, "p"),
                new CheckInDialog(activity, 10, 1),
                new CommonAlertDialog(activity, R.drawable.close_icon, 0, "desc", "获得10金币", "翻倍", "Evt")};
        for (Dialog d : dialogs) {
            d.show();
            // Half a second in, the countdown is still running.
            idleFor(Duration.ofMillis(500));
            d.onBackPressed();
            assertTrue(d.getClass().getSimpleName() + " closed by Back during the countdown", d.isShowing());
            // This makes 3.5 s after show, past the countdown, so Back now closes the dialog.
            idleFor(Duration.ofSeconds(3));
            d.onBackPressed();
            assertFalse(d.getClass().getSimpleName() + " still open after the countdown", d.isShowing());
        }
    }

    // The check-in dialog shows the reward and its double button reports it.
    @Test
    public void checkInDialogReportsTheRewardWhenDoubled() {
        List<String> results = new ArrayList<>();
        CheckInDialog dialog = new CheckInDialog(activity, 30, 1);
        // The listener joins reward and reason with a space, so 30 and CheckInAlert give "30
        // CheckInAlert".
        dialog.setResultListener((reward, reason) -> { results.add(reward + " " + reason); return Unit.INSTANCE; });
        dialog.show();
        assertEquals("获得30金币", ((TextView) dialog.findViewById(R.id.getMoney)).getText().toString());
        dialog.findViewById(R.id.doubleCoinButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("30 CheckInAlert"), results);
    }

    // Each share target runs its own callback and closes the sheet.
    @Test
    public void shareSheetRunsTheChosenTarget() {
        List<String> chosen = new ArrayList<>();
        // A fresh sheet is built for each target. The first pass clicks shareWechat and should add
        // "chat"; the second clicks shareFirends and should add "timeline". The final list shows
        // that each click ran only its own callback, in order.
        for (int target : new int[] {R.id.shareWechat, R.id.shareFirends}) {
            ShareDialog share = new ShareDialog(activity);
            share.setWechatCallback(() -> { chosen.add("chat"); return Unit.INSTANCE; });
            share.setFriendsCallback(() -> { chosen.add("timeline"); return Unit.INSTANCE; });
            share.show();
            share.findViewById(target).performClick();
            assertFalse(share.isShowing());
        }
        assertEquals(List.of("chat", "timeline"), chosen);
    }
}
