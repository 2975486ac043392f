package com.synolix.weather.common;

import app.ads.AppLogger;
import app.ads.UserSession;
import ad.reward.dialog.GetCoinSuccessDialog;
import app.network.api.ApiClient;
import app.network.api.CoinRewardsApi;
import app.network.api.JsonApiCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.GameView;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.modules.home.GameStateReceiver;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 游戏中心
 */
public final class GameCenterActivity extends BaseActivity {
  // HashMap cache.
  public HashMap viewCache;
  // Records the play seconds of the games this screen hosts (game-state broadcasts).
  public final BroadcastReceiver gameStateReceiver = new GameStateReceiver();
  public final CoinRewardsApi gameService = ApiClient.RetrofitProvider.getRetrofit().create(CoinRewardsApi.class);
  // True while a reward request is in flight.
  private boolean claimPending;

  public static final Companion companion = new Companion(null);

  /**
   * Sends the play seconds stored under MMKV_GAME_SECOND to the server. On success it stores the
   * returned coin balance and clears the stored value if it still holds the sent seconds. Nothing is
   * sent when the stored value is 0 or less, or while a request is in flight. This runs on every
   * onResume.
   */
  public final void claimGameRewards() {
    int second = MMKV.defaultMMKV().getInt("MMKV_GAME_SECOND", 0);
    if (second > 0 && !claimPending) {
      claimPending = true;
      AppLogger.INSTANCE.debug("gameSecond: " + second);

      gameService.fetchCmGameCoins(
              UserSession.INSTANCE.getUserId(),
              String.valueOf(second)
      ).enqueue(new JsonApiCallback("gameCoins") {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
          Intrinsics.checkParameterIsNotNull(call, "call");
          Intrinsics.checkParameterIsNotNull(throwable, "throwable");
          claimPending = false;
          super.onFailure(call, throwable);
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          claimPending = false;
          super.onResponse(call, response);
        }

        @Override
        public void onResponseSucceed(Object obj) {
          Intrinsics.checkParameterIsNotNull(obj, "data");
          int i = 0;
          // A payload that is not a JSONObject is treated as absent. Reward and balance then both
          // read as 0, so the stored coins become 0 and the sent seconds are still cleared.
          if (!(obj instanceof JSONObject)) {
            obj = null;
          }
          JSONObject jSONObject = (JSONObject) obj;
          int optInt = jSONObject != null ? jSONObject.optInt("rewardcoins") : 0;
          if (jSONObject != null) {
            i = jSONObject.optInt("coins");
          }

          // 更新金币
          UserSession.INSTANCE.setPoints(i);
          // 清除已上报的时长, unless a newer game's time was stored while the request was in flight
          MMKV mmkv = MMKV.defaultMMKV();
          if (mmkv.getInt("MMKV_GAME_SECOND", 0) == second) {
            mmkv.putInt("MMKV_GAME_SECOND", 0);
          }
          // The reward dialog appears only for a positive reward amount.
          if (optInt > 0) {
            Dialog getCoinSuccessDialog = new GetCoinSuccessDialog(GameCenterActivity.this, optInt, 0);
            getCoinSuccessDialog.setOwnerActivity(GameCenterActivity.this);
            getCoinSuccessDialog.show();
          }
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_game_center);
    setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
    ActionBar supportActionBar = GameCenterActivity.this.getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayShowTitleEnabled(false);
    }
    ((Toolbar) _$_findCachedViewById(R.id.toolbar))
            .setNavigationOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View view) {
                GameCenterActivity.this.finish();
              }
            });
    TextView textView = (TextView) _$_findCachedViewById(R.id.toolbarTitle);
    Intrinsics.checkExpressionValueIsNotNull(textView, "toolbarTitle");
    textView.setText("游戏中心");

    // Below API 21 only a toast is shown, and the game view setup below still runs.
    if (Build.VERSION.SDK_INT < 21) {
      Toast.makeText(
              this,
              "不支持低版本，仅支持android 5.0或以上版本!",
              Toast.LENGTH_LONG
      ).show();
    }
    ((GameView) _$_findCachedViewById(R.id.gameView)).r(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(gameStateReceiver, new IntentFilter("cmgamesdk_game_state"));
  }

  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(gameStateReceiver);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    claimGameRewards();
  }

  @Override
  public void setStatusBarColor() {
    ImmersionBar.with(this).init();
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (viewCache != null) {
      viewCache.clear();
    }

  }

  /**
   * Creates the cache lazily and stores each findViewById result by id. A stored null counts as a
   * miss, so a missing id is looked up again on every call.
   */
  @Override
  public View _$_findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }


  public static final class Companion {
    public final void launch(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      context.startActivity(new SingleTopIntent(context, GameCenterActivity.class));
    }

    public Companion() {
    }

    /**
     * The marker argument is ignored. It only matches the constructor call in the static field.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
