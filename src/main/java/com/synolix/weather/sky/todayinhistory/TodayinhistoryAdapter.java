/*
 * Feeds a RecyclerView one header row followed by one row per TodayHistory item. Position 0 always
 * gets the header view type and a HeaderHolder. Every later position p shows item p − 1 in a
 * HistoryHolder, with that item's year and title. refreshData swaps in a new list and redraws
 * every row.
 */
package com.synolix.weather.sky.todayinhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;

import java.util.ArrayList;
import java.util.List;

public final class TodayinhistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so until the first refresh only the header is shown.
     */
    public List<TodayHistory> data;
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder reads back.
     */
    public static final int FLAG_HEADER = 1001;
    public static final int FLAG_COMMON = 1002;
    public static final Companion Companion = new Companion(null);

    @Override
    public int getItemCount() {
        // Adds one slot for the header: an empty list gives 1 and three items give 4.
        return data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Any type other than the header code gets the item row layout.
        if (viewType == FLAG_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(2131427596, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…ry_header, parent, false)");
            return new HeaderHolder(itemView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131427615, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…n_history, parent, false)");
            return new HistoryHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position 0 is the header
        if (position > 0) {
            // The cast holds because getItemViewType gives the item type to every position above
            // 0. For example, position 3 binds data[2].
            HistoryHolder historyHolder = (HistoryHolder) holder;
            historyHolder.getTvYear().setText(data.get(position - 1).getYear());
            historyHolder.getText().setText(data.get(position - 1).getTitle());
        }

    }

    public final void refreshData(List<TodayHistory> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // Keeps the caller's list object itself; notifyDataSetChanged then rebinds every visible
        // row.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? FLAG_HEADER : FLAG_COMMON;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    public final class HistoryHolder extends RecyclerView.ViewHolder {

        public final TextView tvYear;
        public final TextView text;

        public final TextView getTvYear() {
            return tvYear;
        }

        public final TextView getText() {
            return text;
        }

        public HistoryHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // Both text views are found once, here, and reused on every bind.
            View view = itemView.findViewById(2131232251);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvYear)");
            tvYear = (TextView) view;
            view = itemView.findViewById(R.id.text);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.text)");
            text = (TextView) view;
        }
    }

    public TodayinhistoryAdapter() {
        this.data = (List) (new ArrayList());
    }
}
