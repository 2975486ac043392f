/*
 * Counts down on a TextView, rewriting it on each tick as the prefix followed by the remaining
 * time, and runs an optional callback when the count ends. CountDownTimer delivers ticks on the
 * Looper of the thread that built the timer, so that thread is where the TextView gets updated.
 */
package app.ads;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 按钮倒计时
 */
public final class ButtonCountdownTimer extends CountDownTimer {

    public final TextView textView;
    public final String prefix;
    public final Function0<Unit> onFinished;

    public ButtonCountdownTimer(long millisInFuture,
                                long countDownInterval,
                                @NotNull TextView textView,
                                @NotNull String prefixStr,
                                @Nullable Function0<Unit> onFinished) {
        super(millisInFuture, countDownInterval);
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        Intrinsics.checkParameterIsNotNull(prefixStr, "prefixStr");
        this.textView = textView;
        this.prefix = prefixStr;
        this.onFinished = onFinished;
    }

    // 供 Kotlin 默认参数调用：mask 的 0x10 位表示 onFinished 取默认值 null
    public ButtonCountdownTimer(long millisInFuture,
                                long countDownInterval,
                                TextView textView,
                                String prefixStr,
                                Function0 onFinished,
                                int mask,
                                DefaultConstructorMarker marker) {
        this(millisInFuture, countDownInterval, textView, prefixStr, (mask & 0x10) != 0 ? null : onFinished);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        DecimalFormat f = new DecimalFormat("00");
        DecimalFormat f1 = new DecimalFormat("000");
        // Splits the remaining milliseconds: 3,725,000 gives hour 1, minute 2, second 5, shown as
        // "01:02:05". 125,000 gives hour 0 and the shorter "02:05". Seconds are truncated, so
        // 59,999 ms reads "00:59".
        long second = (millisUntilFinished % 60000) / 1000;
        long minute = (millisUntilFinished % 3600000) / 60000;
        // Hours are not capped, because the "00" pattern sets only a minimum width, so 100 hours
        // prints three digits.
        long hour = millisUntilFinished / 3600000;
        if (hour == 0) {
            textView.setText(prefix + f.format(minute) + ":" + f.format(second));
        } else {
            textView.setText(prefix + f.format(hour) + ":" + f.format(minute) + ":" + f.format(second));
        }
    }

    @Override
    public void onFinish() {
        // A null callback leaves the finish silent, and the TextView keeps its last tick text.
        if (onFinished != null) {
            onFinished.invoke();
        }
    }
}
