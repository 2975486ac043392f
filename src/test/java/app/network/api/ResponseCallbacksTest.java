/*
 * Drives the app's Retrofit AccountApi and CoinRewardsApi against a local backend server that
 * BackendTest starts for each test. Each test enqueues a call with one of the three callback types
 * and records what the callback does in the shared seen list. idleUntil then runs the main looper
 * until the list reaches the expected size, so the assertions read the entries in the order the
 * callbacks ran.
 */
package app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lib.crypto.CipherUtil;

/** The three envelope readers against the backend stand-in: success, server error and encrypted data. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbacksTest extends BackendTest {
    /**
     * This is an instance field, so each test starts with an empty list. guestToken removes the
     * token it adds, so later size checks count only the entries from the next callback.
     */
    private final List<Object> seen = new ArrayList<>();

    private AccountApi accounts() {
        return ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);
    }

    private String guestToken() {
        accounts().createGuestInfo("", DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("guest") {
            @Override
            public void onResponseSucceed(Object data) {
                seen.add(((JSONObject) data).optString("token"));
            }
        });
        idleUntil(() -> !seen.isEmpty());
        return (String) seen.remove(0);
    }

    @Test
    public void jsonApiCallbackHandsOnDataOrTheMessageOfAnError() {
        String token = guestToken();
        assertTrue(token.length() > 0);
        // A second guest login with the same device id must return the same token.
        assertEquals(token, guestToken());

        // An unknown token is expected to reach onErrorMsg with code 401 and a non-empty message,
        // and never onResponseSucceed.
        accounts().getUserInfo("", "no-such-token", null).enqueue(new JsonApiCallback("userinfo") {
            @Override
            public void onResponseSucceed(Object data) {
                seen.add("succeeded");
            }

            @Override
            public void onErrorMsg(String message, int code) {
                seen.add(code);
                seen.add(message);
            }
        });
        idleUntil(() -> seen.size() == 2);
        assertEquals(401, seen.get(0));
        assertTrue(((String) seen.get(1)).length() > 0);
    }

    @Test
    public void jsonCallbackFailsBeforeItReportsTheMsgOfAnError() {
        // On the same error, JsonCallback is expected to call onFailed first and then onErrorMsg
        // with the status, so index 0 is "failed" and index 1 is 401.
        accounts().getUserInfo("", "no-such-token", null).enqueue(new JsonCallback("userinfo") {
            @Override
            public void onFailed() {
                seen.add("failed");
            }

            @Override
            public void onSucceed(Object data) {
                seen.add("succeeded");
            }

            @Override
            public void onErrorMsg(String msg, int status) {
                seen.add(status);
            }
        });
        idleUntil(() -> seen.size() == 2);
        assertEquals("failed", seen.get(0));
        assertEquals(401, seen.get(1));
    }

    @Test
    public void apiCallbackDecryptsTheDataOfASecurityCall() {
        String token = guestToken();
        CoinRewardsApi coins = ApiClient.RetrofitProvider.getRetrofit().create(CoinRewardsApi.class);
        // The request parameters are a query string with a Unix timestamp in seconds
        // (currentTimeMillis / 1000), encrypted with CipherUtil. The callback is expected to hand
        // on the decrypted data as a non-empty JSONObject.
        String params = CipherUtil.encrypt("isdouble=0&timestamp=" + System.currentTimeMillis() / 1000, "");
        coins.dailyCheckSecurity(token, params).enqueue(new ApiCallback("sign") {
            @Override
            public void onResponseSucceed(Object data) {
                seen.add(data);
            }
        });
        idleUntil(() -> !seen.isEmpty());
        JSONObject data = (JSONObject) seen.get(0);
        assertTrue(data.length() > 0);
    }
}
