/*
 * Holds one withdrawal history entry as four non-null strings fixed at construction, with
 * value-based equality over all of them.
 */
package app.ui.withdraw;

import kotlin.jvm.internal.Intrinsics;

public final class WithdrawRecordData {
  public final String title;
  public final String date;
  public final String money;
  public final String operation;

  public final String getDate() {
    return this.date;
  }

  public final String getMoney() {
    return this.money;
  }

  public final String getOperation() {
    return this.operation;
  }

  public final String getTitle() {
    return this.title;
  }

  /**
   * Every argument must be non-null; Intrinsics throws on the first null before any field is set.
   */
  public WithdrawRecordData(String title, String date, String money, String operation) {
    super();
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(date, "date");
    Intrinsics.checkParameterIsNotNull(money, "money");
    Intrinsics.checkParameterIsNotNull(operation, "operation");
    this.title = title;
    this.date = date;
    this.money = money;
    this.operation = operation;
  }

  @Override
  public boolean equals(Object other) {
    // The same instance is equal at once; otherwise the other object must be a WithdrawRecordData
    // with equal fields.
    if (this != other) {
      if (other instanceof WithdrawRecordData) {
        WithdrawRecordData record = (WithdrawRecordData)other;
        if (Intrinsics.areEqual(this.title, record.title) && Intrinsics.areEqual(this.date, record.date) && Intrinsics.areEqual(this.money, record.money) && Intrinsics.areEqual(this.operation, record.operation)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    String text = this.title;
    // Combines the four string hashes with the multiply-by-31 chain in field order; since the
    // constructor rejects null, the zero fallback is never taken.
    int result = (text != null ? text.hashCode() : 0) * 31;
    text = this.date;
    int partial = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.money;
    result = (partial + (text != null ? text.hashCode() : 0)) * 31;
    text = this.operation;
    return result + (text != null ? text.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Output takes the form WithdrawRecordData(title=..., date=..., money=..., operation=...),
    // with each value printed as is.
    StringBuilder builder = (new StringBuilder()).append("WithdrawRecordData(title=").append(this.title).append(", date=").append(this.date).append(", money=").append(this.money).append(", operation=");
    return builder.append(this.operation).append(")").toString();
  }
}
