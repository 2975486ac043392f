/*
 * Compound view that inflates its own layout and fills it from a Lunartoday. It shows the lunar
 * day, the Gregorian day joined to the weekday, and the yi and ji texts. setBbWhite changes the
 * background resource of the inner clRoot layout.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;
import com.synolix.weather.sky.Lunartoday;

public final class AvoidLunarcalendarView extends ConstraintLayout {

    /**
     * Only the constructor inflates with this, so setting a new one later changes nothing on
     * screen.
     */
    public LayoutInflater layoutInflater;

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final void setLayoutInflater(LayoutInflater layoutInflater) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "<set-?>");
        this.layoutInflater = layoutInflater;
    }

    public final void setData(Lunartoday lunartoday) {
        Intrinsics.checkParameterIsNotNull(lunartoday, "lunartoday");
        TextView tv_lday = this.findViewById(R.id.tv_lday);
        Intrinsics.checkExpressionValueIsNotNull(tv_lday, "tv_lday");
        tv_lday.setText(lunartoday.getLday());
        TextView tv_gday_week = this.findViewById(R.id.tv_gday_week);
        Intrinsics.checkExpressionValueIsNotNull(tv_gday_week, "tv_gday_week");
        // The Gregorian day and the weekday share one label, separated by two spaces.
        tv_gday_week.setText(lunartoday.getGday() + "  " + lunartoday.getWeekday());
        TextView tv_yi = this.findViewById(R.id.tv_yi);
        Intrinsics.checkExpressionValueIsNotNull(tv_yi, "tv_yi");
        tv_yi.setText(lunartoday.getYi());
        TextView tv_ji = this.findViewById(R.id.tv_ji);
        Intrinsics.checkExpressionValueIsNotNull(tv_ji, "tv_ji");
        tv_ji.setText(lunartoday.getJi());
    }

    /**
     * Finds clRoot among the inflated children, so it works only after construction. This view's
     * own background is left as it was.
     */
    public final void setBbWhite() {
        ((ConstraintLayout) this.findViewById(R.id.clRoot)).setBackgroundResource(2131034549);
    }

    /**
     * Passes through the mask constructor, so attrs becomes null and defStyleAttr 0.
     */
    public AvoidLunarcalendarView(Context context) {
        this(context, null, 0, 6, (DefaultConstructorMarker) null);
    }

    public AvoidLunarcalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public AvoidLunarcalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(context)");
        this.layoutInflater = inflater;
        // Inflated with this view as parent, so setData and setBbWhite can find their ids among
        // its children.
        this.layoutInflater.inflate(2131427769, this);
    }

    // Bits 2 and 4 of mask select the default for attrs and defStyleAttr.
    public AvoidLunarcalendarView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
