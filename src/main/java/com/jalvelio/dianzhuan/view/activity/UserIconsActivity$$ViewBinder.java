/*
 * Binds the three views of UserIconsActivity onto its fields by resource id and returns an
 * unbinder that later sets those same fields back to null. bind looks up each id in the source
 * with findRequiredView, which fails if the view is absent, and casts it to the field's type.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserIconsActivity$$ViewBinder<T extends UserIconsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so the object returned holds the same target
    // whose fields are filled below.
    UserIconsActivity$$ViewBinder.UserIconsUnbinder<T> unbinder = createUnbinder(target);
    target.tvUsericonsNumber = finder.castView(finder.findRequiredView(source, R.id.tv_usericons_number, "field 'tvUsericonsNumber'"), R.id.tv_usericons_number, "field 'tvUsericonsNumber'");
    target.tvUsericonsChange = finder.castView(finder.findRequiredView(source, R.id.tv_usericons_change, "field 'tvUsericonsChange'"), R.id.tv_usericons_change, "field 'tvUsericonsChange'");
    target.lvUsericonsListview = finder.castView(finder.findRequiredView(source, R.id.lv_usericons_listview, "field 'lvUsericonsListview'"), R.id.lv_usericons_listview, "field 'lvUsericonsListview'");
    return unbinder;
  }

  protected UserIconsUnbinder<T> createUnbinder(T target) {
    return new UserIconsUnbinder<T>(target);
  }

  protected static class UserIconsUnbinder<T extends UserIconsActivity> implements Unbinder {
    private T target;

    protected UserIconsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind works only once: it sets target to null, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tvUsericonsNumber = null;
      target.tvUsericonsChange = null;
      target.lvUsericonsListview = null;
    }
  }
}
