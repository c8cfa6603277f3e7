/*
 * Connects the three view fields of BSearchActivity to their views and clears them again. bind
 * finds each field's view by id in source, casts it to the field's type and assigns it. It then
 * returns a ClearableBinding whose single unbind call nulls those same fields.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class BSearchActivity$$ViewBinder<T extends BSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created through the overridable createUnbinder, so a subclass can return a binding that
    // clears more fields.
    ClearableBinding<T> unbinder = createUnbinder(target);
    View view;
    // etSearch is filled from the view with id commodity_title, not from an id matching its name.
    view = finder.findRequiredView(source, R.id.commodity_title, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.commodity_title, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_search_result, "field 'tvSearchResult'");
    target.tvSearchResult = finder.castView(view, R.id.tv_search_result, "field 'tvSearchResult'");
    return unbinder;
  }

  protected ClearableBinding<T> createUnbinder(T target) {
    return new ClearableBinding<T>(target);
  }

  protected static class ClearableBinding<T extends BSearchActivity> implements Unbinder {
    private T target;

    protected ClearableBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A binding clears only once; a second unbind finds target null and throws.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.etSearch = null;
      target.mRecyclerView = null;
      target.tvSearchResult = null;
    }
  }
}
