/*
 * Checks that WalkManager's handler-driven refresh survives a step service that throws
 * DeadObjectException once. The test sets WalkManager's static service, starts the foreground
 * refresh and advances the main looper's clock. The @After method resets the static fields and
 * drops the pending message 1000.
 */
package app.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import app.stepcounter.service.IStepService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The step count's refresh chain, which reads the step service every interval. */
@RunWith(RobolectricTestRunner.class)
public class WalkManagerTest {

    /** WalkManager's state is static: the next test starts with no service and the default interval. */
    @After
    public void noService() {
        WalkManager.stepService = null;
        WalkManager.refreshIntervalMs = 60 * 1000;
        WalkManager.handler.removeMessages(1000);
    }

    @Test
    public void aDeadStepServiceSkipsOneRefreshAndTheChainGoesOn() {
        // A one-element array lets the anonymous service count its reads: the first read throws,
        // and every later read returns 1234.
        int[] reads = {0};
        WalkManager.stepService = new IStepService() {
            @Override
            public int getSteps() throws DeadObjectException {
                if (++reads[0] == 1) throw new DeadObjectException();
                return 1234;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        WalkManager.INSTANCE.switchToForegroundRefresh();
        // Eleven seconds of looper time must give exactly two reads: the failed one, and one that
        // stores 1234 as baseSteps. Message 1000 must still be queued for the next round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(2, reads[0]);
        assertEquals(1234, WalkManager.baseSteps);
        assertTrue(WalkManager.handler.hasMessages(1000));
    }
}
