/*
 * Butter Knife view binding for AdapterEntrance.MainHeadersHolder. bind finds eight required views
 * by id, casts each to its field's type and assigns it to the header holder. It returns an
 * unbinder that can clear those same fields exactly once. The holder constructor calls
 * ButterKnife.bind, which leads here, before it touches any of these fields.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

/**
 * The bound T lets subclasses of MainHeadersHolder reuse this binder.
 */
public class AdapterEntrance$MainHeadersHolder$$ViewBinder<T extends AdapterEntrance.MainHeadersHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder exists before any lookup, so a failing lookup leaves earlier fields set.
    AdapterEntrance$MainHeadersHolder$$ViewBinder.MainHeadersHolderUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup throws if the id is missing from source; the description string names the field
    // in the error.
    target.tvMoney = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.tvTime = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.btnIntoRedGroup = finder.<TextView>castView(finder.findRequiredView(source, R.id.btn_into_red_group, "field 'btnIntoRedGroup'"), R.id.btn_into_red_group, "field 'btnIntoRedGroup'");
    target.tvCash = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_cash, "field 'tvCash'"), R.id.tv_cash, "field 'tvCash'");
    target.tvDianCoin = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_dian_coin, "field 'tvDianCoin'"), R.id.tv_dian_coin, "field 'tvDianCoin'");
    // The ids ll_userss_cash_he and ll_userss_coins_he differ from their field names. The
    // description strings record the field names so that errors point to the right member.
    target.llUserssCash = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.ll_userss_cash_he, "field 'llUserssCash'"), R.id.ll_userss_cash_he, "field 'llUserssCash'");
    target.llUserssCoins = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.ll_userss_coins_he, "field 'llUserssCoins'"), R.id.ll_userss_coins_he, "field 'llUserssCoins'");
    target.llHeader = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'"), R.id.ll_header, "field 'llHeader'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected AdapterEntrance$MainHeadersHolder$$ViewBinder.MainHeadersHolderUnbinder<T> createUnbinder(
      T target) {
    return new AdapterEntrance$MainHeadersHolder$$ViewBinder.MainHeadersHolderUnbinder<T>(target);
  }

  protected static class MainHeadersHolderUnbinder<T extends AdapterEntrance.MainHeadersHolder> implements Unbinder {
    private T target;

    protected MainHeadersHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Clears all eight fields that bind assigned, so a holder that outlives its view holds no view
     * references.
     */
    protected void unbindFields(T target) {
      target.tvMoney = null;
      target.tvTime = null;
      target.btnIntoRedGroup = null;
      target.tvCash = null;
      target.tvDianCoin = null;
      target.llUserssCash = null;
      target.llUserssCoins = null;
      target.llHeader = null;
    }
  }
}
