/*
 * Compound view that shows a date label. setData takes the weekday and lunar day from a
 * Lunartoday, but takes the day number and month name from the device clock at call time. Nothing
 * ties the Lunartoday to the device date, so the two halves match only when it describes today.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.StorageDirs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;
import com.synolix.weather.sky.Lunartoday;

import java.util.Calendar;

public final class DatelabelrightView extends ConstraintLayout {

    public LayoutInflater layoutInflater;

    // index is a zero-based Calendar month
    private final String getMonth(int index) {
        // A new twelve-label array is built on each call, so valid indexes are 0 to 11. March is
        // Calendar month 2 and returns the third label. Any other index throws
        // ArrayIndexOutOfBoundsException.
        String[] months = new String[]{"一月", "二月", "三月", "四月", "五月", "六月",  "七月", "八月", "九月", "十月", "十一月", "十二月"};
        return months[index];
    }

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final void setLayoutInflater(LayoutInflater layoutInflater) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "<set-?>");
        this.layoutInflater = layoutInflater;
    }

    public final void setData(Lunartoday lunartoday) {
        Intrinsics.checkParameterIsNotNull(lunartoday, "lunartoday");
        TextView tvWeek = this.findViewById(R.id.tvWeek);
        Intrinsics.checkExpressionValueIsNotNull(tvWeek, "tvWeek");
        tvWeek.setText(lunartoday.getWeekday());
        TextView tvLunar = this.findViewById(R.id.tvLunar);
        Intrinsics.checkExpressionValueIsNotNull(tvLunar, "tvLunar");
        tvLunar.setText(lunartoday.getLday());
        // Read once, so the day and the month come from the same moment.
        Calendar calendar = Calendar.getInstance();
        TextView tvDay = this.findViewById(R.id.tvDay);
        Intrinsics.checkExpressionValueIsNotNull(tvDay, "tvDay");
        // Only the day number gets the typeface from StorageDirs.getDinTypeface.
        tvDay.setTypeface(StorageDirs.getDinTypeface(this.getContext()));
        TextView tvDay2 = this.findViewById(R.id.tvDay);
        Intrinsics.checkExpressionValueIsNotNull(tvDay2, "tvDay");
        // Field 5 is Calendar.DAY_OF_MONTH, so the label shows 1 to 31 without padding.
        tvDay2.setText(String.valueOf(calendar.get(5)));
        TextView tvMonth = this.findViewById(R.id.tvMonth);
        Intrinsics.checkExpressionValueIsNotNull(tvMonth, "tvMonth");
        tvMonth.setText(this.getMonth(calendar.get(Calendar.MONTH)));
    }

    public DatelabelrightView(Context context) {
        this(context, null, 0, 6, (DefaultConstructorMarker) null);
    }

    public DatelabelrightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public DatelabelrightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(context)");
        this.layoutInflater = inflater;
        // Attached to this view, so setData's id lookups search the inflated children.
        this.layoutInflater.inflate(2131427771, this);
    }

    // Bits 2 and 4 of mask select the default for attrs and defStyleAttr.
    public DatelabelrightView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
