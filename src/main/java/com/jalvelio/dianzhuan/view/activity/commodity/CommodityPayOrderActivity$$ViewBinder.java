/*
 * Wires CommodityPayOrderActivity's six pay-screen views to views found by id: two text fields,
 * two radio buttons, their radio group and the confirm button. It returns an unbinder that clears
 * the same six fields.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class CommodityPayOrderActivity$$ViewBinder<T extends CommodityPayOrderActivity> implements ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final Finder finder, T target, Object source) {
    CommodityPayOrderActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // Each pair of lines looks a view up, failing with the quoted field name if the id is missing
    // from the layout, then casts it to the field's declared type before assigning it.
    view = finder.findRequiredView(source, R.id.tv_pay_total, "field 'tvPayTotal'");
    target.tvPayTotal = finder.castView(view, R.id.tv_pay_total, "field 'tvPayTotal'");
    view = finder.findRequiredView(source, R.id.tv_pay_user_balance, "field 'tvPayUserBalance'");
    target.tvPayUserBalance = finder.castView(view, R.id.tv_pay_user_balance, "field 'tvPayUserBalance'");
    view = finder.findRequiredView(source, R.id.btn_wpay, "field 'btnWpay'");
    target.btnWpay = finder.castView(view, R.id.btn_wpay, "field 'btnWpay'");
    view = finder.findRequiredView(source, R.id.btn_balance, "field 'btnBalance'");
    target.btnBalance = finder.castView(view, R.id.btn_balance, "field 'btnBalance'");
    view = finder.findRequiredView(source, R.id.user_goods_pay_methods, "field 'userGoodsPayMethods'");
    target.userGoodsPayMethods = finder.castView(view, R.id.user_goods_pay_methods, "field 'userGoodsPayMethods'");
    view = finder.findRequiredView(source, R.id.btn_user_goods_pay_certain, "field 'btnUserGoodsPayCertain'");
    target.btnUserGoodsPayCertain = finder.castView(view, R.id.btn_user_goods_pay_certain, "field 'btnUserGoodsPayCertain'");
    return viewBinding;
  }

  /**
   * Kept as a separate protected method so a subclass of this binder can supply its own
   * ViewUnbinder.
   */
  protected CommodityPayOrderActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new CommodityPayOrderActivity$$ViewBinder.ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends CommodityPayOrderActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeat call, since the first call nulled target after resetting the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetFields(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the activity holds no view references after
     * unbind.
     */
    protected void resetFields(T target) {
      target.tvPayTotal = null;
      target.tvPayUserBalance = null;
      target.btnWpay = null;
      target.btnBalance = null;
      target.userGoodsPayMethods = null;
      target.btnUserGoodsPayCertain = null;
    }
  }
}
