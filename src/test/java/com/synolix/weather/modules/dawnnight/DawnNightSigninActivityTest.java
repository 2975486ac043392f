package com.synolix.weather.modules.dawnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import ad.reward.dialog.CheckInShareDialog;
import ad.reward.dialog.GetCoinSuccessDialog;
import app.ads.UserSession;
import app.network.api.BackendTest;
import app.weather.ad.AdSdk;
import backend.BackendServer;

import com.synolix.weather.R;
import com.synolix.weather.common.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

/**
 * The dawn/night check-in and its chests, and its rules page, against the backend stand-in.
 * The morning window opens at 05:00 China time; the tests set the stand-in's clock to a time of
 * day before or inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class DawnNightSigninActivityTest extends BackendTest {
    /**
     * A fixed zone makes the hour chosen by serverTime mean China time on any machine.
     */
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    @After
    public void realTime() {
        // clock is static on BackendServer, so without this reset later tests would inherit the
        // shifted time.
        BackendServer.clock = Clock.system(CHINA);
    }

    /** The stand-in's clock at the given hour of today, China time, going on from there. */
    private static void serverTime(int hour) {
        BackendServer.clock = Clock.offset(Clock.system(CHINA), Duration.between(LocalDateTime.now(CHINA), LocalDate.now(CHINA).atTime(hour, 0)));
    }

    @Before
    public void guest() {
        // With ads off, rewards run without a video.
        AdSdk.instance.setEnabled(false);
        UserInfo info = signInAsGuest("dev-clock");
        UserSession.INSTANCE.setPoints(0);
    }

    private static String text(DawnNightSigninActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The morning screen as the events tab opens it, once its state has loaded. */
    private DawnNightSigninActivity openMorning() {
        Intent intent = new Intent().putExtra("FLAG_MORNING_EVENING_FROM", 1001);
        DawnNightSigninActivity activity = Robolectric.buildActivity(DawnNightSigninActivity.class, intent).setup().get();
        // The description only gains this prefix once the screen's state has loaded, so taps
        // before it could act on an empty state.
        idleUntil(() -> text(activity, R.id.checkDesc).startsWith("早起打卡: "));
        return activity;
    }

    @Test
    public void beforeTheMorningWindowTheCheckInIsRefused() {
        // 03:00 falls before the 05:00 opening of the morning window.
        serverTime(3);
        DawnNightSigninActivity activity = openMorning();
        activity.findViewById(R.id.checkBtn).performClick();
        assertEquals("还没到打卡时间哦~", ShadowToast.getTextOfLatestToast());
        // The refused check-in leaves the total at 0.
        assertEquals("0", text(activity, R.id.totalCheckNum));
    }

    @Test
    public void morningCheckInShowsTheDialogThenTheFirstChestPaysItsCoins() {
        serverTime(6);
        DawnNightSigninActivity activity = openMorning();
        assertEquals("早起打卡", text(activity, R.id.toolbarTitle));
        activity.findViewById(R.id.checkBtn).performClick();
        idleUntil(() -> "1".equals(text(activity, R.id.totalCheckNum)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInShareDialog);
        assertEquals("已打卡", text(activity, R.id.checkBtn));

        activity.findViewById(R.id.box1).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GetCoinSuccessDialog);
        // Points start at 0 in guest(), so 50 is exactly the first chest's payment.
        assertEquals(50, UserSession.INSTANCE.getPoints());

        activity.findViewById(R.id.checkBtn).performClick();
        // A second check-in on the same morning is answered with a toast and changes nothing.
        assertEquals("已打卡", ShadowToast.getTextOfLatestToast());
    }

    // Sharing the check-in to a WeChat chat (分享 shown whole in the dialog) writes its picture, with the dialog's count, off the main thread and hands it to WeChat.
    @Test
    public void theCheckInShareWritesItsPictureAndHandsItToWeChat() {
        serverTime(6);
        // The request list is taken before the share so that the request sent by the share can be
        // read from it.
        List<BaseReq> sent = weChatRequests();
        DawnNightSigninActivity activity = openMorning();
        activity.findViewById(R.id.checkBtn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckInShareDialog && "1".equals(text(activity, R.id.totalCheckNum)));
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.totalCheckNum)).getText().toString());
        TextView share = ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the button is visible in the dialog's
        // window.
        assertTrue("分享 is off the dialog's window", share.getGlobalVisibleRect(shown));
        // Equal areas mean the whole button is visible, not only a clipped part of it.
        assertEquals("分享 " + shown, share.getWidth() * share.getHeight(), shown.width() * shown.height());
        assertEquals("分享", share.getText().toString());
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareWechat).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A progress dialog is shown while the picture is being written.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());

        // Waits until a request has been sent and the progress dialog has closed.
        idleUntil(() -> !sent.isEmpty() && !loading.isShowing()); // the picture is drawn after 3 s
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // WXSceneSession sends to a chat, not to moments or favourites.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        File picture = new File(((WXImageObject) req.message.mediaObject).imagePath);
        assertTrue(picture.getPath(), picture.length() > 0);
        // The drawing utility's count view must hold the same count as the dialog.
        assertEquals("1", activity.getDrawLongPictureUtil().countView.getText().toString());
    }

    @Test
    public void rulesLinkOpensTheRulesPageBuiltFromTheServersChests() {
        UserSession.INSTANCE.setLoginStatus(1);
        DawnNightSigninActivity activity = openMorning();
        activity.findViewById(R.id.desc).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Tapping the description starts the rules activity, which is then built from that intent.
        assertEquals(MnEvRulesActivity.class.getName(), next.getComponent().getClassName());
        MnEvRulesActivity rules = Robolectric.buildActivity(MnEvRulesActivity.class, next).setup().get();
        String shown = ((TextView) rules.findViewById(R.id.textView)).getText().toString();
        // Both phrases must be present, the second listing the chest thresholds of 1, 3 and 7 days
        // a week.
        assertTrue(shown, shown.contains("可进行早起打卡") && shown.contains("每周打卡次数达到1天、3天、7天可以领取宝箱金币"));
    }
}
