/*
 * Binds a list of withdrawal options into fixed-size grid cells and reports clicks on enabled
 * ones. Each cell is sized from the container width, coloured by its enabled state, given a
 * selected or unselected background, and shows a label only for newcomer-only options. A click
 * reaches the listener, with the position and content view, only when the item is enabled and a
 * listener has been set.
 */
package app.ui.withdraw;

import app.ads.OnItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;
import com.synolix.weather.WPApplication;

import java.util.List;

public final class WithdrawOptionAdapter extends RecyclerView.Adapter<WithdrawOptionAdapter.OptionViewHolder> {

  /**
   * Null until setListener is called; clicks before then are dropped.
   */
  public OnItemClickListener listener;

  /**
   * The caller's list is kept as given, so changes to it must be followed by a notify call before
   * the grid shows them.
   */
  public final List<WithdrawData> items;
  public final int containerWidth;

  public WithdrawOptionAdapter(List<WithdrawData> data, int containerWidth) {
    super();
    Intrinsics.checkParameterIsNotNull(data, "data");
    this.items = data;
    this.containerWidth = containerWidth;
  }

  @Override
  public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    View view = LayoutInflater.from(parent.getContext()).inflate(2131427620, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    // three options per row
    int width = this.containerWidth / 3;
    // The width is integer-divided before scaling: a 1000 px container gives cells 333 px wide and
    // 333 × 0.77 = 256.41, cut to 256 px high.
    double height = (double)(this.containerWidth / 3) * 0.77;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int)height);
    view.setLayoutParams(layoutParams);
    return new OptionViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final OptionViewHolder holder, final int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    final WithdrawData item = (WithdrawData)this.items.get(position);
    holder.getMoneyView().setText(item.getMoney());
    holder.getCoinsView().setText(item.getGoldExplain());
    // Both text views get the same colour for a given state; the second line only writes the
    // condition the other way round.
    holder.getMoneyView().setTextColor(WPApplication.Companion.getAppContext().getResources().getColor(item.isEnabled() ? 2131034486 : 2131034293));
    holder.getCoinsView().setTextColor(WPApplication.Companion.getAppContext().getResources().getColor(!item.isEnabled() ? 2131034293 : 2131034486));
    if(item.isSelected()) {
      holder.getContentView().setBackgroundResource(2131166422);
    } else {
      holder.getContentView().setBackgroundResource(2131166423);
    }
    // The label's background follows the enabled state and its text follows checkStatus, where 1
    // selects the first text.
    if (item.isNewerOnly()) {
      holder.getNewerOnlyLabel().setVisibility(View.VISIBLE);
      if (item.isEnabled()) {
        holder.getNewerOnlyLabel().setBackgroundResource(2131166426);
      } else {
        holder.getNewerOnlyLabel().setBackgroundResource(2131166427);
      }

      if (item.getCheckStatus() == 1) {
        holder.getNewerOnlyLabel().setText("打卡专享");
      } else {
        holder.getNewerOnlyLabel().setText("新人专享");
      }
    } else {
      // Hiding the label here matters because holders are reused and may still show it from an
      // earlier newcomer-only item.
      holder.getNewerOnlyLabel().setVisibility(View.GONE);
    }

    holder.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // -1 is RecyclerView.NO_POSITION; a click at that position is ignored.
        if (position == -1){
          return;
        }
        // Disabled options swallow the click without notifying the listener.
        if (item.isEnabled()) {
          OnItemClickListener listener = WithdrawOptionAdapter.this.listener;
          if (listener != null) {
            listener.onClick(position, holder.getContentView());
          }
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  /**
   * Requires a non-null listener; passing null throws.
   */
  public final void setListener(OnItemClickListener listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.listener = listener;
  }

  /**
   * Looks up the content view, label, coin text and money text once per holder; a layout lacking
   * any of those ids makes construction throw.
   */
  public static final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final View contentView;
    public final TextView newerOnlyLabel;
    public final TextView coinsView;
    public final TextView moneyView;

    public OptionViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.contentView);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.contentView)");
      contentView = view;
      view = itemView.findViewById(R.id.newerOnlyLabel);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.newerOnlyLabel)");
      newerOnlyLabel = (TextView)view;
      view = itemView.findViewById(R.id.coins);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.coins)");
      coinsView = (TextView)view;
      view = itemView.findViewById(R.id.currentMoneyTextView);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.currentMoneyTextView)");
      moneyView = (TextView)view;
    }

    /**
     * 内容view
     */
    public final View getContentView() {
      return this.contentView;
    }

    public final TextView getNewerOnlyLabel() {
      return this.newerOnlyLabel;
    }

    public final TextView getCoinsView() {
      return  this.coinsView;
    }

    public final TextView getMoneyView() {
      return  this.moneyView;
    }
  }
}
