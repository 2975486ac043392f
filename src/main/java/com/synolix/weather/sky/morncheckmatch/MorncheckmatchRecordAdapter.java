/*
 * Shows Morncheckmatch records in a RecyclerView, one row per record with its period, enrolment
 * count, check count and rewards. refreshData swaps in a new list and redraws. getItemCount and
 * onBindViewHolder read that same list, and RecordHolder keeps the four row text views it looks up
 * once when a row is created.
 */
package com.synolix.weather.sky.morncheckmatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class MorncheckmatchRecordAdapter extends RecyclerView.Adapter<MorncheckmatchRecordAdapter.RecordHolder> {
   /**
    * Starts empty, so getItemCount returns 0 until the first refreshData call.
    */
   public List<Morncheckmatch> data = new ArrayList<>();

   @Override
   public int getItemCount() {
      return this.data.size();
   }

   /**
    * Keeps the caller's list object itself, not a copy. The list must not be null, because
    * getItemCount calls size on it.
    */
   public final void refreshData(List<Morncheckmatch> list) {
      this.data = list;
      this.notifyDataSetChanged();
   }

   @Override
   public void onBindViewHolder(MorncheckmatchRecordAdapter.RecordHolder holder, int position) {
      Morncheckmatch record = (Morncheckmatch)this.data.get(position);
      // The period is wrapped in fixed label text. The three counts go through String.valueOf so
      // setText always receives text.
      holder.getTv_period().setText("早起打卡-" + record.getPeriod() + "期");
      holder.getTv_enrolnum().setText(String.valueOf(record.getEnrolnum()));
      holder.getTv_checknum().setText(String.valueOf(record.getChecknum()));
      holder.getTv_rewards().setText(String.valueOf(record.getRewards()));
   }

   @Override
   public MorncheckmatchRecordAdapter.RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
      // layout params.
      View view = LayoutInflater.from(parent.getContext()).inflate(2131427601, parent, false);
      return new MorncheckmatchRecordAdapter.RecordHolder(view);
   }

   public static final class RecordHolder extends RecyclerView.ViewHolder {
      public final TextView tv_period;
      public final TextView tv_enrolnum;
      public final TextView tv_checknum;
      public final TextView tv_rewards;

      public final TextView getTv_period() {
         return this.tv_period;
      }

      public final TextView getTv_enrolnum() {
         return this.tv_enrolnum;
      }

      public final TextView getTv_checknum() {
         return this.tv_checknum;
      }

      public final TextView getTv_rewards() {
         return this.tv_rewards;
      }

      /**
       * Each text view is found once per created row, so binding does not search the view tree
       * again.
       */
      public RecordHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(2131232286);
         this.tv_period = (TextView)view;
         view = itemView.findViewById(2131232268);
         this.tv_enrolnum = (TextView)view;
         view = itemView.findViewById(2131232255);
         this.tv_checknum = (TextView)view;
         view = itemView.findViewById(2131232290);
         this.tv_rewards = (TextView)view;
      }
   }
}
