/*
 * Binds a list of MeData rows to RecyclerView items, all inflated from one row layout, and shows
 * each row's icon and description. Rows of type ONGOING_NOTIFICATION show a switch image that
 * reflects checked in place of the arrow. A tap on any row goes to the optional
 * OnItemClickListener, with the bound position and the row view. The adapter reads the click
 * listener when a tap happens, so setting it later also covers rows that are already bound.
 */
package app.me.menu;

import app.ads.OnItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 个人中心菜单
 */
public final class MeMenuAdapter extends RecyclerView.Adapter<MeMenuAdapter.MeMenuViewHolder> {
    @NotNull
    public final List<MeData> items;
    @Nullable
    public OnItemClickListener clickListener;

    public MeMenuAdapter(@NotNull List<MeData> data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }

    /**
     * Looks up the four child views of one row once, when the holder is created, so each bind
     * reuses them without searching the view tree again.
     */
    public static final class MeMenuViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView iconView;
        @NotNull
        public final TextView descView;
        @NotNull
        public final ImageView arrowView;
        @NotNull
        public final ImageView switchView;

        public MeMenuViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Each lookup is null-checked. A row layout that lacks any of these ids fails here,
            // when the holder is created, and not later during binding.
            View view = itemView.findViewById(R.id.icon);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.icon)");
            this.iconView = (ImageView) view;
            View child = itemView.findViewById(com.synolix.weather.R.id.desc);
            Intrinsics.checkNotNullExpressionValue(child, "itemView.findViewById(R.id.desc)");
            this.descView = (TextView) child;
            child = itemView.findViewById(com.synolix.weather.R.id.arrow);
            Intrinsics.checkNotNullExpressionValue(child, "itemView.findViewById(R.id.arrow)");
            this.arrowView = (ImageView) child;
            child = itemView.findViewById(com.synolix.weather.R.id.switchButton);
            Intrinsics.checkNotNullExpressionValue(child, "itemView.findViewById(R.id.switchButton)");
            this.switchView = (ImageView) child;
        }

        @NotNull
        public final ImageView getArrowView() {
            return this.arrowView;
        }

        @NotNull
        public final TextView getDescView() {
            return this.descView;
        }

        @NotNull
        public final ImageView getIconView() {
            return this.iconView;
        }

        @NotNull
        public final ImageView getSwitchView() {
            return this.switchView;
        }
    }

    @NotNull
    @Override
    public MeMenuViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the row gets the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.synolix.weather.R.layout.view_me_menu_item_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MeMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull MeMenuViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getIconView().setImageResource(this.items.get(position).getImage());
        holder.getDescView().setText(this.items.get(position).getDesc());
        // A new listener is set on every bind, and it captures the position it was bound with. If
        // rows move without a rebind, it reports the old index.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // -1 is RecyclerView's NO_POSITION value. Taps reported at that position
                        // are dropped.
                        if (position != -1) {
                            OnItemClickListener listener = MeMenuAdapter.this.clickListener;
                            if (listener != null) {
                                listener.onClick(position, holder.itemView);
                            }
                        }

                    }
                });
        // Both branches set both views because holders are reused across rows of different types.
        // The hidden view is INVISIBLE, not GONE, so it still takes up its space.
        if (this.items.get(position).getType() == MeItemType.ONGOING_NOTIFICATION) {
            holder.getSwitchView().setVisibility(ImageView.VISIBLE);
            holder.getArrowView().setVisibility(ImageView.INVISIBLE);
            // The switch image only mirrors checked: the on drawable when it is true, the off
            // drawable when false. The adapter never changes checked itself.
            holder.getSwitchView().setImageResource(this.items.get(position).isChecked() ? com.synolix.weather.R.drawable.icon_switch_on :
                    com.synolix.weather.R.drawable.icon_switch_off);
        } else {
            holder.getSwitchView().setVisibility(ImageView.INVISIBLE);
            holder.getArrowView().setVisibility(ImageView.VISIBLE);
        }
    }

    /**
     * Replaces any earlier listener. Bound rows read this field when tapped, so they use the new
     * listener without being rebound.
     */
    public final void setClickListener(@NotNull OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
