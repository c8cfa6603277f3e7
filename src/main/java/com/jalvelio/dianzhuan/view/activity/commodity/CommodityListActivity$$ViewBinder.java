/*
 * Wires CommodityListActivity's two view fields to views found by id in the source, and returns an
 * unbinder that clears them again. bind fills the fields in a fixed order. The returned
 * ViewUnbinder keeps the target until unbind nulls those same fields and then drops its own
 * reference.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class CommodityListActivity$$ViewBinder<T extends CommodityListActivity> implements ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final Finder finder, T target, Object source) {
    CommodityListActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name goes into that error message.
    view = finder.findRequiredView(source, R.id.tv_commodity_num, "field 'tvCommodityNum'");
    target.tvCommodityNum = finder.castView(view, R.id.tv_commodity_num, "field 'tvCommodityNum'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    return viewBinding;
  }

  protected CommodityListActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new CommodityListActivity$$ViewBinder.ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends CommodityListActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetFields(target);
      target = null;
    }

    protected void resetFields(T target) {
      target.tvCommodityNum = null;
      target.mRecyclerView = null;
    }
  }
}
