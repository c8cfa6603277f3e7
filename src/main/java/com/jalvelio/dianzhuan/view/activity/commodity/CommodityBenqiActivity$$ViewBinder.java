/*
 * Fills the activity's two annotated view fields, the list and the empty-state text, by finding
 * each view by id and casting it to the field's type. A missing view makes findRequiredView fail.
 * The returned unbinder later nulls the same two fields. It can run once only, because it drops
 * its target reference after the first call.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class CommodityBenqiActivity$$ViewBinder<T extends com.jalvelio.dianzhuan.view.activity.commodity.CommodityBenqiActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup through an overridable factory, so a subclass can
    // supply its own unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends com.jalvelio.dianzhuan.view.activity.commodity.CommodityBenqiActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing the target makes any second unbind() hit the IllegalStateException above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mRecyclerView = null;
      target.tvEmpty = null;
    }
  }
}
