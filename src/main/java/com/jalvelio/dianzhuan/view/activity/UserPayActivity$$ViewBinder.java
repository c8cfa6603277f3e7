/*
 * Binds the pay screen's balance text, add-balance text and record list by id onto the activity,
 * failing through Butter Knife if any id is missing, and returns a Binding that releases them.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserPayActivity$$ViewBinder<T extends UserPayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> binding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_userpay_balance, "field 'tvUserpayBalance'");
    target.tvUserpayBalance = finder.castView(view, R.id.tv_userpay_balance, "field 'tvUserpayBalance'");
    view = finder.findRequiredView(source, R.id.tv_useradd_balance, "field 'tvUseraddBalance'");
    target.tvUseraddBalance = finder.castView(view, R.id.tv_useradd_balance, "field 'tvUseraddBalance'");
    view = finder.findRequiredView(source, R.id.lv_userpay, "field 'lvUserpay'");
    target.lvUserpay = finder.castView(view, R.id.lv_userpay, "field 'lvUserpay'");
    return binding;
  }

  /**
   * Overridable so a subclass can supply a different Binding.
   */
  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends UserPayActivity> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    /**
     * Clears the three view fields once and then drops the target, so calling unbind again throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Keep in step with bind: every field assigned there is nulled here.
     */
    protected void clearViews(T target) {
      target.tvUserpayBalance = null;
      target.tvUseraddBalance = null;
      target.lvUserpay = null;
    }
  }
}
