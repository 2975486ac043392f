/*
 * Copies platform settings from a successful config response into the default MMKV store: a
 * consult contact string and three integer ad-addition values. Payloads that are not JSON objects
 * are ignored.
 */
package com.synolix.weather;

import app.network.api.JsonApiCallback;

import android.annotation.SuppressLint;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public final class ConfigInfoCallback extends JsonApiCallback {
	public ConfigInfoCallback(String name) {
		super(name);
	}

	@Override
	@SuppressLint("")
	public void onResponseSucceed(Object data) {
		// The conditional cast yields null for any non-JSONObject payload, so the body is skipped
		// instead of throwing ClassCastException.
		JSONObject jsonObject = (JSONObject) (!(data instanceof JSONObject) ? null : data);
		if (jsonObject != null) {
			String consultQq = jsonObject.optString("consultqq");
			MMKV.defaultMMKV().putString("", consultQq);
			// optInt returns 0 for a missing or non-numeric field, so absent settings are stored
			// as 0.
			int rewardVideoAddition = jsonObject.optInt("androidjlspadaddition");
			int splashAddition = jsonObject.optInt("androidkpadaddition");
			int fullScreenVideoAddition = jsonObject.optInt("androidqpspadaddition");
			MMKV.defaultMMKV().putInt("MMKV_CLC_REWARDVIDEO", rewardVideoAddition);
			MMKV.defaultMMKV().putInt("", splashAddition);
			MMKV.defaultMMKV().putInt("", fullScreenVideoAddition);
		}

	}
}
