/*
 * Binds one row per Signlist entry, showing its day order, a signed mark when the entry's signflag
 * is 1, and an icon chosen by its bigtype. Each bind resets the visibility of every view, so
 * recycled holders do not carry the previous row's state.
 */
package com.synolix.weather.modules.walkwhole;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SignPhoneAdpter  extends RecyclerView.Adapter<SignPhoneAdpter.SignPhoneHolder>{

    /**
     * Rows are bound in list order, and getItemCount follows the list's size.
     */
    public List<Signlist> data;
    public SignPhoneAdpter(List<Signlist> data)
    {
        super();
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.data = data;
    }
    public SignPhoneHolder onCreateViewHolder( ViewGroup parent,int  viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427613,parent,false);
        Intrinsics.checkExpressionValueIsNotNull(view,"LayoutInflater.from(pare…m_signphone,parent,false)");
       return new SignPhoneAdpter.SignPhoneHolder(view);
    }
    public void onBindViewHolder( SignPhoneAdpter.SignPhoneHolder holder,int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Shows getDayorder() itself rather than position+1, so the labels follow the data even if
        // entries skip days.
        holder.getTvDay().setText( String.valueOf(this.data.get(position).getDayorder()) );
        // Sets the first icon up front; the bigtype branch below sets it again or hides the image.
        holder.getImage().setImageResource(2131165919);
        // Any signflag other than 1, including 0, hides the mark; both branches are needed because
        // holders are recycled.
        if(this.data.get(position).getSignflag()==1)
        {
            holder.getIvSigned().setVisibility(View.VISIBLE);
        }
        else
            holder.getIvSigned().setVisibility(View.GONE);
        // The reward type picks the icon; other types show none
        if(this.data.get(position).getBigtype()==1)
        {
            holder.getImage().setVisibility(View.VISIBLE);
            holder.getImage().setImageResource(2131165919);
        }
        else if(this.data.get(position).getBigtype()==2)
        {
            holder.getImage().setVisibility(View.VISIBLE);
            holder.getImage().setImageResource(2131165856);
        }
        else
        {
            holder.getImage().setVisibility(View.GONE);
        }

    }

    public int getItemCount() {
        return this.data.size();
    }

    public final List<Signlist> getData() {
        return this.data;
    }

    /**
     * Replaces the list without notifying the adapter, so rows already bound keep their old
     * content until they are rebound.
     */
    public final void setData( List<Signlist> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        this.data = data;
    }



    public static final class SignPhoneHolder extends RecyclerView.ViewHolder {
        public final TextView tvDay;
        public final ImageView image;

        public final ImageView getIvSigned() {
            return this.ivSigned;
        }

        public final ImageView ivSigned;
        public final TextView getTvDay() {
            return this.tvDay;
        }

        public final ImageView getImage() {
            return this.image;
        }

        /**
         * All three views are looked up once here and reused on every bind.
         */
        public SignPhoneHolder( View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.tvDay);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvDay)");
            this.tvDay = (TextView)view;
            view = itemView.findViewById(com.synolix.weather.R.id.image);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.image)");
            this.image = (ImageView)view;
            view = itemView.findViewById(R.id.ivSigned);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.ivSigned)");
            this.ivSigned = (ImageView)view;
        }
    }
}
