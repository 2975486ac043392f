/*
 * Checks UserSession's token fallback, its login rule and its points text, with MMKV initialised
 * before each test. Every test uses the shared INSTANCE, so each one sets the values it reads
 * before asserting.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private final UserSession session = UserSession.INSTANCE;

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anEmptyTokenInMemoryFallsBackToTheStoredOne() {
        session.setToken("t-1");
        // Only the static in-memory field is cleared here, so the value set through setToken must
        // still come back from getToken, and getAuthorization must put "bearer " in front of it.
        UserSession.token = "";
        assertEquals("t-1", session.getToken());
        assertEquals("bearer t-1", session.getAuthorization());
    }

    @Test
    public void loggedInNeedsBothATokenAndTheLoginFlag() {
        session.setToken("t-2");
        session.setLoginStatus(0);
        // A token alone is not enough: status 0 keeps the session logged out, status 1 logs it in,
        // and a null token logs it out again.
        assertFalse(session.isLoggedIn());
        session.setLoginStatus(1);
        assertTrue(session.isLoggedIn());
        session.setToken(null);
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void pointsReadAsMoneyWithTwoDecimals() {
        session.setPoints(0);
        assertEquals("0", session.getPointsText());
        // Worked number: 12345 points should read as 1.2345 with two decimals, which is 1.23. The
        // expected text uses the same String.format call, so the locale's decimal separator
        // matches on both sides. Zero is expected as "0", with no decimals.
        session.setPoints(12345);
        assertEquals(String.format("%.2f", 1.2345f), session.getPointsText());
    }
}
