/*
 * RecyclerView adapter that shows each Wallpager as one ImageView, filled by Glide from the item's
 * getUrl. The list is inflated row by row from item_wallpager, with one holder per visible row.
 */
package com.synolix.weather.sky.wallpager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synolix.weather.R;
import com.synolix.weather.sky.Wallpager;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture per wallpaper, loaded from its url.
 */
public final class WallpagerAdapter extends RecyclerView.Adapter<WallpagerAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before the first refreshData.
     */
    public List<Wallpager> data = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every item.
     */
    public final void refreshData(List<Wallpager> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Glide binds the load to the holder's ImageView, so a recycled row's pending request
        // gives way to the new url.
        Glide.with(holder.itemView.getContext()).load(data.get(i).getUrl()).into(holder.getIvWallpager());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false: RecyclerView attaches the row itself, while the parent still
        // supplies its layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpager, parent, false);
        return new ViewHolder(inflate);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivWallpager;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivWallpager = (ImageView) itemView.findViewById(R.id.ivWallpager);
        }

        public final ImageView getIvWallpager() {
            return ivWallpager;
        }
    }
}
