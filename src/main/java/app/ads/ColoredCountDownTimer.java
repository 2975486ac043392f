/*
 * Counts down on a TextView as a prefixed clock, but colours only the time part, leaving the
 * prefix in the view's own colour. Each tick builds the string and wraps it in a SpannableString
 * with one foreground span, then sets that on the view. An optional callback runs when the count
 * ends.
 */
package app.ads;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带颜色的倒计时
 */
public final class ColoredCountDownTimer extends CountDownTimer {

    public final TextView textView;
    public final String prefix;
    /**
     * Passed straight to ForegroundColorSpan, so it must be a colour value rather than a resource
     * id.
     */
    public final int color;
    public final Function0<Unit> onFinished;

    public ColoredCountDownTimer(long millisInFuture,
                                 long countDownInterval,
                                 @NotNull TextView textView,
                                 @NotNull String prefixStr,
                                 int textColor,
                                 @Nullable Function0<Unit> onFinished) {
        super(millisInFuture, countDownInterval);
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        Intrinsics.checkParameterIsNotNull(prefixStr, "prefixStr");
        this.textView = textView;
        this.prefix = prefixStr;
        this.color = textColor;
        this.onFinished = onFinished;
    }

    // 供 Kotlin 默认参数调用：mask 的 0x20 位表示 onFinished 取默认值 null
    public ColoredCountDownTimer(long millisInFuture,
                                 long countDownInterval,
                                 TextView textView,
                                 String prefixStr,
                                 int textColor,
                                 Function0 onFinished,
                                 int mask,
                                 DefaultConstructorMarker marker) {
        this(millisInFuture, countDownInterval, textView, prefixStr, textColor, (mask & 0x20) != 0 ? null : onFinished);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        DecimalFormat f = new DecimalFormat("00");
        DecimalFormat f1 = new DecimalFormat("000");
        // Same split as a plain countdown: 125,000 ms is minute 2, second 5 and, with hour 0,
        // takes the "MM:SS" form. From one hour up, the hour is added in front.
        long second = (millisUntilFinished % 60000) / 1000;
        long minute = (millisUntilFinished % 3600000) / 60000;
        long hour = millisUntilFinished / 3600000;
        String time;
        if (hour == 0) {
            time = prefix + f.format(minute) + ":" + f.format(second);
        } else {
            time = prefix + f.format(hour) + ":" + f.format(minute) + ":" + f.format(second);
        }
        SpannableString spannable = new SpannableString(time);
        // The span runs from the end of the prefix to the end of the string. With prefix "Left "
        // (5 chars) and text "Left 02:05" (10 chars), it covers indexes 5 to 10, the digits only.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        spannable.setSpan(new ForegroundColorSpan(color), prefix.length(), time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    @Override
    public void onFinish() {
        if (onFinished != null) {
            // A null callback leaves the finish silent and the last tick text in place.
            onFinished.invoke();
        }
    }
}
