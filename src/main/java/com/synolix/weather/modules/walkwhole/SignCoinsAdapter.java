/*
 * Binds one row per Configsign entry for a check-in calendar, each row showing its day number and
 * either a checked-in marker or that day's coin amount. The checkdays count decides which style
 * each position gets, and the setters can swap the list or the count.
 */
package com.synolix.weather.modules.walkwhole;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SignCoinsAdapter extends RecyclerView.Adapter< SignCoinsAdapter.SignCoinsHolder>
{
    /**
     * Position i shows data.get(i).getCoins(), so the list has to be in day order.
     */
    public List<Configsign> data;
    /**
     * Positions below this count use the checked style: 0 marks none, and a value at or above the
     * list size marks all of them.
     */
    public int checkdays;
    public SignCoinsAdapter(List<Configsign> data,int checkdays)
    {
        super();
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.data = data;
        this.checkdays=checkdays;
    }

    public SignCoinsHolder onCreateViewHolder( ViewGroup parent,int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427612, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…ign_coins, parent, false)");
        return new SignCoinsAdapter.SignCoinsHolder(view);
    }

    public void onBindViewHolder( SignCoinsAdapter.SignCoinsHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Day labels count from 1, so position 0 shows 1 plus a fixed suffix.
        holder.getTvDay().setText(position+1 + "天");
        // Days already checked in show no coin amount
        if(position<this.checkdays)
        {
            // Both branches set the text and the background because recycled holders keep the
            // previous row's values. Example with checkdays 3: positions 0 to 2 get the empty
            // checked style, and position 3 (day 4) shows its coins.
            holder.getTvBg().setText("");
            holder.getTvBg().setBackgroundResource(2131165739);
        }
        else
        {
            holder.getTvBg().setText(String.valueOf(this.data.get(position).getCoins()));
            holder.getTvBg().setBackgroundResource(2131165496);
        }

    }

    public int getItemCount() {
        return this.data.size();
    }
    public final List<Configsign> getData() {
        return this.data;
    }

    /**
     * Replaces the list without notifying the adapter, so rows already bound keep their content
     * until they are rebound.
     */
    public final void setData( List<Configsign> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        this.data = data;
    }

    public final int getCheckdays() {
        return this.checkdays;
    }

    /**
     * Like setData, this does not notify the adapter, so the new count shows only on rows bound
     * afterwards.
     */
    public final void setCheckdays(int checkdays) {
       this.checkdays=checkdays;
    }

    public static final class SignCoinsHolder extends RecyclerView.ViewHolder {
        public final TextView tvDay;
        public final TextView tvBg;

        public final TextView getTvDay() {
            return this.tvDay;
        }

        public final TextView getTvBg() {
            return this.tvBg;
        }

        /**
         * Looks up both text views once, so binding needs no findViewById per row.
         */
        public SignCoinsHolder( View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvDay);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvDay)");
            this.tvDay = (TextView)view;
            view = itemView.findViewById(R.id.tvBg);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvBg)");
            this.tvBg = (TextView)view;
        }
    }

}
