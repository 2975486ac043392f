/*
 * Shows an hourly forecast as one row per Hourweather, with temperature, icon, text, wind and
 * time, plus a WeatherOnelineView that draws against neighbouring temperatures. refreshData stores
 * the list and scans it once for the highest and lowest temperature. Every row passes that same
 * pair to initInterval, so all rows share one scale. Each row also receives its own temperature
 * and those of the rows before and after it, with 0 filling the missing side at either end.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;
import com.synolix.weather.sky.view.WeatherOnelineView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Weather24hourAdapter extends RecyclerView.Adapter<Weather24hourAdapter.HourweatherHolder> {
    public List<Hourweather> data;
    public final Context context;
    /**
     * maxTemp and lowTemp hold the range from the last non-empty refreshData; an empty list leaves
     * them unchanged.
     */
    public int maxTemp;
    public int lowTemp;

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public final void refreshData(List<Hourweather> list) {
        this.data = list;
        if (!this.data.isEmpty()) {
            // Both start from the first item, then the loop widens them: temperatures 20, 23 and
            // 18 give max 23 and low 18. Each temperature must be an integer string, or parseInt
            // throws.
            this.maxTemp = Integer.parseInt(this.data.get(0).getTemp());
            this.lowTemp = Integer.parseInt(this.data.get(0).getTemp());
            Iterator<Hourweather> iterator= this.data.iterator();
            while (iterator.hasNext()) {
                Hourweather item= iterator.next();
                if (Integer.parseInt(item.getTemp()) > this.maxTemp) {
                    this.maxTemp = Integer.parseInt(item.getTemp());
                }
                if (Integer.parseInt(item.getTemp()) < this.lowTemp) {
                    this.lowTemp = Integer.parseInt(item.getTemp());
                }
            }
        }
        // Called only after the range is set, so rebound rows see the new range.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Weather24hourAdapter.HourweatherHolder holder, int position) {
        Hourweather r = this.data.get(position);
        holder.getWeatherOnelineView().initInterval(this.maxTemp, this.lowTemp);
        holder.getTvTemp().setText(r.getTemp() + "℃");
        holder.getIvIcon().setImageResource(WeatherIconUtils.INSTANCE.getIcon(r.getIcon()));
        holder.getTvText().setText(r.getText());
        TextView tvWind = holder.getTvWind();
        StringBuilder sb = new StringBuilder();
        sb.append(r.getWindDir());
        sb.append('\n');
        sb.append(r.getWindScale());
        sb.append("级");
        tvWind.setText(sb.toString());
        // The characters at offsets 11 to 15 of fxTime become the time label, so fxTime needs at
        // least 16 characters.
        String subStr = r.getFxTime().subSequence(11, 16).toString();
        holder.getTvTime().setText(subStr);
        TextView tvTime = holder.getTvTime();
        View itemView = holder.itemView;
        // Grey is set on every bind because holders are recycled; without it, a row reused from
        // position 0 would keep the first row's colour.
        tvTime.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_999999));
        // The first row is labelled 现在 instead of a time and gets its own colour.
        if (position == 0) {
            subStr = "现在";
            holder.getTvTime().setText(subStr);
            tvTime = holder.getTvTime();
            itemView = holder.itemView;
            tvTime.setTextColor(ContextCompat.getColor(itemView.getContext(), 2131034488));
            // There is no previous row, so 0 stands in for it; the next temperature is read from
            // position 1.
            holder.getWeatherOnelineView().setData(1001, 0, Integer.parseInt(r.getTemp()), Integer.parseInt(this.data.get(position + 1).getTemp()));
        } else if (position == this.data.size() - 1) {
            // In the last row, 0 takes the place of the missing next temperature.
            holder.getWeatherOnelineView().setData(1003, Integer.parseInt(this.data.get(position - 1).getTemp()), Integer.parseInt(r.getTemp()), 0);
        } else {
            // Middle rows pass the previous, own and next temperatures.
            holder.getWeatherOnelineView().setData(1002, Integer.parseInt(this.data.get(position - 1).getTemp()), Integer.parseInt(r.getTemp()), Integer.parseInt(this.data.get(position + 1).getTemp()));
        }
    }

    @Override
    public Weather24hourAdapter.HourweatherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427618,
                parent, false);

        return new Weather24hourAdapter.HourweatherHolder(view);
    }

    public final Context getContext() {
        return this.context;
    }

    public Weather24hourAdapter(Context context) {
        super();
        this.context = context;
        this.data = new ArrayList<>();
    }


    //小时天气holder
    public static final class HourweatherHolder extends RecyclerView.ViewHolder {
        public final TextView tvTemp;
        public final ImageView ivIcon;
        public final WeatherOnelineView weatherOnelineView;
        public final TextView tvText;
        public final TextView tvWind;
        public final TextView tvTime;

        public final TextView getTvTemp() {
            return this.tvTemp;
        }

        public final ImageView getIvIcon() {
            return this.ivIcon;
        }

        public final WeatherOnelineView getWeatherOnelineView() {
            return this.weatherOnelineView;
        }

        public final TextView getTvText() {
            return this.tvText;
        }

        public final TextView getTvWind() {
            return this.tvWind;
        }

        public final TextView getTvTime() {
            return this.tvTime;
        }

        /**
         * Each child view is looked up once per holder by a fixed id and cast to its type.
         */
        public HourweatherHolder(View itemview) {
            super(itemview);
            View view = itemview.findViewById(2131232232);
            this.tvTemp = (TextView)view;
            view = itemview.findViewById(2131231447);
            this.ivIcon = (ImageView)view;
            view = itemview.findViewById(2131232386);
            this.weatherOnelineView = (WeatherOnelineView)view;
            view = itemview.findViewById(2131232235);
            this.tvText = (TextView)view;
            view = itemview.findViewById(2131232249);
            this.tvWind = (TextView)view;
            view = itemview.findViewById(2131232238);
            this.tvTime = (TextView)view;
        }
    }
}
