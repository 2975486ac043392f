/*
 * Adapts a list of FoodMaterial items to rows showing each item's ylName and ylUnit, and caps the
 * visible count at four until the list is expanded. Callers swap the whole list with refreshData
 * and toggle expansion with changeState. Both redraw every row through notifyDataSetChanged, and
 * getItemCount decides how many of the list's entries the RecyclerView asks to bind.
 */
package com.synolix.weather.sky.foodmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows name and unit for each FoodMaterial item. While collapsed it lists at most the first four;
 * changeState(true) lists them all.
 */
public final class FoodmaterialAdapter extends RecyclerView.Adapter<FoodmaterialAdapter.ViewHolder> {

    /**
     * refreshData replaces this list rather than copying it, and it must not be null because
     * getItemCount reads its size.
     */
    public List<FoodMaterial> data = new ArrayList<>();
    public boolean isOpen;

    public final void changeState(boolean isOpen) {
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // While collapsed, at most four items are shown
        if (isOpen || data.size() <= 4) {
            return data.size();
        }
        // For example, six items while collapsed give 4, three items give 3, and six items when
        // open give 6.
        return 4;
    }

    public final void refreshData(List<FoodMaterial> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        holder.getTvName().setText(data.get(i).getYlName());
        holder.getTvValue().setText(data.get(i).getYlUnit());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foodmaterial, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Holds the two row TextViews so that binding does not search the row layout each time.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final TextView tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tvName);
            this.tvName = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvValue);
            this.tvValue = (TextView) findViewById2;
        }

        public final TextView getTvName() {
            return tvName;
        }

        public final TextView getTvValue() {
            return tvValue;
        }
    }
}
