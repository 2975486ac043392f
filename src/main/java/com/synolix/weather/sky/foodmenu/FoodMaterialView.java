/*
 * Compound view that inflates its own layout and shows an ingredient list in a vertical
 * RecyclerView, with a toggle label below it. initData hands the list to the adapter and decides
 * whether the toggle appears. A tap on the toggle flips the adapter's open state and relabels
 * itself from that new state. The adapter's isOpen flag is the only state the two parts share.
 */
package com.synolix.weather.sky.foodmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import java.util.List;

/**
 * The ingredients of one recipe through FoodmaterialAdapter: the first four, and a switch under
 * them that shows all or folds them back.
 */
public final class FoodMaterialView extends LinearLayout {
    public final FoodmaterialAdapter foodmaterialAdapter = new FoodmaterialAdapter();
    public final TextView tvMore;

    public FoodMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true makes this LinearLayout the parent of the layout's children, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_food_material, this, true);
        RecyclerView recyclerViewMaterial = findViewById(R.id.recyclerViewMaterial);
        recyclerViewMaterial.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewMaterial.setAdapter(foodmaterialAdapter);
        tvMore = (TextView) findViewById(R.id.tvMore);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeState runs first so that the label below reads the new isOpen value, not
                // the old one.
                foodmaterialAdapter.changeState(!foodmaterialAdapter.isOpen);
                tvMore.setText(foodmaterialAdapter.isOpen ? R.string.food_material_close : R.string.food_material_open);
            }
        });
    }

    public final void initData(List<FoodMaterial> list) {
        foodmaterialAdapter.refreshData(list);
        // Five or more items show the toggle. Four or fewer hide it with GONE, so it takes no
        // space.
        tvMore.setVisibility(list.size() > 4 ? VISIBLE : GONE);
    }
}
