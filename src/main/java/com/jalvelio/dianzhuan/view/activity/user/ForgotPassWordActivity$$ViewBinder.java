/*
 * Attaches the five views of the forgot-password screen to the activity's fields, and later
 * detaches them. bind looks up each id in source, casts the view to the field's type and assigns
 * it. It returns an unbinder that holds the activity until unbind sets the same fields back to
 * null.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class ForgotPassWordActivity$$ViewBinder<T extends ForgotPassWordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ForgotPassWordUnbinder<T> unbinder = createUnbinder(target);
    target.etUserPhone = finder.castView(finder.findRequiredView(source, R.id.et_user_phone, "field 'etUserPhone'"), R.id.et_user_phone, "field 'etUserPhone'");
    target.btnGetCode = finder.castView(finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode'"), R.id.btn_get_code, "field 'btnGetCode'");
    target.etCheckCode = finder.castView(finder.findRequiredView(source, R.id.et_check_code, "field 'etCheckCode'"), R.id.et_check_code, "field 'etCheckCode'");
    target.etPassWord = finder.castView(finder.findRequiredView(source, R.id.et_pass_word, "field 'etPassWord'"), R.id.et_pass_word, "field 'etPassWord'");
    target.btnFinish = finder.castView(finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'"), R.id.btn_finish, "field 'btnFinish'");
    return unbinder;
  }

  /**
   * Protected, so a subclass of this binder can supply an unbinder that also clears its own extra
   * fields.
   */
  protected ForgotPassWordUnbinder<T> createUnbinder(T target) {
    return new ForgotPassWordUnbinder<>(target);
  }

  protected static class ForgotPassWordUnbinder<T extends ForgotPassWordActivity>
      implements Unbinder {
    private T target;

    protected ForgotPassWordUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null at the end of the first unbind, so a second call throws instead of
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.etUserPhone = null;
      target.btnGetCode = null;
      target.etCheckCode = null;
      target.etPassWord = null;
      target.btnFinish = null;
    }
  }
}
