/*
 * Connects MainActivity's three tab-host fields to their views and clears them later. bind looks
 * up each framework id in the given source, casts the view to the field's type, stores it on the
 * target and returns a BindingsHolder. Calling unbind on that holder nulls the same three fields,
 * and it can be called only once.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingsHolder<T> bindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, android.R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabContent'");
    target.tabContent = finder.castView(view, android.R.id.tabcontent, "field 'tabContent'");
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    return bindings;
  }

  protected BindingsHolder<T> createBindings(T target) {
    return new BindingsHolder<>(target);
  }

  /**
   * Keeps the target until unbind. Setting target to null marks that unbinding has happened, so a
   * second unbind throws instead of touching the activity again.
   */
  protected static class BindingsHolder<T extends MainActivity> implements Unbinder {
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
      target.tabs = null;
      target.tabContent = null;
      target.mTabHost = null;
    }
  }
}
