/*
 * Binds a list of users to RecyclerView rows that show a name and an avatar. The list is held by
 * reference and can be swapped with setData. Each row inflates one layout, and its holder caches
 * the three views. Binding loads the avatar URL through Glide as a circle, or shows a fixed
 * default image when the URL is null or blank.
 */
package com.synolix.weather.modules.yuan100;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.synolix.weather.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.text.StringsKt;

import java.util.List;

public final class HundredmatchUserAdapter extends RecyclerView.Adapter<HundredmatchUserAdapter.ViewHolder> {
    public final Context context;
    /**
     * Must be non-null, since getItemCount reads its size; setData replaces it without notifying
     * the adapter, so the caller has to trigger a refresh.
     */
    public List<Yuan100Response.User> data;

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public HundredmatchUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hundredmatch_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HundredmatchUserAdapter.ViewHolder holder, int position) {
        holder.getActivityTitle().setText(this.data.get(position).getUsername());
        String imgurl = this.data.get(position).getImgurl();
        // 没有头像地址时直接显示默认头像
        if (imgurl != null && !StringsKt.isBlank(imgurl)) {
            // The default image shows while loading, and DiskCacheStrategy.ALL keeps both the
            // source and the cropped result on disk for reuse.
            Glide.with(this.context).load(this.data.get(position).getImgurl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(2131165747)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.getActivityIcon());
        } else {
            // Clearing cancels any load still pending from this holder's previous user, so it
            // cannot overwrite the default image.
            Glide.with(this.context).clear(holder.getActivityIcon());
            holder.getActivityIcon().setImageResource(2131165747);
        }
    }

    public HundredmatchUserAdapter(Context context, List<Yuan100Response.User> data) {
        super();
        this.context = context;
        this.data = data;
    }

    public final Context getContext() {
        return this.context;
    }

    public final List<Yuan100Response.User> getData() {
        return this.data;
    }

    public final void setData(List<Yuan100Response.User> data) {
        this.data = data;
    }

    /**
     * Provide a reference to the views for each data item 列表Item的布局单元
     */

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout cellContainer;
        public final ImageView activityIcon;
        public final TextView activityTitle;

        public final ConstraintLayout getCellContainer() {
            return this.cellContainer;
        }

        public final ImageView getActivityIcon() {
            return this.activityIcon;
        }

        public final TextView getActivityTitle() {
            return this.activityTitle;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are found once per holder; these casts fail if the layout changes a view's
            // type.
            View view = itemView.findViewById(R.id.cellContainer);
            this.cellContainer = (ConstraintLayout) view;
            view = itemView.findViewById(R.id.activityIcon);
            this.activityIcon = (ImageView) view;
            view = itemView.findViewById(R.id.activityTitle);
            this.activityTitle = (TextView) view;
        }
    }
}
