// Stand-in for the mini-game platform's game screen (com.cmcm.cmgame, not to be had): shows the game's page (the address in
// its game info, a path on the platform's host for the bundled games) and, when the player leaves it, records the play in the
// recent games and sends the platform's game-state broadcast ("cmgamesdk_game_state") with the play time in milliseconds.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.gamesdk.core.GameHistory;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import sdk.account.GameUrls;

public class H5GameActivity extends Activity {
    private long startTime;

    public static void show(Context context, GameInfo game) {
        context.startActivity(new Intent(context, H5GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("game_id", game.getGameId()).putExtra("game_name", game.getName()).putExtra("game_url", game.getGameUrl()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.getSettings().setJavaScriptEnabled(true);
        setContentView(page);
        String url = getIntent().getStringExtra("game_url");
        if (!TextUtils.isEmpty(url)) {
            // A bundled game names its page by path, on the platform's host.
            page.loadUrl(url.startsWith("/") ? GameUrls.BASE_URL + url : url);
        }
        startTime = SystemClock.elapsedRealtime();
    }

    /** Leaving the game: reported before the screen below resumes. */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isFinishing()) {
            return;
        }
        long playTime = SystemClock.elapsedRealtime() - startTime;
        String gameId = getIntent().getStringExtra("game_id");
        GameHistory.recordPlay(gameId, (int) (playTime / 1000));
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("cmgamesdk_game_state").putExtra("game_id", gameId)
                .putExtra("game_name", getIntent().getStringExtra("game_name")).putExtra("play_time", playTime));
    }
}
