/*
 * Compound view that inflates its own layout and shows six air pollutant readings from an Airnow
 * object. setData writes each reading's string into its text view. It then colors a matching
 * indicator view with the color WeatherIconUtils picks for that same string. Views are looked up
 * by id on every setData call, so they come from the layout the constructor inflated.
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
import com.synolix.weather.sky.Airnow;
import com.synolix.weather.sky.WeatherIconUtils;

public final class AirnowView extends ConstraintLayout {

    /**
     * Only the constructor inflates with this. Replacing it through the setter changes nothing on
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

    public final void setData(Airnow airnow) {
        Intrinsics.checkParameterIsNotNull(airnow, "airnow");
        // Each reading is shown exactly as given, with no formatting or unit added.
        TextView tvPM2p5 = this.findViewById(R.id.tvPM2p5);
        Intrinsics.checkExpressionValueIsNotNull(tvPM2p5, "tvPM2p5");
        tvPM2p5.setText(airnow.getPm2p5());
        TextView tvPM10 = this.findViewById(R.id.tvPM10);
        Intrinsics.checkExpressionValueIsNotNull(tvPM10, "tvPM10");
        tvPM10.setText(airnow.getPm10());
        TextView tvSO2 = this.findViewById(R.id.tvSO2);
        Intrinsics.checkExpressionValueIsNotNull(tvSO2, "tvSO2");
        tvSO2.setText(airnow.getSo2());
        TextView tvNO2 = this.findViewById(R.id.tvNO2);
        Intrinsics.checkExpressionValueIsNotNull(tvNO2, "tvNO2");
        tvNO2.setText(airnow.getNo2());
        TextView tvCO = this.findViewById(R.id.tvCO);
        Intrinsics.checkExpressionValueIsNotNull(tvCO, "tvCO");
        tvCO.setText(airnow.getCo());
        TextView tvO3 = this.findViewById(R.id.tvO3);
        Intrinsics.checkExpressionValueIsNotNull(tvO3, "tvO3");
        tvO3.setText(airnow.getO3());
        ((TextView) this.findViewById(R.id.ivPM25)).setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airnow.getPm2p5()));
        ((TextView) this.findViewById(R.id.ivPM10)).setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airnow.getPm10()));
        ((TextView) this.findViewById(R.id.ivSO2)).setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airnow.getSo2()));
        ((TextView) this.findViewById(R.id.ivNO2)).setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airnow.getNo2()));
        ((TextView) this.findViewById(R.id.ivCO)).setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airnow.getCo()));
        ((TextView) this.findViewById(R.id.ivO3)).setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airnow.getO3()));
    }

    /**
     * A view made in code passes through the mask constructor with null attrs and style 0.
     */
    public AirnowView(Context context) {
        this(context, null, 0, 6, (DefaultConstructorMarker) null);
    }

    public AirnowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public AirnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(context)");
        this.layoutInflater = inflater;
        // Passing this as the root attaches the layout's views as children, which is where
        // setData's lookups find them.
        this.layoutInflater.inflate(2131427768, this);
    }

    // Bits 2 and 4 of mask select the default for attrs and defStyleAttr.
    public AirnowView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
