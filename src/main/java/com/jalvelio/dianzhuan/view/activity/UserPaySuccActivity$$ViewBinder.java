/*
 * Binds the nine views of UserPaySuccActivity by looking each id up in the source view and casting
 * it to the field's declared type. It then returns an unbinder that sets those same fields back to
 * null. bind must run before the activity touches any of these fields, and each binding may be
 * unbound only once.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserPaySuccActivity$$ViewBinder<T extends UserPaySuccActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind fail with the quoted
   * field name in the message instead of leaving a null field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    PaySuccUnbinder<T> unbinder = createUnbinder(target);
    target.tvPaySuccess = finder.castView(finder.findRequiredView(source, R.id.tv_pay_success, "field 'tvPaySuccess'"), R.id.tv_pay_success, "field 'tvPaySuccess'");
    target.tvAmountMsg = finder.castView(finder.findRequiredView(source, R.id.tv_amount_msg, "field 'tvAmountMsg'"), R.id.tv_amount_msg, "field 'tvAmountMsg'");
    target.tvPayBalance = finder.castView(finder.findRequiredView(source, R.id.tv_pay_balance, "field 'tvPayBalance'"), R.id.tv_pay_balance, "field 'tvPayBalance'");
    target.tvPayType = finder.castView(finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'"), R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayWey = finder.castView(finder.findRequiredView(source, R.id.tv_pay_wey, "field 'tvPayWey'"), R.id.tv_pay_wey, "field 'tvPayWey'");
    target.payWey = finder.castView(finder.findRequiredView(source, R.id.pay_wey, "field 'payWey'"), R.id.pay_wey, "field 'payWey'");
    target.llFriend = finder.castView(finder.findRequiredView(source, R.id.ll_friend, "field 'llFriend'"), R.id.ll_friend, "field 'llFriend'");
    target.btnPaySuccRob = finder.castView(finder.findRequiredView(source, R.id.btn_pay_succ_rob, "field 'btnPaySuccRob'"), R.id.btn_pay_succ_rob, "field 'btnPaySuccRob'");
    target.btnPaySuccRecord = finder.castView(finder.findRequiredView(source, R.id.btn_pay_succ_record, "field 'btnPaySuccRecord'"), R.id.btn_pay_succ_record, "field 'btnPaySuccRecord'");
    return unbinder;
  }

  /**
   * This step is protected and can be overridden, so a subclass binder can supply an unbinder that
   * also clears its own extra fields.
   */
  protected PaySuccUnbinder<T> createUnbinder(T target) {
    return new PaySuccUnbinder<T>(target);
  }

  protected static class PaySuccUnbinder<T extends UserPaySuccActivity> implements Unbinder {
    private T target;

    protected PaySuccUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws because the first call nulled target. Dropping the reference also stops
     * the unbinder from keeping the activity reachable.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tvPaySuccess = null;
      target.tvAmountMsg = null;
      target.tvPayBalance = null;
      target.tvPayType = null;
      target.tvPayWey = null;
      target.payWey = null;
      target.llFriend = null;
      target.btnPaySuccRob = null;
      target.btnPaySuccRecord = null;
    }
  }
}
