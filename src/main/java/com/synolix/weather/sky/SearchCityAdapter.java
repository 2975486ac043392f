/*
 * Shows search results as one text row per Location, built as name-adm2-adm1, with the first
 * occurrence of the current search text coloured. refreshData replaces the list and the search
 * text together and redraws every row; binding reads both fields. A click on a row passes its
 * Location to the ICityClickListener given at construction.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.SearchCityHolder> {
    /**
     * Kept non-null (starts empty) so contains and indexOf during binding never receive null.
     */
    public String mSearchText;
    public List<? extends Location> data;
    public final Context context;
    public final SearchCityAdapter.ICityClickListener cityclicklistener;

    @Override
    public int getItemCount() {
        // The list must not be null; the constructor starts it as an empty list.
        return this.data.size();
    }

    public final void refreshData(List<? extends Location> list, String searchText) {
        this.data = list;
        this.mSearchText = searchText;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SearchCityAdapter.SearchCityHolder holder, int position) {
        //根据位置获取数据信息
        final Location location = this.data.get(position);
        //每行数据样式：地点名-adm2-adm1
        String content = location.getLocation_name() + "-" + location.getAdm2() + "-" + location.getAdm1();
        //绑定数据
        holder.getTvContent().setText(content);
        //如果文本包含有匹配搜索文本，则高亮显示
        if (content.contains(mSearchText)) {
            // Only the first occurrence is coloured, and contains is case-sensitive. A row found
            // by the query only through an English field, or in a different letter case, therefore
            // shows no highlight. Plain text was set just above, so a recycled row never keeps an
            // old span.
            int start = content.indexOf(this.mSearchText);
            SpannableString sp = new SpannableString(content);
            //设置搜索文本高亮显示
            sp.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#2BB5FE")),
                    start,
                    start + this.mSearchText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.getTvContent().setText(sp);
        }

        // Set on every bind so a recycled row reports the Location of its current position,
        // captured as a final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SearchCityAdapter.this.getCityclicklistener().cityClick(location);
            }
        });
    }

    @Override
    public SearchCityAdapter.SearchCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427611, parent, false);
        return new SearchCityAdapter.SearchCityHolder(view);
    }

    public final Context getContext() {
        return this.context;
    }

    public final SearchCityAdapter.ICityClickListener getCityclicklistener() {
        return this.cityclicklistener;
    }

    public SearchCityAdapter(Context context, SearchCityAdapter.ICityClickListener cityclicklistener) {
        super();
        this.context = context;
        this.cityclicklistener = cityclicklistener;
        // An empty list and empty text give zero rows until the first refreshData.
        this.data = new ArrayList<>();
        this.mSearchText="";
    }

    public interface ICityClickListener {
        void cityClick(Location location);
    }


    public static final class SearchCityHolder extends RecyclerView.ViewHolder {
        public final TextView tvContent;

        public final TextView getTvContent() {
            return this.tvContent;
        }

        public SearchCityHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(2131232197);
            this.tvContent = (TextView)view;
        }
    }
}
