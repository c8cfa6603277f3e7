/*
 * Looks up each of the order screen's five widgets by resource id in the given source, casts it to
 * the field's declared type and stores it on the target activity. It then returns a Binding that
 * can later null those same fields. Butter Knife's findRequiredView fails when an id is absent, so
 * the layout must contain all five.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.widget.MultiLineRadioGroup;

public class UserOrderActivity$$ViewBinder<T extends UserOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> binding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.rdoBtn_weixin, "field 'rdoBtnWeixin'");
    target.rdoBtnWeixin = finder.castView(view, R.id.rdoBtn_weixin, "field 'rdoBtnWeixin'");
    view = finder.findRequiredView(source, R.id.rdoBtn_zhifubao, "field 'rdoBtnZhifubao'");
    target.rdoBtnZhifubao = finder.castView(view, R.id.rdoBtn_zhifubao, "field 'rdoBtnZhifubao'");
    view = finder.findRequiredView(source, R.id.btn_userpayorder_certain, "field 'btnUserpayorderCertain'");
    target.btnUserpayorderCertain = finder.castView(view, R.id.btn_userpayorder_certain, "field 'btnUserpayorderCertain'");
    view = finder.findRequiredView(source, R.id.rg_choose_recharge_money, "field 'rgChooseRechargMoney'");
    target.rgChooseRechargMoney = finder.castView(view, R.id.rg_choose_recharge_money, "field 'rgChooseRechargMoney'");
    view = finder.findRequiredView(source, R.id.radiogroup_paymethod, "field 'radiogroupPaymethod'");
    target.radiogroupPaymethod = finder.castView(view, R.id.radiogroup_paymethod, "field 'radiogroupPaymethod'");
    return binding;
  }

  /**
   * Protected hook so a subclass can return its own Binding subtype; bind always uses whatever
   * this returns.
   */
  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends UserOrderActivity> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    /**
     * Single use: target is cleared after the first call, so a second unbind throws instead of
     * touching the activity again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Must list the same fields that bind assigns; a field left out here would keep its view
     * referenced after unbinding.
     */
    protected void clearViews(T target) {
      target.rdoBtnWeixin = null;
      target.rdoBtnZhifubao = null;
      target.btnUserpayorderCertain = null;
      target.rgChooseRechargMoney = null;
      target.radiogroupPaymethod = null;
    }
  }
}
