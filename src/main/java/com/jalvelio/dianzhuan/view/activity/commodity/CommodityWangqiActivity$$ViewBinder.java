/*
 * Binds the winner list screen's two views, the RecyclerView and the empty-text label, onto the
 * activity's fields, and returns a handle that clears them again. bind finds each id in the source
 * through the Finder, casts the view to the field's type and stores it. unbind nulls the same
 * fields, and it works only once.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class CommodityWangqiActivity$$ViewBinder<T extends CommodityWangqiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Binding unbinder = createBinding(target);

    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'"), R.id.tv_empty, "field 'tvEmpty'");
    return unbinder;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding(target);
  }

  protected static class Binding<T extends CommodityWangqiActivity> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the target marks this binding as spent, so a second unbind hits the null check
      // and throws instead of clearing again.
      target = null;
    }

    protected void clearFields(T target) {

      target.mRecyclerView = null;
      target.tvEmpty = null;
    }
  }
}
