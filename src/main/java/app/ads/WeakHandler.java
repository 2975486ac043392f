/*
 * A Handler that passes messages to a callback it holds only weakly, so queued messages do not
 * keep that callback reachable. Once the callback is collected, messages are dropped.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeakHandler extends Handler {

    public final WeakReference<HandlerCallback> handlerRef;

    public WeakHandler(@NotNull HandlerCallback handler) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread.
        super();
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        this.handlerRef = new WeakReference(handler);
    }

    @Override
    public void handleMessage(@Nullable Message msg) {
        HandlerCallback handler = this.handlerRef.get();
        if (handler != null && msg != null) {
            handler.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(@NotNull Message msg);
    }
}
