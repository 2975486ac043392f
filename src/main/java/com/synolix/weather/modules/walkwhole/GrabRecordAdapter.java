/*
 * Shows a list of coin-grab records in a RecyclerView, one row per GrabBean with the user name,
 * the coin count and the grab time. Callers replace the whole list through refreshData, which
 * redraws every row.
 */
package com.synolix.weather.modules.walkwhole;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import java.util.List;

public final class GrabRecordAdapter extends RecyclerView.Adapter<GrabRecordAdapter.GrabRecordHolder> {
    /**
     * Null means an empty list; getItemCount returns 0 and binding writes nothing.
     */
    public List<GrabBean> data;

    public static final class GrabRecordHolder extends RecyclerView.ViewHolder {
        public final TextView tvCoins;
        public final TextView tvName;
        public final TextView tvTime;

        public GrabRecordHolder(View itemView) {
            super(itemView);
            // The three text views are found once per holder and reused on every bind.
            View nameView = itemView.findViewById(R.id.tvName);
            this.tvName = (TextView) nameView;
            View coinsView = itemView.findViewById(R.id.tvCoins);
            this.tvCoins = (TextView) coinsView;
            View timeView = itemView.findViewById(R.id.tvTime);
            this.tvTime = (TextView) timeView;
        }

        public final TextView getTvCoins() {
            return this.tvCoins;
        }

        public final TextView getTvName() {
            return this.tvName;
        }

        public final TextView getTvTime() {
            return this.tvTime;
        }
    }

    @Override
    public int getItemCount() {
        List<GrabBean> list = this.data;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public final void refreshData(List<GrabBean> list) {
        // Keeps the caller's list itself, so later changes to it show only after another notify
        // call.
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GrabRecordHolder holder, int i) {
        List<GrabBean> list = this.data;
        if (list != null) {
            holder.getTvName().setText(list.get(i).getUsername());
            // The coin count is placed between fixed Chinese label text rather than shown alone.
            holder.getTvCoins().setText("抢了" + list.get(i).getCoins() + "金币");
            holder.getTvTime().setText(list.get(i).getGrabdatetime());
        }
    }

    @Override
    public GrabRecordHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grab_record, parent, false);
        return new GrabRecordHolder(view);
    }
}
