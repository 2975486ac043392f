/*
 * Tests the game centre reached from the app's start through StartHarness, using its server,
 * launch(), run() and texts(). GameCenterActivity.companion.launch only records an intent; each
 * test builds the next activity from that intent, and the game from the application's next intent.
 * The main test plays a platform game for five simulated minutes, returns to the centre, and
 * checks the coin dialog, the 50-coin credit in the session and on the server, and the
 * recent-games entry. The other tests cover a double resume paying once, an unknown game id, and
 * the bundled games shown while the server is stopped.
 */
package com.synolix.weather.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ad.reward.dialog.GetCoinSuccessDialog;
import app.ads.UserSession;
import app.gamesdk.core.GameHistory;
import app.gamesdk.core.GameSdk;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import backend.BackendServer;

import com.cmcm.cmgame.H5GameActivity;
import com.synolix.weather.R;
import com.synolix.weather.StartHarness;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game centre from the app's start, a game played on the platform, its play time paid in coins. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest extends StartHarness {

    @Test
    public void theCentreShowsThePlatformsGamesAndFiveMinutesOfOneArePaidOnReturn() throws Exception {
        Activity main = launch();
        // The starting balance is kept so that later checks compare against coins + 50, whatever
        // the guest started with.
        int coins = UserSession.INSTANCE.getPoints();
        GameCenterActivity.companion.launch(main);
        // getNextStartedActivity takes the intent that launch recorded on main; Robolectric does
        // not start the activity by itself.
        ActivityController<GameCenterActivity> centre = Robolectric.buildActivity(GameCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View screen = centre.get().getWindow().getDecorView();
        // Polls up to 50 steps of 200 ms until the platform's section title appears; the next
        // assertion then reports any title that is missing.
        for (int i = 0; i < 50 && !texts(screen, new ArrayList<>()).contains("精选游戏"); i++) run(Duration.ofMillis(200));
        assertTrue(texts(screen, new ArrayList<>()).containsAll(List.of("热门排行", "2048", "贪吃蛇", "俄罗斯方块", "4. 数独", "5. 五子棋", "精选游戏", "五子棋")));

        // Rows from 4 on start their game as the top three slots do.
        tap(screen, "4. 数独");
        // Pausing and stopping the centre, as a covering game would, lets restart().resume() below
        // replay the return from the game.
        centre.pause().stop();
        ActivityController<H5GameActivity> game = Robolectric.buildActivity(H5GameActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The game page is the first child of the content view; its last loaded URL must end with
        // the game's path.
        WebView page = (WebView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/h5game/sudoku"));
        // Five minutes is 300 seconds, the same amount the second test stores directly, and it is
        // expected to pay 50 coins.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        game.get().finish();
        game.pause().stop().destroy();
        centre.restart().resume();
        // The default of -1 keeps the loop going while the key is missing; it ends once the stored
        // play seconds read 0.
        for (int i = 0; i < 50 && MMKV.defaultMMKV().getInt("MMKV_GAME_SECOND", -1) != 0; i++) run(Duration.ofMillis(200));

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof GetCoinSuccessDialog && shown.isShowing());
        assertEquals(coins + 50, UserSession.INSTANCE.getPoints());
        // The balance is asked of the server through the app's own Retrofit client, so the credit
        // is checked on the backend and not only in the session.
        String info = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class)
                .getUserInfo("", UserSession.INSTANCE.getToken(), null).execute().body().string();
        assertEquals(coins + 50, new JSONObject(info).getJSONObject("data").getInt("coins"));
        // The most recent game, at index 0 of up to 6, must be the one just played.
        assertEquals("sudoku", GameHistory.getRecentGames(6).get(0).getGameId());
    }

    @Test
    public void playTimeIsPaidOnceWhenTheCentreResumesAgainBeforeTheAnswer() throws Exception {
        Activity main = launch();
        int coins = UserSession.INSTANCE.getPoints();
        // 300 stored play seconds stand for a finished game without playing one.
        MMKV.defaultMMKV().putInt("MMKV_GAME_SECOND", 300);
        GameCenterActivity.companion.launch(main);
        // Two resumes come before any server answer, so a second payout request would be sent if
        // the centre paid on each resume.
        Robolectric.buildActivity(GameCenterActivity.class, shadowOf(main).getNextStartedActivity())
                .create().start().resume().pause().resume().visible();
        for (int i = 0; i < 50 && MMKV.defaultMMKV().getInt("MMKV_GAME_SECOND", -1) != 0; i++) run(Duration.ofMillis(200));
        // An extra second lets any second payout reach the server before the balance is read,
        // which must show 50 more and not 100.
        run(Duration.ofSeconds(1));

        String info = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class)
                .getUserInfo("", UserSession.INSTANCE.getToken(), null).execute().body().string();
        assertEquals(coins + 50, new JSONObject(info).getJSONObject("data").getInt("coins"));
    }

    @Test
    public void anUnknownGameIdIsToldAsNotSupported() {
        GameSdk.launchGameById("no-such-game");
        // Waits up to 50 steps of 100 ms for any toast, then checks its text.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) run(Duration.ofMillis(100));
        assertEquals("暂不支持该游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withThePlatformsLayoutCallFailingTheCentreShowsTheBundledGamesAndATapOpensOne() {
        Activity main = launch();
        // The port is kept so that the server can be started again on the same one and the
        // expected game URL can be built from it.
        int port = server.port();
        server.stop();
        try {
            GameCenterActivity.companion.launch(main);
            ActivityController<GameCenterActivity> centre = Robolectric.buildActivity(GameCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            View screen = centre.get().getWindow().getDecorView();
            for (int i = 0; i < 50 && !texts(screen, new ArrayList<>()).contains("2048"); i++) run(Duration.ofMillis(200));
            assertTrue(texts(screen, new ArrayList<>()).containsAll(List.of("2048", "贪吃蛇", "俄罗斯方块")));

            // The first ranking slot holds 2048 among the bundled games.
            centre.get().findViewById(R.id.cmgame_sdk_rank_rl_first_item).performClick();
            H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            WebView page = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("http://127.0.0.1:" + port + "/h5game/g2048", shadowOf(page).getLastLoadedUrl());
        } finally {
            // Always restarted in finally and stored back into the harness's field, so later tests
            // find a server on the same port.
            server = BackendServer.start(port);
        }
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text
     * exactly, so each match is clicked, not just the first; contentEquals also works on styled
     * text.
     */
    private static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
