/*
 * Fills a RecyclerView with one row per forecast day. refreshData stores the day list and scans it
 * for the highest and lowest daily maximum and minimum. onBindViewHolder hands those ranges, plus
 * the neighbouring days' values, to two WeatherDottedlineView lines per row. Air quality entries
 * arrive separately through refreshAQI, are kept in a map keyed by forecast date and are matched
 * to rows by that date at bind time. Both refresh methods end with notifyDataSetChanged, so
 * visible rows are rebound with the current list, ranges and map, and row taps go to an optional
 * listener with the bound position.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.DateFormatUtils;

import com.synolix.weather.R;
import com.synolix.weather.sky.view.WeatherDottedlineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WeatherDayAdapter extends RecyclerView.Adapter<WeatherDayAdapter.DayweatherHolder> {
    private final Context context;
    private List<Dayweather> data;
    private IDayWeatherClickListener iDayWeatherClickListener;
    /**
     * maxTemp and lowTemp are the highest and lowest tempMax in the list, and maxTemp1 and
     * lowTemp1 the highest and lowest tempMin; only refreshData sets all four.
     */
    private int maxTemp;
    private int lowTemp;
    private int maxTemp1;
    private int lowTemp1;
    /**
     * Air quality per day, keyed by the forecast date string, so a row shows air quality only when
     * its fxDate matches a key exactly.
     */
    private HashMap<String, Airday> aqiMap;

    public WeatherDayAdapter(Context context) {
        data = new ArrayList<>();
        aqiMap = new HashMap<>();
        this.context = context;
    }


    /**
     * Returns null when no entry for that date has been received, which hides the air quality
     * views of that row.
     */
    private Airday getAqi(String fxDate) {
        return aqiMap.get(fxDate);
    }

    /**
     * Returns the live map, so entries added through it appear once the affected rows are rebound.
     */
    public HashMap<String, Airday> getAqiMap() {
        return aqiMap;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Swaps in another map without calling notifyDataSetChanged, so rows already on screen keep
     * their old air quality until they are rebound.
     */
    public void setAqiMap(HashMap<String, Airday> aqiMap) {
        this.aqiMap = aqiMap;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps a reference to the given list rather than a copy, then scans it once for the ranges.
     * For example, tempMax values 30, 25 and 28 give maxTemp 30 and lowTemp 25, and tempMin values
     * 20, 18 and 22 give maxTemp1 22 and lowTemp1 18. Each temperature string must parse as an
     * int, or Integer.parseInt throws NumberFormatException. An empty list leaves the previous
     * ranges in place but still empties the rows.
     */
    public void refreshData(List<Dayweather> list) {
        data = list;
        if (!data.isEmpty()) {
            // All four ranges start from the first day, so the loop only widens them and needs no
            // sentinel values.
            maxTemp = Integer.parseInt(data.get(0).getTempMax());
            lowTemp = Integer.parseInt(data.get(0).getTempMax());
            maxTemp1 = Integer.parseInt(data.get(0).getTempMin());
            lowTemp1 = Integer.parseInt(data.get(0).getTempMin());
            for (Dayweather dayweather : data) {
                if (Integer.parseInt(dayweather.getTempMax()) > maxTemp) {
                    maxTemp = Integer.parseInt(dayweather.getTempMax());
                }
                if (Integer.parseInt(dayweather.getTempMax()) < lowTemp) {
                    lowTemp = Integer.parseInt(dayweather.getTempMax());
                }
                if (Integer.parseInt(dayweather.getTempMin()) > maxTemp1) {
                    maxTemp1 = Integer.parseInt(dayweather.getTempMin());
                }
                if (Integer.parseInt(dayweather.getTempMin()) < lowTemp1) {
                    lowTemp1 = Integer.parseInt(dayweather.getTempMin());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Merges into the existing map: an entry whose date is already present replaces the older one,
     * and dates absent from list keep their entries.
     */
    public void refreshAQI(@NonNull List<Airday> list) {
        if (!list.isEmpty()) {
            for (Airday airday : list) {
                aqiMap.put(airday.getFxDate(), airday);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public WeatherDayAdapter.DayweatherHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row is inflated from the same layout resource, with attachToRoot false because
        // RecyclerView attaches rows itself.
        return new DayweatherHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131427619, viewGroup, false));
    }

    /**
     * Sets every view of the row on each bind, because a recycled holder still shows whatever its
     * previous position set.
     */
    @Override
    public void onBindViewHolder(@NonNull final DayweatherHolder dayweatherHolder, final int i) {
        Dayweather dayweather = data.get(i);
        dayweatherHolder.getIvIconDay().setImageResource(WeatherIconUtils.INSTANCE.getIcon(dayweather.getIconDay()));
        dayweatherHolder.getIvIconNight().setImageResource(WeatherIconUtils.INSTANCE.getIcon(dayweather.getIconNight()));
        // Position 0 gets a fixed label instead of the weekday computed from fxDate.
        dayweatherHolder.getTvWeek().setText(i == 0 ? "今天" : DateFormatUtils.INSTANCE.getWeekDay(dayweather.getFxDate()));
        // Every row receives the same adapter-wide ranges from refreshData rather than ranges of
        // its own.
        dayweatherHolder.getWeatherOnelineViewMax().initInterval(maxTemp, lowTemp);
        dayweatherHolder.getWeatherOnelineViewMin().initInterval(maxTemp1, lowTemp1);
        dayweatherHolder.getWeatherOnelineViewMax().setPaintColor(Color.parseColor("#FFBE4A"));
        dayweatherHolder.getWeatherOnelineViewMin().setPaintColor(Color.parseColor("#06ADFF"));
        dayweatherHolder.getTvTempMax().setText(dayweather.getTempMax() + "℃");
        dayweatherHolder.getTvTempMin().setText(dayweather.getTempMin() + "℃");
        dayweatherHolder.getTvTextDay().setText(dayweather.getTextDay());
        dayweatherHolder.getTvTextNight().setText(dayweather.getTextNight());
        dayweatherHolder.getTvWind().setText(dayweather.getWindDirDay() + "\n" + dayweather.getWindScaleDay() + "级");
        // For an fxDate in yyyy-MM-dd form, characters 5 to 9 are the MM-dd part; a shorter string
        // makes subSequence throw.
        dayweatherHolder.getTvDate().setText(dayweather.getFxDate().subSequence(5, 10));
        // line type: 1001 first item, 1003 last item, 1004 second item, 1002 any other item
        if (i == 0) {
            // setData takes the line type, then the previous, current and next day's value, with 0
            // in the slot for a neighbour that does not exist; the first row reads its next day
            // from data.get(1).
            dayweatherHolder.getWeatherOnelineViewMax().setData(1001, 0, Integer.parseInt(dayweather.getTempMax()), Integer.parseInt(data.get(i + 1).getTempMax()));
            dayweatherHolder.getWeatherOnelineViewMin().setData(1001, 0, Integer.parseInt(dayweather.getTempMin()), Integer.parseInt(data.get(i + 1).getTempMin()));
        } else if (i == (data.size() - 1)) {
            // data.size() - 2 is the day before the last, the same day as i - 1 in this branch.
            dayweatherHolder.getWeatherOnelineViewMax().setData(1003, Integer.parseInt(data.get(data.size() - 2).getTempMax()), Integer.parseInt(dayweather.getTempMax()), 0);
            dayweatherHolder.getWeatherOnelineViewMin().setData(1003, Integer.parseInt(data.get(data.size() - 2).getTempMin()), Integer.parseInt(dayweather.getTempMin()), 0);
        } else {
            if (i == 1) {
                dayweatherHolder.getWeatherOnelineViewMax().setData(1004, Integer.parseInt(data.get(i - 1).getTempMax()), Integer.parseInt(dayweather.getTempMax()), Integer.parseInt(data.get(i + 1).getTempMax()));
                dayweatherHolder.getWeatherOnelineViewMin().setData(1004, Integer.parseInt(data.get(i - 1).getTempMin()), Integer.parseInt(dayweather.getTempMin()), Integer.parseInt(data.get(i + 1).getTempMin()));
            } else {
                dayweatherHolder.getWeatherOnelineViewMax().setData(1002, Integer.parseInt(data.get(i - 1).getTempMax()), Integer.parseInt(dayweather.getTempMax()), Integer.parseInt(data.get(i + 1).getTempMax()));
                dayweatherHolder.getWeatherOnelineViewMin().setData(1002, Integer.parseInt(data.get(i - 1).getTempMin()), Integer.parseInt(dayweather.getTempMin()), Integer.parseInt(data.get(i + 1).getTempMin()));
            }
        }
        // Both air quality views are shown or hidden on every bind, because a recycled row would
        // otherwise keep the previous day's air quality.
        Airday aqi = getAqi(dayweather.getFxDate());
        if (aqi != null) {
            dayweatherHolder.getTvCategory().setVisibility(View.VISIBLE);
            dayweatherHolder.getAqiColor().setVisibility(View.VISIBLE);
            dayweatherHolder.getTvCategory().setText(aqi.getCategory());
            dayweatherHolder.getAqiColor().setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(aqi.getAqi()));
        } else {
            dayweatherHolder.getTvCategory().setVisibility(View.GONE);
            dayweatherHolder.getAqiColor().setVisibility(View.GONE);
        }
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps, while the position passed is the one captured at bind time.
        dayweatherHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDayWeatherClickListener != null) {
                    iDayWeatherClickListener.dayweatherClick(i);
                }
            }
        });
    }

    /**
     * Passing null turns tap reporting off, since onClick checks for null.
     */
    public void setDayweatherClickListener(IDayWeatherClickListener iDayWeatherClickListener) {
        this.iDayWeatherClickListener = iDayWeatherClickListener;
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    public static final class DayweatherHolder extends RecyclerView.ViewHolder {
        private final View aqiColor;
        private final TextView tvCategory;
        private final ImageView ivIconNight;
        private final ImageView ivIconDay;
        private final WeatherDottedlineView weatherOnelineViewMax;
        private final WeatherDottedlineView weatherOnelineViewMin;
        private final TextView tvDate;
        private final TextView tvWeek, tvTempMax, tvTempMin, tvTextDay, tvTextNight, tvWind;


        public DayweatherHolder(@NonNull View itemview) {
            super(itemview);
            aqiColor = itemview.findViewById(R.id.aqiColor);
            tvWeek = itemview.findViewById(R.id.tvWeek);
            tvTempMax = itemview.findViewById(R.id.tvTempMax);
            tvTempMin = itemview.findViewById(R.id.tvTempMin);
            tvDate = itemview.findViewById(R.id.tvDate);
            ivIconDay = itemview.findViewById(R.id.ivIconDay);
            ivIconNight = itemview.findViewById(R.id.ivIconNight);
            weatherOnelineViewMax = itemview.findViewById(R.id.weatherOnelineViewMax);
            weatherOnelineViewMin = itemview.findViewById(R.id.weatherOnelineViewMin);
            tvTextDay = itemview.findViewById(R.id.tvTextDay);
            tvTextNight = itemview.findViewById(R.id.tvTextNight);
            tvWind = itemview.findViewById(R.id.tvWind);
            tvCategory = itemview.findViewById(R.id.tvCategory);
        }

        public TextView getTvWind() {
            return tvWind;
        }

        public TextView getTvWeek() {
            return tvWeek;
        }

        public TextView getTvTempMax() {
            return tvTempMax;
        }

        public TextView getTvTempMin() {
            return tvTempMin;
        }

        public TextView getTvTextDay() {
            return tvTextDay;
        }

        public TextView getTvTextNight() {
            return tvTextNight;
        }

        public WeatherDottedlineView getWeatherOnelineViewMax() {
            return weatherOnelineViewMax;
        }

        public WeatherDottedlineView getWeatherOnelineViewMin() {
            return weatherOnelineViewMin;
        }

        public ImageView getIvIconDay() {
            return ivIconDay;
        }

        public ImageView getIvIconNight() {
            return ivIconNight;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public TextView getTvCategory() {
            return tvCategory;
        }

        public View getAqiColor() {
            return aqiColor;
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface IDayWeatherClickListener {
        void dayweatherClick(int position);
    }
}
