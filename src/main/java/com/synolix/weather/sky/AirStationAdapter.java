/*
 * Binds a list of air-monitoring stations to rows of the station RecyclerView. AirQualityActivity
 * attaches it empty and later passes the parsed station list to refreshData, which swaps the list
 * and redraws every row. Each row shows the station name, category and AQI text, with a colour
 * swatch derived from the AQI.
 */
package com.synolix.weather.sky;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import java.util.ArrayList;
import java.util.List;

public final class AirStationAdapter extends RecyclerView.Adapter<AirStationAdapter.AirStationHolder> {
    /**
     * Starts as an empty list, so getItemCount is zero until refreshData is called.
     */
    public List<AirStation> data = new ArrayList<>();

    public final void refreshData(List<AirStation> list) {
        // The caller's list is stored as is, so later changes to that list show up on the next
        // bind.
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(AirStationHolder airStationHolder, int i) {
        AirStation airStation = this.data.get(i);
        airStationHolder.getTvName().setText(airStation.getName());
        // The AQI string drives the swatch colour through the same mapping the detail screen uses
        // for its header.
        airStationHolder.getTvColor().setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airStation.getAqi()));
        airStationHolder.getTvCategory().setText(airStation.getCategory());
        airStationHolder.getTvAqi().setText(airStation.getAqi());
    }

    @Override
    public AirStationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate((int) R.layout.item_rcv_station, viewGroup, false);
        return new AirStationHolder(inflate);
    }

    public static final class AirStationHolder extends RecyclerView.ViewHolder {
        public final TextView tvAqi;
        public final TextView tvCategory;
        public final TextView tvColor;
        public final TextView tvName;

        /**
         * Each view is looked up once here and reused on every rebind of this holder.
         */
        public AirStationHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tvName);
            this.tvName = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvColor);
            this.tvColor = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvCategory);
            this.tvCategory = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.tvAqi);
            this.tvAqi = (TextView) findViewById4;
        }

        public final TextView getTvAqi() {
            return this.tvAqi;
        }

        public final TextView getTvCategory() {
            return this.tvCategory;
        }

        public final TextView getTvColor() {
            return this.tvColor;
        }

        public final TextView getTvName() {
            return this.tvName;
        }
    }
}
