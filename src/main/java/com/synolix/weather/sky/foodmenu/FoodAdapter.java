/*
 * Binds a list of Food to cells showing a picture loaded with Glide and the recipe name, and opens
 * FoodDetailActivity for the tapped item. refreshData swaps in a new list and redraws every cell.
 * addAll appends to whatever list is current and announces only the inserted range.
 */
package com.synolix.weather.sky.foodmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synolix.weather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipe grid: picture and name of each Food. A tap opens the recipe's detail screen.
 */
public final class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before any data is set.
     */
    public List<Food> data = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every item.
     */
    public final void refreshData(List<Food> list) {
        data = list;
        notifyDataSetChanged();
    }

    public final void addAll(List<Food> list) {
        // The insert position is the old size: with 10 items and 5 added, positions 10 to 14 are
        // announced. After refreshData, this appends into the caller's own list.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Final so that the click listener captures this cell's item.
        final Food food = data.get(i);
        Glide.with(holder.itemView.getContext()).load(food.getSmallImg()).into(holder.getIvFood());
        holder.getTvFoodName().setText(food.getCpName());
        // The listener is replaced on each bind, so a recycled cell opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodDetailActivity.Companion.startActivity(v.getContext(), food);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food, parent, false);
        return new ViewHolder(inflate);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivFood;
        public final TextView tvFoodName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivFood = (ImageView) itemView.findViewById(R.id.ivFood);
            this.tvFoodName = (TextView) itemView.findViewById(R.id.tvFoodName);
        }

        public final ImageView getIvFood() {
            return ivFood;
        }

        public final TextView getTvFoodName() {
            return tvFoodName;
        }
    }
}
