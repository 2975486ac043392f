/*
 * Sets up the money SDK inside a task handed to ThreadUtils, giving it device, app and account
 * fields as report values. The layout payload is among those values when one is already stored.
 * Otherwise payloadPending is set, and CubeModel.handleLayoutResponse later passes the first
 * payload it receives to reportPayload, which submits it once and clears the flag.
 */
package app.gamesdk.core;

import app.gamesdk.core.util.DeviceInfo;
import app.gamesdk.core.util.HashUtils;
import app.gamesdk.core.util.SdkInfo;
import app.gamesdk.core.util.ThreadUtils;
import app.gamesdk.core.util.VersionUtils;
import app.moneysdk.MoneySdkClient;
import app.moneysdk.callback.MoneyCallback;

import android.app.Application;
import android.content.ContentValues;
import android.text.TextUtils;

import com.synolix.weather.R;

public class CubeSdkInitializer {
    /**
     * Shared between the init task and layout replies; it is written only under the class lock.
     */
    public static volatile boolean payloadPending;

    public static void initSdk(final Application application) {
        ThreadUtils.execute(new ThreadUtils.SimpleTask() {
            @Override
            public void run() {
                 MoneySdkClient.setLogEnabled(false);
                 // Building the values here, inside the task, is what decides payloadPending: a
                 // payload stored by an earlier layout reply is read directly instead.
                 ContentValues values = buildReportValues(application);
                 MoneyCallback moneyCallback = new MoneyCallback(application);
                 MoneySdkClient.setServerUrl("https://report.example");
                 MoneySdkClient.setConfig(application.getResources().openRawResource(R.raw.kfmt));
                 MoneySdkClient.setDebugMode(false);
                 MoneySdkClient.init(application, "gamemoneysdk_public", values, 394, moneyCallback);
            }

            @Override
            public String getName() {
                return "initialize";
            }
        });
    }

    /**
     * Submits at most once per pending flag; with nothing pending, later payloads are ignored even
     * when they differ.
     */
    public static synchronized void reportPayload(final String payload) {
        if (!payloadPending) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("payload", payload);
        MoneySdkClient.submit(values);
        payloadPending = false;
    }

    public static ContentValues buildReportValues(Application application) {
        ContentValues values = new ContentValues();
        values.put("xaid", DeviceInfo.getXaid(application));
        values.put("ver", VersionUtils.getVersionCode(application));
        values.put("cn", SdkInfo.getCn());
        // mcc is 1 when a masked mobile value is stored and 0 otherwise; mnc is always 0.
        values.put("mcc", TextUtils.isEmpty(HashUtils.getString("key_masked_mobile", "")) ? 0 : 1);
        values.put("mnc", 0);
        values.put("brand", DeviceInfo.getBrand());
        values.put("model", DeviceInfo.getModel());
        values.put("api_level", DeviceInfo.getApiLevel());

        DeviceInfo.RomInfo romInfo = DeviceInfo.getRomInfo();
        String rom = romInfo.getRom();
        if (rom == null) {
            values.put("rom", "");
        } else {
            values.put("rom", rom);
        }
        // rom_ver falls back to the raw ROM name, without the empty-string substitution that rom
        // gets.
        String version = romInfo.getRomVersion();
        if (version == null) {
            values.put("rom_ver", rom);
        } else {
            values.put("rom_ver", version);
        }
        values.put("iid", SdkInfo.getIid());
        values.put("cube_ver", GameSdk.getVersion());
        values.put("accountid", Long.toString(SdkInfo.getAccountId()));
        values.put("uptime", 1000);

        values.put("imei", "");
        values.put("mac", "");
        values.put("game_version", "");
        values.put("subcn", "");

        // No stored payload yet: report it once the layout response delivers one. Read and flagged
        // under reportPayload's lock, so a payload stored in between is not missed.
        String payload;
        synchronized (CubeSdkInitializer.class) {
            payload = HashUtils.getString("sp_layout_payload", "");
            if (TextUtils.isEmpty(payload)) {
                payloadPending = true;
            }
        }
        values.put("payload", payload);

        return values;
    }
}
