package app.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import lib.crypto.CipherUtil;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestBody.set(read(exchange.getRequestBody()));
            byte[] answer = ("{\"code\":200,\"message\":\"success\",\"msg\":\"success\",\"data\":{\"path\":\""
                    + exchange.getRequestURI().getPath() + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void guestLoginReachesTheConfiguredHostAndCallsBackOnTheMainThread() {
        AccountApi api = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        api.createGustInfo("", DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                thread.set(Thread.currentThread());
                try {
                    body.set(response.body().string());
                } catch (IOException e) {
                    body.set("read failed: " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                thread.set(Thread.currentThread());
                body.set("failed: " + t);
            }
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (body.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        if (body.get() == null) {
            fail("no callback");
        }
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertTrue(body.get(), body.get().contains("/auth/oauthdetails/mm/guestlogin"));
        String deviceId = DeviceIdProvider.INSTANCE.getDeviceId();
        assertTrue(deviceId.length() > 0);
        assertEquals("device_id=" + deviceId, URLDecoder.decode(requestBody.get(), StandardCharsets.UTF_8));
    }

    @Test
    public void paramsEncryptedWithAKeyDecryptWithTheSameKeyOnly() {
        String plain = "isdouble=0&position=2&timestamp=1700000000";
        String encrypted = CipherUtil.encrypt(plain, "YOUR_SIGN_KEY");
        assertNotEquals(plain, encrypted);
        assertEquals(plain, CipherUtil.decrypt(encrypted, "YOUR_SIGN_KEY"));
        assertEquals("{\"coins\":20}", CipherUtil.decrypt(CipherUtil.encrypt("{\"coins\":20}", ""), ""));
        try {
            String wrong = CipherUtil.decrypt(encrypted, "DECRYPT_KEY_PLACEHOLDER");
            assertNotEquals(plain, wrong);
        } catch (IllegalArgumentException expected) {
            // the usual outcome: the padding does not check out with another key
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
