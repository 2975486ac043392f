package com.synolix.weather.modules.walkwhole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import ad.reward.dialog.ShareDialog;
import app.ads.UserSession;

import com.synolix.weather.MainActivity;
import com.synolix.weather.R;
import com.synolix.weather.WPApplication;
import com.synolix.weather.modules.me.SignedInTest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The reward task list on the main screen's welfare tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class, qualifiers = "h2000dp") // every row on screen
public class WelfareFragmentTest extends SignedInTest {
    private static final int VIDEO = 3, SHARE = 4; // KSPZJB 50 coins, FXHYZJB 30 coins

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String button(RecyclerView list, int position) {
        return ((Button) row(list, position).findViewById(R.id.button)).getText().toString();
    }

    @Test
    public void theVideoTaskPaysAfterAVideoAndTheShareTaskOnceSharedToWeChat() {
        List<BaseReq> sent = weChatRequests();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        main.findViewById(R.id.rlTabFour).performClick(); // with ads on, the tab signs the day in first
        WelfareFragment welfare = main.welfareFragment;
        // The check-in's own refresh of the user info has landed too (a later one would undo the task's coins).
        idleUntil(() -> UserSession.INSTANCE.getUserInfo().getDailyCheckStatus() == 1 && welfare.tasks.size() == 6
                && UserSession.INSTANCE.getUserInfo().getCoins() == UserSession.INSTANCE.getPoints());
        RecyclerView list = welfare.requireView().findViewById(R.id.taskRecyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(SHARE) != null);

        // Ready, the video task shows its label, not a countdown; it pays once a video has been watched.
        assertEquals("去观看", button(list, VIDEO));
        int points = UserSession.INSTANCE.getPoints(), videos = MMKV.defaultMMKV().getInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0);
        row(list, VIDEO).performClick();
        idleUntil(() -> UserSession.INSTANCE.getPoints() == points + 50);
        assertEquals(videos + 1, MMKV.defaultMMKV().getInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0));
        idleUntil(() -> !row(list, VIDEO).isEnabled()); // reloaded: 60 s until the next one
        assertTrue(button(list, VIDEO), button(list, VIDEO).matches("\\d+.*"));

        // The share task opens the share sheet; WeChat gets the invite code, then the task pays.
        row(list, SHARE).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals(points + 50, UserSession.INSTANCE.getPoints());
        ShadowDialog.getLatestDialog().findViewById(R.id.shareWechat).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String text = ((WXTextObject) req.message.mediaObject).text;
        assertTrue(text, text.contains(UserSession.INSTANCE.getUserInfo().getInviteCode()));
        idleUntil(() -> UserSession.INSTANCE.getPoints() == points + 80 && "已完成".equals(button(list, SHARE)));
        assertFalse(row(list, SHARE).isEnabled());
    }
}
