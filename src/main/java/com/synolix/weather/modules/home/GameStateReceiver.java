/*
 * Receives a game-state broadcast, logs its game id, name, type, state and play time, and saves
 * play_time divided by 1000 to the default MMKV store under MMKV_GAME_SECOND, replacing any
 * earlier value.
 */
package com.synolix.weather.modules.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mmkv.MMKV;

public final class GameStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("game_id");
        String stringExtra2 = intent.getStringExtra("game_name");
        int intExtra = intent.getIntExtra("game_type", 0);
        String stringExtra3 = intent.getStringExtra("game_state");
        long longExtra = intent.getLongExtra("play_time", 0L);
        Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::gameId:" + stringExtra + " gameName:" + stringExtra2 + " gameType:" + intExtra + " gameState:" + stringExtra3 + " playTime：" + longExtra);
        long millisPerSecond = 1000;
        // Integer division truncates, so a play_time of 125999 stores 125; a missing extra
        // defaults to 0 and stores 0.
        MMKV.defaultMMKV().putInt("MMKV_GAME_SECOND", (int) (longExtra / millisPerSecond));
    }
}
