/*
 * Feeds a RecyclerView step ranking made of two kinds of rows: ranking rows and one divider row.
 * refreshData rebuilds the shared data list in a fixed order (the viewer's own entry, the numbered
 * first list, an empty placeholder, then the second list) and then notifies the view.
 * getItemViewType treats an entry with an empty user id as the divider, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills only ranking rows, choosing colour, icon
 * and background by position, and a tap on another user's row opens that user's grab page.
 */
package com.synolix.weather.modules.walkwhole;

import app.ads.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.synolix.weather.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;

public final class StepsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rebuilt in place by refreshData; styling depends on position here, where position 0 is the
     * viewer's own entry and positions 1 to 3 are the start of the first list.
     */
    public List<RankingBean> data = new ArrayList<>();
    public final Context context;

    /**
     * View type values returned by getItemViewType; onCreateViewHolder inflates a ranking row for
     * any value other than FLAG_TYPE_SPLIT.
     */
    public static final int FLAG_TYPE_ITEM = 101;
    public static final int FLAG_TYPE_SPLIT = 102;
    public static final Companion Companion = new Companion();

    public final Context getContext() {
        return this.context;
    }

    public StepsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty covers both null and empty, so the placeholder added by refreshData
        // becomes the divider, as would any other entry lacking a user id.
        if (TextUtils.isEmpty(data.get(position).getUserid())) {
            return FLAG_TYPE_SPLIT;
        } else {
            return FLAG_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (this.getItemViewType(position) == FLAG_TYPE_ITEM) {
            RankingListHolder mHolder = (RankingListHolder) holder;

            // Held in a reference wrapper so the click listener created below reads this
            // position's bean.
            Ref.ObjectRef<RankingBean> rankingBean = new Ref.ObjectRef<>();
            rankingBean.element = data.get(position);

            mHolder.getTvOrder().setText(String.valueOf(rankingBean.element.getUserorder()));
            mHolder.getTvUserName().setText(rankingBean.element.getUsername());
            mHolder.getTvSteps().setText(rankingBean.element.getSteps() + "步");
            if (TextUtils.isEmpty(rankingBean.element.getImgurl())) {
                // Clearing cancels any Glide load still pending for this recycled view, so it
                // cannot later replace the fixed default image.
                Glide.with(context).clear(mHolder.getIvHead());
                mHolder.getIvHead().setImageResource(2131165589);
            } else {
                // Corner radius is 22dp converted to pixels for the current screen density.
                Glide.with(context).load(rankingBean.element.getImgurl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) AppUtils.INSTANCE.dpToPx(22f)))).into(mHolder.getIvHead());
            }

            if (1 == rankingBean.element.getBegrab()) {
                mHolder.getIvBegrab().setVisibility(View.VISIBLE);
            } else {
                mHolder.getIvBegrab().setVisibility(View.GONE);
            }

            //前3排名显示主色调
            if (position < 4) {
                // Positions 0 to 3 get the primary colour: the viewer's own entry at 0 plus the
                // entries refreshData numbered 1 to 3.
                mHolder.getTvSteps().setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                mHolder.getTvSteps().setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
            }

            //前3显示图标
            if (position == 1) {
                // Positions 1, 2 and 3 each swap the order number for a fixed image; every branch
                // sets both views' visibility because a recycled holder keeps the state of its
                // last bind.
                mHolder.getTvOrder().setVisibility(View.GONE);
                mHolder.getIvFlag().setVisibility(View.VISIBLE);
                mHolder.getIvFlag().setImageResource(2131165889);
            } else if (position == 2) {
                mHolder.getTvOrder().setVisibility(View.GONE);
                mHolder.getIvFlag().setVisibility(View.VISIBLE);
                mHolder.getIvFlag().setImageResource(2131165891);
            } else if (position == 3) {
                mHolder.getTvOrder().setVisibility(View.GONE);
                mHolder.getIvFlag().setVisibility(View.VISIBLE);
                mHolder.getIvFlag().setImageResource(2131165890);
            } else {
                mHolder.getTvOrder().setVisibility(View.VISIBLE);
                mHolder.getIvFlag().setVisibility(View.GONE);
            }

            //自己的信息使用不同背景色
            if ("1".equals(rankingBean.element.getMe()) && position > 0) {
                // Position 0 is excluded, so the pinned entry at the top stays white even when it
                // is flagged as the viewer's; a matching entry further down is tinted.
                mHolder.getClItemRoot().setBackgroundColor(
                        ContextCompat.getColor(context, R.color.item_bg_min_steps_user)
                );
            } else {
                mHolder.getClItemRoot().setBackgroundColor(
                        ContextCompat.getColor(context, R.color.white_ffffff)
                );
            }

            //用户排行点击查看
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Taps on the viewer's own entry do nothing. A new listener is set on each
                    // bind, replacing the one left from the holder's previous item.
                    if (!"1".equals(rankingBean.element.getMe())) {
                        GrabGlodActivity.Companion.startActivity(getContext(), rankingBean.element.getUserid());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == FLAG_TYPE_SPLIT) {
            // Inflated with attachToRoot false because RecyclerView attaches the view itself; the
            // parent is still passed so its layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ranking_list_split, parent, false);
            holder = new SplitHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ranking_list, parent, false);
            holder = new RankingListHolder(view);
        }
        return holder;
    }

    public final void refreshData(RankingListResponse rankingListResponse) {
        this.data.clear();
        // The viewer's own entry goes first and keeps whatever userorder the response gave it.
        this.data.add(rankingListResponse.getUserpage());
        int i = 0;
        for (Object item : rankingListResponse.getFirstlist()) {
            int order = i + 1;
            // Reached only if the counter wraps past Integer.MAX_VALUE; it then raises the Kotlin
            // index overflow error instead of writing negative orders.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            ((RankingBean) item).setUserorder(order);
            // Orders are assigned from 1, e.g. a three-entry first list gets 1, 2 and 3 at
            // positions 1 to 3.
            this.data.add((RankingBean) item);
            i = order;
        }

        // Placeholder built from empty strings and zeros; getItemViewType turns it into the
        // divider between the two lists.
        this.data.add(new RankingBean(0, new ArrayList<Integer>(), new ArrayList<GrabBean>(), "", "", "", 0,
                "", "", 0));

        // Second-list entries are added as received, keeping their own userorder values.
        this.data.addAll(rankingListResponse.getSecondlist());

        // Full refresh, so every row rebinds and its position-based styling matches the rebuilt
        // order.
        this.notifyDataSetChanged();
    }


    /**
     * 分割线
     */
    public static final class SplitHolder extends RecyclerView.ViewHolder {
        public SplitHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 排行榜
     */
    public static final class RankingListHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout clItemRoot;
        public final TextView tvOrder;
        public final ImageView ivFlag;
        public final ImageView ivHead;
        public final TextView tvUserName;
        public final TextView tvSteps;
        public final ImageView ivBegrab;

        public RankingListHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder; these casts fail if the layout changes a
            // view's type.
            View view = itemView.findViewById(R.id.clItemRoot);
            this.clItemRoot = (ConstraintLayout) view;
            View child = itemView.findViewById(R.id.tvOrder);
            this.tvOrder = (TextView) child;
            child = itemView.findViewById(R.id.ivFlag);
            this.ivFlag = (ImageView) child;
            child = itemView.findViewById(R.id.iv_head);
            this.ivHead = (ImageView) child;
            child = itemView.findViewById(R.id.tvUserName);
            this.tvUserName = (TextView) child;
            child = itemView.findViewById(R.id.tvSteps);
            this.tvSteps = (TextView) child;
            child = itemView.findViewById(R.id.ivBegrab);
            this.ivBegrab = (ImageView) child;
        }

        public final ConstraintLayout getClItemRoot() {
            return this.clItemRoot;
        }

        public final TextView getTvOrder() {
            return this.tvOrder;
        }

        public final ImageView getIvFlag() {
            return this.ivFlag;
        }

        public final ImageView getIvHead() {
            return this.ivHead;
        }

        public final TextView getTvUserName() {
            return this.tvUserName;
        }

        public final TextView getTvSteps() {
            return this.tvSteps;
        }

        public final ImageView getIvBegrab() {
            return this.ivBegrab;
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
