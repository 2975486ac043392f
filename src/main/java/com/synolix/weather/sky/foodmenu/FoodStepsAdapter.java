/*
 * RecyclerView adapter over the fixed list of recipe steps given to its constructor. Each row is
 * inflated from item_food_step and bound to one Step. The list is kept by reference, so later
 * edits to it show only once the RecyclerView is notified of them.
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

import java.util.List;

/**
 * The steps of one recipe, in the order given: number and text of each, with its picture.
 */
public final class FoodStepsAdapter extends RecyclerView.Adapter<FoodStepsAdapter.ViewHolder> {

    public final List<Step> data;

    public FoodStepsAdapter(List<Step> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        Step step = data.get(i);
        // The number comes from the Step, not from the row position. For example, orderNum 2 with
        // content "Boil water" reads "2. Boil water".
        holder.getTvStep().setText(step.getOrderNum() + ". " + step.getContent());
        // Glide ties the load to this ImageView, so a recycled holder's earlier request is
        // replaced by the new step's image.
        Glide.with(holder.itemView.getContext()).load(step.getImgUrl()).into(holder.getIvStep());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_step, parent, false);
        return new ViewHolder(inflate);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvStep;
        public final ImageView ivStep;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvStep = (TextView) itemView.findViewById(R.id.tvStep);
            this.ivStep = (ImageView) itemView.findViewById(R.id.ivStep);
        }

        public final TextView getTvStep() {
            return tvStep;
        }

        public final ImageView getIvStep() {
            return ivStep;
        }
    }
}
