/*
 * Connects BShowOffActivity's swipe-refresh layout and recycler view fields to the views with
 * matching ids in source. It returns a ClearableBinding that nulls both fields on its one allowed
 * unbind call.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class BShowOffActivity$$ViewBinder<T extends BShowOffActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created through the overridable createUnbinder, so a subclass can supply a binding that
    // clears further fields.
    ClearableBinding<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    return unbinder;
  }

  protected ClearableBinding<T> createUnbinder(T target) {
    return new ClearableBinding<T>(target);
  }

  protected static class ClearableBinding<T extends BShowOffActivity> implements Unbinder {
    private T target;

    protected ClearableBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of clearing again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mSwipeRefreshLayout = null;
      target.mRecyclerView = null;
    }
  }
}
