/*
 * Binds CommodityTuwenActivity's llParent field to the layout's parent view, and returns an
 * unbinder that nulls it on unbind.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class CommodityTuwenActivity$$ViewBinder<T extends CommodityTuwenActivity> implements ViewBinder<T> {
  @Override
  public butterknife.Unbinder bind(final Finder finder, T target, Object source) {
    CommodityTuwenActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // Fails with the quoted field name in the message if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.parent, "field 'llParent'");
    return viewBinding;
  }

  protected CommodityTuwenActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new CommodityTuwenActivity$$ViewBinder.ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends CommodityTuwenActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, since the first call clears target after resetting the field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetFields(target);
      target = null;
    }

    protected void resetFields(T target) {
      target.llParent = null;
    }
  }
}
