/*
 * Adapter for a row of type names in which one index is marked as selected. A tap only reports its
 * index to the owner's ITypeClickListener. The highlight moves when the owner calls
 * setCurrentPosition, which redraws every item. refreshData swaps in the caller's list without
 * copying it, and getTypePosition reads a name back by index.
 */
package com.synolix.weather.sky.foodmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of food-type tabs. The tab at currentPosition is highlighted; a tap hands its index to
 * the listener.
 */
public final class FoodTypeAdapter extends RecyclerView.Adapter<FoodTypeAdapter.ViewHolder> {

    public final ITypeClickListener listener;
    public List<String> data = new ArrayList<>();
    /**
     * Starts at 0, so the first tab is highlighted before any call. An index outside the list
     * highlights no tab.
     */
    public int currentPosition;

    public interface ITypeClickListener {
        void itemClick(int i);
    }

    public FoodTypeAdapter(ITypeClickListener listener) {
        this.listener = listener;
    }

    public final void refreshData(List<String> list) {
        data = list;
        notifyDataSetChanged();
    }

    public final void setCurrentPosition(int position) {
        this.currentPosition = position;
        // Rebinding every row updates both the old and the new selected colour.
        notifyDataSetChanged();
    }

    /**
     * The type name shown at the given index.
     */
    public final String getTypePosition(int position) {
        // An index outside 0..size-1 throws from List.get.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        holder.getTvType().setText(data.get(i));
        holder.getTvType().setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                i == currentPosition ? R.color.food_type_selected : R.color.food_type_normal));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured at bind time. Rows are rebound after each refreshData
                // or setCurrentPosition.
                listener.itemClick(i);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_type, parent, false);
        return new ViewHolder(inflate);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvType = (TextView) itemView.findViewById(R.id.tvType);
        }

        public final TextView getTvType() {
            return tvType;
        }
    }
}
