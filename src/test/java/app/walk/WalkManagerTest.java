package app.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import app.stepcounter.service.IStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The step count's refresh chain, which reads the step service every interval. */
@RunWith(RobolectricTestRunner.class)
public class WalkManagerTest {

    @Test
    public void aDeadStepServiceSkipsOneRefreshAndTheChainGoesOn() {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(2, reads[0]);
        assertEquals(1234, WalkManager.baseSteps);
        assertTrue(WalkManager.handler.hasMessages(1000));
    }
}
