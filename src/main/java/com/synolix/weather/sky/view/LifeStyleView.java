/*
 * A linear layout that inflates a fixed set of lifestyle index rows into itself and fills them
 * from a list of beans. setData walks the list once, matches each bean's type code against the
 * constants below, and writes that bean's category text into the text view for that code. The
 * inflated layout has to contain those view ids, because each findViewById result is cast straight
 * to TextView.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synolix.weather.R;
import com.synolix.weather.sky.Lifestylebean;

import java.util.List;

/**
 * 生活资料控件
 */
public final class LifeStyleView extends LinearLayout {

    /**
     * These are the type codes that setData compares with each bean's getType() by String
     * equality. Any other code, such as "4", matches no case and is skipped.
     */
    public static final String sports_index = "1";//运动指数
    public static final String car_wash_index = "2";//洗车指数
    public static final String dress_index = "3";//穿衣指数
    public static final String ultraviolet_rays_index = "5";//紫外线指数
    public static final String comfort_index = "8";//舒适度
    public static final String cold_index = "9";//感冒指数

    public LifeStyleView(Context context) {
        this(context,null);
    }

    public LifeStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated rows as children, which lets setData find
        // them by id.
        layoutInflater.inflate(R.layout.item_lifestyle,this);
    }

    /**
     * A null list throws on isEmpty, and a bean whose type is null throws in the string switch.
     * When two beans share a type, the later one's category overwrites the earlier one. A view
     * with no matching bean keeps whatever text it already had.
     */
    public final void setData(List<Lifestylebean> lifestylelist) {
        if (!lifestylelist.isEmpty()) {
            for (int i = 0; i < lifestylelist.size(); i++) {
                Lifestylebean item = lifestylelist.get(i);
                switch (item.getType()){
                    case sports_index:
                        ((TextView) findViewById(R.id.tv_sports)).setText(item.getCategory());
                        break;
                    case car_wash_index:
                        ((TextView) findViewById(R.id.tv_car_wash)).setText(item.getCategory());
                        break;
                    case dress_index:
                        ((TextView) findViewById(R.id.tv_dress)).setText(item.getCategory());
                        break;
                    case ultraviolet_rays_index:
                        ((TextView) findViewById(R.id.tv_ultraviolet_rays)).setText(item.getCategory());
                        break;
                    case comfort_index:
                        ((TextView) findViewById(R.id.tv_comfort)).setText(item.getCategory());
                        break;
                    case cold_index:
                        ((TextView) findViewById(R.id.tv_cold)).setText(item.getCategory());
                        break;
                }
            }
        }
    }

    /**
     * Only the constructor uses this inflater. Replacing it through the setter does not inflate
     * anything again.
     */
    public LayoutInflater layoutInflater;

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final void setLayoutInflater(LayoutInflater layoutInflater) {

        this.layoutInflater = layoutInflater;
    }


}
