/*
 * Models one withdrawal option for display and selection. Six fields are fixed at construction,
 * while enabled and selected can change, selected through setSelected. equals, hashCode and
 * toString cover all eight fields, so two options are equal only when their enabled and selected
 * states also match.
 */
package app.ui.withdraw;

import kotlin.jvm.internal.Intrinsics;

public final class WithdrawData {
  //提现id
  public final int id;
  //金币说明
  public final String goldExplain;
  //提现需要打卡状态:1-需要，其他-不需要
  public final int checkStatus;
  //提现金额
  public final String money;
  //金币数量
  public final int coinsCost;
  //是否是新人专享
  public final boolean newerOnly;
  //是否可用
  public boolean enabled;
  //当前是否选中
  public boolean selected;

  /**
   * 提现id
   */
  public final int getId() {
    return this.id;
  }

  /**
   * 金币说明
   */
  public final String getGoldExplain() {
    return this.goldExplain;
  }

  /**
   * 打卡状态
   */
  public final int getCheckStatus() {
    return this.checkStatus;
  }

  /**
   * 金额
   */
  public final String getMoney() {
    return this.money;
  }

  /**
   * 金币数量
   */
  public final int getCoinsCost() {
    return this.coinsCost;
  }

  /**
   * 是否是新人专享
   */
  public final boolean isNewerOnly() {
    return this.newerOnly;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final boolean isSelected() {
    return this.selected;
  }

  /**
   * Changing the selection also changes equals and hashCode, so an instance should not be changed
   * while it is a key in a hash-based collection.
   */
  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * goldexplain and money must be non-null; Intrinsics throws on null before any field is
   * assigned.
   */
  public WithdrawData(int id, String goldexplain, int checkStatus, String money, int coinsCost, boolean newerOnly, boolean enabled, boolean selected) {
    super();
    Intrinsics.checkParameterIsNotNull(goldexplain, "goldexplain");
    Intrinsics.checkParameterIsNotNull(money, "money");
    this.id = id;
    this.goldExplain = goldexplain;
    this.checkStatus = checkStatus;
    this.money = money;
    this.coinsCost = coinsCost;
    this.newerOnly = newerOnly;
    this.enabled = enabled;
    this.selected = selected;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof WithdrawData) {
        WithdrawData data = (WithdrawData)other;
        // Compares every field, including the changeable enabled and selected flags; string fields
        // go through Intrinsics.areEqual, which treats two nulls as equal.
        if (this.id == data.id && Intrinsics.areEqual(this.goldExplain, data.goldExplain) && this.checkStatus == data.checkStatus && Intrinsics.areEqual(this.money, data.money) && this.coinsCost == data.coinsCost && this.newerOnly == data.newerOnly && this.enabled == data.enabled && this.selected == data.selected) {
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
    // Folds each field into the result with the usual multiply-by-31 chain, counting booleans as 1
    // or 0; for example, id 2 starts the result at 62.
    int result = this.id * 31;
    String text = this.goldExplain;
    result = (result + (text != null ? text.hashCode() : 0)) * 31 + this.checkStatus;
    result *= 31;
    text = this.money;
    result = (result + (text != null ? text.hashCode() : 0)) * 31 + this.coinsCost;
    result *= 31;
    result = (result + (this.newerOnly ? 1 : 0)) * 31;
    result = (result + (this.enabled ? 1 : 0)) * 31;
    result += this.selected ? 1 : 0;
    return result;
  }

  @Override
  public String toString() {
    // The labels use withDrawId, goldexplain, checkwithdrawstatus and enable rather than the field
    // names, so logs show those spellings.
    StringBuilder builder = (new StringBuilder()).append("WithdrawData(withDrawId=").append(this.id).append(", goldexplain=").append(this.goldExplain).append(", checkwithdrawstatus=").append(this.checkStatus).append(", money=").append(this.money).append(", coinsCost=").append(this.coinsCost).append(", newerOnly=").append(this.newerOnly).append(", enable=").append(this.enabled).append(", isSelected=").append(this.selected).append(")");
    return builder.toString();
  }
}
