/*
 * Binds withdrawal history records to list rows, one inflated row per record. Each row shows the
 * title joined to the amount, the date and the operation text, read straight from the record's
 * fields.
 */
package app.ui.withdraw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;

import java.util.List;

public final class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.RecordViewHolder> {
  /**
   * Kept as the caller's list; its size is the item count, so edits need a notify call before they
   * show.
   */
  public final List<WithdrawRecordData> records;

  @Override
  public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    // Rows are inflated without being attached to the parent; RecyclerView attaches them itself.
    View view = (LayoutInflater.from(parent.getContext())).inflate(2131427621, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new RecordViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecordViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    WithdrawRecordData record = (WithdrawRecordData)this.records.get(position);
    // Title and money are joined with no separator: title "Withdraw" and money "5" give
    // "Withdraw5".
    holder.getTitleView().setText(record.getTitle() + record.getMoney());
    holder.getDateView().setText(record.getDate());
    holder.getOperationView().setText(record.getOperation());
  }

  @Override
  public int getItemCount() {
    return this.records.size();
  }

  /**
   * The data list must be non-null; a null list throws.
   */
  public WithdrawRecordAdapter(List<WithdrawRecordData> data) {
    super();
    Intrinsics.checkParameterIsNotNull(data, "data");
    this.records = data;
  }

  /**
   * Caches the title, date and operation text views, found once in the row; a row layout missing
   * any of these ids makes construction throw.
   */
  public static final class RecordViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView dateView;
    public final TextView operationView;

    public RecordViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.withdrawTitle);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.withdrawTitle)");
      this.titleView = (TextView)view;
      view = itemView.findViewById(R.id.date);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.date)");
      this.dateView = (TextView)view;
      view = itemView.findViewById(R.id.operation);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.operation)");
      this.operationView = (TextView)view;
    }

    public final TextView getDateView() {
      return this.dateView;
    }

    public final TextView getOperationView() {
      return this.operationView;
    }

    public final TextView getTitleView() {
      return this.titleView;
    }
  }
}
