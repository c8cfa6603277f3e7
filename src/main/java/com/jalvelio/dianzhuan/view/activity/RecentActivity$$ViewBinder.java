/*
 * Connects RecentActivity's layout and WebView fields to views found by id in the source and nulls
 * them on unbind. bind returns a BindingsHolder that keeps the target until unbind. A second
 * unbind throws because the target is already null.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class RecentActivity$$ViewBinder<T extends RecentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingsHolder<T> bindings = createBindings(target);
    View view;
    // findRequiredView requires each id to exist in the source, so a missing view fails here
    // rather than later as a null field.
    view = finder.findRequiredView(source, R.id.ll_recent, "field 'llrecent'");
    target.llrecent = finder.castView(view, R.id.ll_recent, "field 'llrecent'");
    view = finder.findRequiredView(source, R.id.wv_recent, "field 'wvRecent'");
    target.wvRecent = finder.castView(view, R.id.wv_recent, "field 'wvRecent'");
    return bindings;
  }

  protected BindingsHolder<T> createBindings(T target) {
    return new BindingsHolder<>(target);
  }

  protected static class BindingsHolder<T extends RecentActivity> implements Unbinder {
    private T target;

    protected BindingsHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.llrecent = null;
      target.wvRecent = null;
    }
  }
}
