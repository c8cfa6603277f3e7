/*
 * Binds the message ListView of a UserMessageListActivity by id and returns an unbinder that nulls
 * it again; a second unbind throws.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserMessageListActivity$$ViewBinder<T extends UserMessageListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass binder may supply its own unbinder.
    UserMessageListActivity$$ViewBinder.UserMessageListUnbinder<T> unbinder = createUnbinder(target);
    target.lvUserMsg = finder.castView(finder.findRequiredView(source,R.id.lv_user_msg ,"field 'lvUserMsg'"), R.id.lv_user_msg, "field 'lvUserMsg'");
    return unbinder;
  }

  protected UserMessageListActivity$$ViewBinder.UserMessageListUnbinder<T> createUnbinder(T target) {
    return new UserMessageListActivity$$ViewBinder.UserMessageListUnbinder<T>(target);
  }

  protected static class UserMessageListUnbinder<T extends UserMessageListActivity> implements Unbinder {
    private T target;

    protected UserMessageListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing the reference releases the activity and marks this unbinder as used.
      target = null;
    }

    /**
     * Must clear every field bind assigns; here that is only the list.
     */
    protected void unbindViews(T target) {
      target.lvUserMsg = null;
    }
  }
}
