/*
 * Forwards a named event with one string value to the Umeng analytics agent.
 */
package app.ads;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 友盟事件统计
 */
public final class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    public final void trackEvent(@Nullable Context context,
                                 @NotNull String eventId,
                                 @NotNull String eventValue) {
        Intrinsics.checkParameterIsNotNull(eventId, "eventId");
        Intrinsics.checkParameterIsNotNull(eventValue, "eventValue");
        // Without a Context the event is dropped silently. The id and value are still checked
        // first and throw when null.
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, eventValue);
        }
    }
}
