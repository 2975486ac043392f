/*
 * Runs the launch screen. It starts the user-info, config and ad-status requests together and
 * schedules two three-second messages, then leaves for a main screen only once an ad outcome and
 * user info have both been recorded. The shared flags splashAdLoaded and userInfoLoaded are set by
 * the request and ad callbacks, most of which then call tryJumpToMain, which checks both flags and
 * uses jumped so the next screen is started once. The ad-status reply decides whether a splash ad
 * is loaded and whether the full or the audit main screen opens.
 */
package com.synolix.weather;

import app.weather.ad.ActivityHooks;
import app.weather.ad.AdSdk;
import app.ad.splash.SplashAd;
import app.ad.splash.SplashAdManager;
import app.ad.splash.SplashCallback;
import app.ad.splash.SplashLoadListener;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import app.network.api.DeviceIdProvider;
import app.network.api.JsonApiCallback;
import app.ads.AppLogger;
import app.ads.AppUtils;
import app.ads.EventTracker;
import app.ads.Logger;
import app.ads.UserSession;
import app.ads.WeakHandler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iBookStar.views.YmConfig;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.common.UserInfo;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import kotlin.text.StringsKt;
import okhttp3.ResponseBody;
import retrofit2.Call;

public final class SplashActivity extends BaseActivity implements WeakHandler.HandlerCallback {
	/**
	 * Set when the ad step reaches any outcome: ads disabled, status request failed, ad load
	 * failed, or the ad was viewed, clicked or closed.
	 */
	public boolean splashAdLoaded;
	/**
	 * Set from cached user info or from a successful user-info reply; this is the second condition
	 * tryJumpToMain checks.
	 */
	public boolean userInfoLoaded;
	/**
	 * Several callbacks can call tryJumpToMain; this keeps later calls from starting the main
	 * screen again.
	 */
	public boolean jumped;
	/**
	 * Set by message 1001; onResume reads it to retry leaving after the user comes back.
	 */
	public boolean reachedThreeSeconds;
	public HashMap viewCache;
	public final WeakHandler handler = new WeakHandler(this);
	/**
	 * One Retrofit service object, shared by all three requests.
	 */
	public final AccountApi userApi = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);

	@Override
	public View _$_findCachedViewById(int viewId) {
		// The map is created on first lookup; each id is looked up with findViewById on first use
		// and then served from the map.
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(viewId);
		if (view == null) {
			view = this.findViewById(viewId);
			this.viewCache.put(viewId, view);
		}

		return view;
	}

	@Override
	public void _$_clearFindViewByIdCache() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.INSTANCE.infoWithTag("ActivityLog", "SplashActivity--->onCreate");
		this.setContentView(R.layout.activity_splash);
		// Only the first matching notification extra is tracked, checked in this order.
		if (this.getIntent().hasExtra("EXTRA_ONGOING_NOTIFICATION_CLICKED")) {
			EventTracker.INSTANCE.trackEvent(this, "OngoingNotification", "Clicked");
		} else if (this.getIntent().hasExtra("EXTRA_STEPS_INC_NOTIFICATION_CLICKED")) {
			EventTracker.INSTANCE.trackEvent(this, "StepsIncNotification", "Clicked");
		} else if (this.getIntent().hasExtra("EXTRA_ALARM_NOTIFICATION_CLICKED")) {
			EventTracker.INSTANCE.trackEvent(this, "AlarmNotification", "Clicked");
		}

		// 1000: try to leave the splash screen, 1001: mark that three seconds have passed
		long delay = 3000;
		// Both messages are due at the same 3000 ms. Message 1000 is queued first, so its jump
		// attempt runs before reachedThreeSeconds is set. If a flag is still false at that point,
		// the attempt does nothing and leaving waits for a later callback or onResume.
		this.handler.sendEmptyMessageDelayed(1000, delay);
		this.handler.sendEmptyMessageDelayed(1001, delay);
		// The three requests are asynchronous; none waits for another.
		this.requestUserInfo();
		this.requestConfigInfo();
		this.requestAdStatus();
		ActivityHooks.companion.attachToSplash(this);
		EventTracker.INSTANCE.trackEvent(this, "SplashAd", "PageViewed");
		Logger.INSTANCE.infoWithTag("SplashAdLog", "SplashActivity onCreate() \u91cd\u8981\u4fe1\u606f\uff1a\u9875\u9762\u5c55\u793a\u2014\u2014\u5206\u6bcd");
		MMKV interProcessKv = MMKV.mmkvWithID("WalkerMoneyInterProcessKV", 2);
		// Each value is written only while it is still zero, so both keep what the first launch
		// stored.
		if (interProcessKv.getLong("MMKV_FIRST_LAUNCH_APP_TIME", 0L) == 0L) {
			interProcessKv.putLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
		}

		if (interProcessKv.getInt("MMKV_FIRST_LAUNCH_APP_VERSION_CODE", 0) == 0) {
			interProcessKv.putInt("MMKV_FIRST_LAUNCH_APP_VERSION_CODE", 2);
		}

		// reset the daily reward video counter on a new day
		long lastRewardVideoTime = MMKV.defaultMMKV().getLong("MMKV_LAST_REWARDVIDEO_TIME", 0L);
		// A zero timestamp on first run, or one from yesterday, fails isSameDay, so the time moves
		// to now and the day's count restarts at 0.
		if (!AppUtils.INSTANCE.isSameDay(lastRewardVideoTime, System.currentTimeMillis())) {
			MMKV.defaultMMKV().putLong("MMKV_LAST_REWARDVIDEO_TIME", System.currentTimeMillis());
			MMKV.defaultMMKV().putInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0);
		}

	}

	public final void requestConfigInfo() {
		// The result only reaches MMKV through ConfigInfoCallback and never touches the flags that
		// gate leaving.
		this.userApi.getPlatformConfigInfo(UserSession.INSTANCE.getAuthorization()).enqueue(new ConfigInfoCallback("getConfigInfo"));
	}

	public final void requestUserInfo() {
		AppLogger.INSTANCE.debugWithTag("requestUserInfo", "requestUserInfo----->");
		String cachedUserInfo = MMKV.defaultMMKV().getString("MMKV_USER_INFO", "");
		// Cached user info lets the gate open without waiting for the network; the server is still
		// asked below to refresh it.
		if (cachedUserInfo != null && !StringsKt.isBlank(cachedUserInfo)) {
			this.userInfoLoaded = true;
			UserSession.INSTANCE.setUserInfo(new Gson().fromJson(cachedUserInfo, UserInfo.class));
			UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
			YmConfig.setOutUserId(String.valueOf(userInfo.getUserId()));
		}

		String token = UserSession.INSTANCE.getToken();
		// A null or blank token means there is no account yet, so a guest account is created from
		// the device id.
		if (token == null || StringsKt.isBlank(token)) {
			this.userApi.createGuestInfo("", DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("getUserInfo") {
				@Override
				public void onErrorMsg(String msg, int code) {
					// Any error or failure reruns the whole method, with no delay or attempt
					// limit, until a reply succeeds.
					SplashActivity.this.requestUserInfo();
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable throwable) {
					SplashActivity.this.requestUserInfo();
				}

				@Override
				@SuppressLint("")
				public void onResponseSucceed(Object data) {
					SplashActivity.this.userInfoLoaded = true;
					// The raw reply is parsed into the session and also stored under
					// MMKV_USER_INFO, which the cached path above restores on the next launch.
					UserSession.INSTANCE.setUserInfo(new Gson().fromJson(data.toString(), UserInfo.class));
					MMKV.defaultMMKV().putString("MMKV_USER_INFO", data.toString());
					if (UserSession.INSTANCE.getUserInfo() != null) {
						String newToken = UserSession.INSTANCE.getUserInfo().getToken();
						YmConfig.setOutUserId(String.valueOf(UserSession.INSTANCE.getUserInfo().getUserId()));
						// An empty token is not saved to the session.
						if (newToken.length() > 0) {
							UserSession.INSTANCE.setToken(newToken);
						}
					}

					SplashActivity.this.tryJumpToMain();
				}
			});
		} else {
			this.userApi.getUserInfo("", token, DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("getUserInfo") {
				@Override
				public void onErrorMsg(String msg, int code) {
					// Clearing the token first makes the rerun take the guest-account branch
					// instead of repeating this lookup.
					UserSession.INSTANCE.setToken(null);
					SplashActivity.this.requestUserInfo();
					super.onErrorMsg(msg, code);
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable throwable) {
					UserSession.INSTANCE.setToken(null);
					SplashActivity.this.requestUserInfo();
					super.onFailure(call, throwable);
				}

				@Override
				@SuppressLint("")
				public void onResponseSucceed(Object data) {
					SplashActivity.this.userInfoLoaded = true;
					UserSession.INSTANCE.setUserInfo(new Gson().fromJson(data.toString(), UserInfo.class));
					MMKV.defaultMMKV().putString("MMKV_USER_INFO", data.toString());
					if (UserSession.INSTANCE.getUserInfo() != null) {
						UserSession session = UserSession.INSTANCE;
						// Only this branch copies the coin balance into the session points.
						session.setPoints(session.getUserInfo().getCoins());
						YmConfig.setOutUserId(String.valueOf(UserSession.INSTANCE.getUserInfo().getUserId()));
					}

					SplashActivity.this.tryJumpToMain();
				}
			});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.INSTANCE.infoWithTag("SplashLog", "onResume   hasAlreadyReachThreeSecond->" + this.reachedThreeSeconds);
		// This covers a return to the screen after the timer has fired, for example after an ad
		// click opened something else. Before three seconds, the pending message 1000 does the
		// retry instead.
		if (this.reachedThreeSeconds) {
			this.tryJumpToMain();
		}

	}

	@Override
	public void onBackPressed() {
		// While the three-second timer is pending, back does nothing. After that, or once a loaded
		// ad has removed message 1000, back tries the same gated jump, so it never bypasses the
		// flags.
		if (this.handler.hasMessages(1000)) {
			return;
		}
		this.tryJumpToMain();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1000) {
			this.tryJumpToMain();
		}

		if (message.what == 1001) {
			this.reachedThreeSeconds = true;
		}

	}

	public final void requestAdStatus() {
		this.userApi.getAndroidModuleMarketOpenStatus(WPApplication.Companion.getChannel(), "1.0.1").enqueue(new JsonApiCallback("requestAdStatus") {
			@Override
			public void onErrorMsg(String msg, int code) {
				// Errors mark the ad step done, so a failed status request cannot keep the user on
				// this screen.
				SplashActivity.this.splashAdLoaded = true;
				SplashActivity.this.tryJumpToMain();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable throwable) {
				super.onFailure(call, throwable);
				SplashActivity.this.splashAdLoaded = true;
				SplashActivity.this.tryJumpToMain();
			}

			@Override
			@SuppressLint("")
			public void onResponseSucceed(Object data) {
				String status = data.toString();
				AppLogger.INSTANCE.debugWithTag("SplashActivity", "status--->" + status);
				// One exact status value enables ads and loads the splash ad. Any other value
				// disables ads, skips the ad and, through tryJumpToMain, selects the audit main
				// screen.
				if (status.equals("")) {
					AdSdk.instance.setEnabled(true);
					SplashActivity.this.loadSplashAd();
				} else {
					AdSdk.instance.setEnabled(false);
					SplashActivity.this.splashAdLoaded = true;
					SplashActivity.this.tryJumpToMain();
				}

			}
		});
	}

	public final void loadSplashAd() {
		SplashAdManager.instance.showSplashAd(new SplashLoadListener() {
			@Override
			public void onSucceed(SplashAd ad) {
				Logger.INSTANCE.infoWithTag("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() \u5f97\u5230\u6210\u529f\u56de\u8c03 ad = " + ad);
				FrameLayout container = (FrameLayout) SplashActivity.this._$_findCachedViewById(R.id.container);
				container.setVisibility(View.VISIBLE);
				// Removing message 1000 keeps the timeout from leaving while the ad is on screen.
				// Message 1001 is still delivered, so onResume can still retry later.
				SplashActivity.this.handler.removeMessages(1000);
				container = (FrameLayout) SplashActivity.this._$_findCachedViewById(R.id.container);
				ad.show(container, new SplashCallback() {
					@Override
					public void onAdClose(SplashCallback.CloseReason dismissedType, String message) {
						SplashActivity.this.splashAdLoaded = true;
						Logger.INSTANCE.infoWithTag("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() onAdDismissed()");
						// Every close reason marks the ad step done and attempts the jump; the
						// cases differ only in the tracked event.
						switch (dismissedType) {
							case SKIP:
								SplashActivity.this.tryJumpToMain();
								EventTracker.INSTANCE.trackEvent(SplashActivity.this, "SplashAd", "AdSkipped");
								break;
							case TIME_OVER:
								SplashActivity.this.tryJumpToMain();
								EventTracker.INSTANCE.trackEvent(SplashActivity.this, "SplashAd", "AdTimeOver");
								break;
							default:
								SplashActivity.this.tryJumpToMain();
								EventTracker.INSTANCE.trackEvent(SplashActivity.this, "SplashAd", "AdDismissedOther");
								break;
						}

					}

					@Override
					public void onAdClicked() {
						// Clicks and views mark the ad step done without jumping. The jump then
						// comes from the close callback, onResume or back.
						SplashActivity.this.splashAdLoaded = true;
						Logger.INSTANCE.infoWithTag("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() onAdClicked()");
						EventTracker.INSTANCE.trackEvent(SplashActivity.this, "SplashAd", "AdClicked");
					}

					@Override
					public void onAdViewed() {
						SplashActivity.this.splashAdLoaded = true;
						Logger.INSTANCE.infoWithTag("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() onAdViewed() \u91cd\u8981\u4fe1\u606f\uff1a\u5e7f\u544a\u5c55\u793a\u2014\u2014\u5206\u5b50");
						EventTracker.INSTANCE.trackEvent(SplashActivity.this, "SplashAd", "AdViewed");
					}
				});
				Logger.INSTANCE.infoWithTag("SplashAdLog", "SplashActivity loadSplashAd() onSucceed() \u5f97\u5230\u6210\u529f\u56de\u8c03 ad\u8c03\u7528show\u7ed3\u675f");
			}

			@Override
			public void onFailed(String adPlacement, String message) {
				SplashActivity.this.splashAdLoaded = true;
				Logger.INSTANCE.infoWithTag("SplashAdLog", "SplashActivity loadSplashAd() onFailed() " + adPlacement + " message = " + message);
				SplashActivity.this.tryJumpToMain();
				// Clearing every pending message also drops 1001, so reachedThreeSeconds can stay
				// false and onResume won't retry. If user info is still pending, leaving relies on
				// the user-info callback or back.
				SplashActivity.this.handler.removeCallbacksAndMessages(null);
				EventTracker.INSTANCE.trackEvent(SplashActivity.this, "SplashAd", "AdFailed");
			}
		}, this);
	}

	// Leaves the splash screen once the ad is done and the user info is known, only once
	public final void tryJumpToMain() {
		AppLogger.INSTANCE.debugWithTag("SplashLog",
				"adConfig---" + AdSdk.instance.isEnabled() + " isSplashAdLoaded--->" + this.splashAdLoaded
				+ " isUserInfoGetted--->" + this.userInfoLoaded + " isJumped--->" + this.jumped);
		// Example: with the ad closed but user info pending, this call does nothing. When the
		// user-info reply arrives, its call passes all three checks and sets jumped, so any later
		// call returns without action.
		if (this.splashAdLoaded && this.userInfoLoaded && !this.jumped) {
			this.jumped = true;
			// The enabled flag set by the status reply picks the screen. If the status request
			// failed, the flag keeps whatever value AdSdk already had.
			if (AdSdk.instance.isEnabled()) {
				this.startActivity(new SingleTopIntent(this, MainActivity.class));
			} else {
				this.startActivity(new SingleTopIntent(this, MainAuditActivity.class));
			}

			((FrameLayout) this._$_findCachedViewById(R.id.container)).removeAllViews();
			this.finish();
		}

	}

	@Override
	public void setStatusBarColor() {
		// Applies ImmersionBar's default configuration; no specific color is set here.
		ImmersionBar.with(this).init();
	}
}
