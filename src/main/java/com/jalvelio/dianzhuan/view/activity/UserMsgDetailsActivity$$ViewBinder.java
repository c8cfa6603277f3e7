/*
 * Binds the title, time and content TextViews of a UserMsgDetailsActivity by id and returns an
 * unbinder that nulls all three. The unbinder can be used once; a second unbind throws because its
 * target reference is already null.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserMsgDetailsActivity$$ViewBinder<T extends UserMsgDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass binder may return its own unbinder.
    UserMsgDetailsActivity$$ViewBinder.UserMsgDetailsUnbinder<T> unbinder = createUnbinder(target);
    // The field name is what the Finder reports if the id is missing or the view is not a
    // TextView.
    target.tvMsgTitle = finder.castView(finder.findRequiredView(source,R.id.tv_msg_title ,"field 'tvMsgTitle'"), R.id.tv_msg_title, "field 'tvMsgTitle'");
    target.tvMsgTime = finder.castView(finder.findRequiredView(source,R.id.tv_msg_time ,"field 'tvMsgTime'"), R.id.tv_msg_time, "field 'tvMsgTime'");
    target.tvMsgContent = finder.castView(finder.findRequiredView(source,R.id.tv_msg_content ,"field 'tvMsgContent'"), R.id.tv_msg_content, "field 'tvMsgContent'");
    return unbinder;
  }

  protected UserMsgDetailsActivity$$ViewBinder.UserMsgDetailsUnbinder<T> createUnbinder(T target) {
    return new UserMsgDetailsActivity$$ViewBinder.UserMsgDetailsUnbinder<T>(target);
  }

  protected static class UserMsgDetailsUnbinder<T extends UserMsgDetailsActivity> implements Unbinder {
    private T target;

    protected UserMsgDetailsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Releases the activity and marks this unbinder as used.
      target = null;
    }

    /**
     * Keep in step with bind: every field assigned there is cleared here.
     */
    protected void unbindViews(T target) {
      target.tvMsgTitle = null;

      target.tvMsgTime = null;

      target.tvMsgContent = null;
    }
  }
}
