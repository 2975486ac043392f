/*
 * Counts down on a TextView as a three-part "HH:MM:SS" clock followed by a suffix, and runs an
 * optional callback when the count ends.
 */
package app.ads;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带后缀文字的倒计时
 */
public final class SuffixCountDownTimer extends CountDownTimer {

    public final TextView textView;
    public final String suffix;
    public final Function0<Unit> onFinished;

    public SuffixCountDownTimer(long millisInFuture,
                                long countDownInterval,
                                @NotNull TextView textView,
                                @NotNull String suffixStr,
                                @Nullable Function0<Unit> onFinished) {
        super(millisInFuture, countDownInterval);
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        Intrinsics.checkParameterIsNotNull(suffixStr, "suffixStr");
        this.textView = textView;
        this.suffix = suffixStr;
        this.onFinished = onFinished;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        DecimalFormat flooring = new DecimalFormat("00");
        // Seconds truncate toward zero, so 999 ms left reads "00:00:00".
        long second = (millisUntilFinished % 60000) / 1000;
        long minute = (millisUntilFinished % 3600000) / 60000;
        long hour = millisUntilFinished / 3600000;
        // Hours print even at zero. With suffix " left", 125,000 ms shows "00:02:05 left" and
        // 3,725,000 ms shows "01:02:05 left".
        String time = flooring.format(hour) + ":" + flooring.format(minute) + ":" + flooring.format(second) + suffix;
        textView.setText(time);
    }

    @Override
    public void onFinish() {
        // A null callback leaves the finish silent, and the text stays at the last tick.
        if (onFinished != null) {
            onFinished.invoke();
        }
    }
}
