package com.synolix.weather.sky.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import java.util.List;

/**
 * Drives a RecyclerView of news categories in which one entry at a time is highlighted. mPosition
 * holds the selected index. onBindViewHolder styles each row by comparing its position with it,
 * and a click or setCurrentPosition moves the selection and rebinds every row. Clicks also go to
 * the ITypeClickListener given to the constructor, and getCurrentType reads the type of the
 * selected entry.
 */
public final class NewsTypeAdapter extends RecyclerView.Adapter<NewsTypeAdapter.NewsTypeHolder> {
   /**
    * Defaults to 0, so the first entry shows as selected until a click or setCurrentPosition
    * changes it. It must stay a valid index into data for getCurrentType.
    */
   public int mPosition;
   public List<NewsType> data;
   public final NewsTypeAdapter.ITypeClickListener itemClickListener;

   public final List<NewsType> getData() {
      return this.data;
   }

   /**
    * Replaces the list without notifying the RecyclerView, so rows show the new entries only after
    * the next rebind.
    */
   public final void setData(List<NewsType> data) {
      this.data = data;
   }

   public final NewsTypeAdapter.ITypeClickListener getItemClickListener() {
      return this.itemClickListener;
   }

   @Override
   public void onBindViewHolder(final NewsTypeAdapter.NewsTypeHolder holder, final int position) {
      holder.getTvName().setText(((NewsType)this.data.get(position)).getName());
      // The selected row gets the selected state, a visible tag, 18sp text and colorPrimary. Other
      // rows are unselected, hide the tag with GONE so it takes no space, and use 16sp text in
      // color_999999. Both branches set all four properties because recycled holders keep whatever
      // the previous row set.
      if (position == this.mPosition) {
         holder.getTvName().setSelected(true);
         holder.getTvTag().setVisibility(View.VISIBLE);
         holder.getTvName().setTextSize(18.0F);
         TextView tvName = holder.getTvName();
         View itemView = holder.itemView;
         tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
      } else {
         holder.getTvName().setSelected(false);
         holder.getTvTag().setVisibility(View.GONE);
         holder.getTvName().setTextSize(16.0F);
         TextView tvName = holder.getTvName();
         View itemView = holder.itemView;
         tvName.setTextColor(ContextCompat.getColor(itemView.getContext(),
                 com.synolix.weather.R.color.color_999999));
      }

      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Example: clicking the row at position 2 sets mPosition to 2 and rebinds all rows so
            // only that row is highlighted. It then reports 2 to the listener.
            NewsTypeAdapter.this.mPosition = position;
            NewsTypeAdapter.this.notifyDataSetChanged();
            NewsTypeAdapter.this.getItemClickListener().itemClick(position);
         }
      });
   }

   @Override
   public int getItemCount() {
      return this.data.size();
   }

   @Override
   public NewsTypeAdapter.NewsTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(2131427602, parent, false);
      return new NewsTypeAdapter.NewsTypeHolder(view);
   }

   public final void setCurrentPosition(int position) {
      this.mPosition = position;
      this.notifyDataSetChanged();
   }

   /**
    * Reads the entry at the current selection, so data must hold at least mPosition + 1 entries.
    */
   public final int getCurrentType() {
      return ((NewsType)this.data.get(this.mPosition)).getType();
   }

   public NewsTypeAdapter(List<NewsType> data, NewsTypeAdapter.ITypeClickListener itemClickListener) {
      super();
      this.data = data;
      this.itemClickListener = itemClickListener;
   }

   public interface ITypeClickListener {
      void itemClick(int position);
   }

   public static final class NewsTypeHolder extends RecyclerView.ViewHolder {
      public final TextView tvName;
      public final TextView tvTag;

      public final TextView getTvName() {
         return this.tvName;
      }

      public final TextView getTvTag() {
         return this.tvTag;
      }

      /**
       * Both text views are looked up once when the row is created and reused on every bind.
       */
      public NewsTypeHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(2131232213);
         this.tvName = (TextView)view;
         view = itemView.findViewById(2131232231);
         this.tvTag = (TextView)view;
      }
   }
}
