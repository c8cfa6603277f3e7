/*
 * Attaches the ten views of the login screen, including the picture-code row, to the activity's
 * fields. It returns an unbinder that later sets them back to null. Each lookup goes through
 * findRequiredView and castView with the view id and a field label, so a missing view fails at
 * bind time instead of leaving a null field.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LoginUnbinder<T> unbinder = createUnbinder(target);
    target.etUserPhone = finder.castView(finder.findRequiredView(source, R.id.et_user_phone, "field 'etUserPhone'"), R.id.et_user_phone, "field 'etUserPhone'");
    target.etUserPass = finder.castView(finder.findRequiredView(source, R.id.et_user_pass, "field 'etUserPass'"), R.id.et_user_pass, "field 'etUserPass'");
    target.btnForgetPass = finder.castView(finder.findRequiredView(source, R.id.btn_forget_pass, "field 'btnForgetPass'"), R.id.btn_forget_pass, "field 'btnForgetPass'");
    target.btnLogin = finder.castView(finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'"), R.id.btn_login, "field 'btnLogin'");
    target.btnRegister = finder.castView(finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'"), R.id.btn_register, "field 'btnRegister'");
    target.welTextWeixin = finder.castView(finder.findRequiredView(source, R.id.wel_text_weixin, "field 'welTextWeixin'"), R.id.wel_text_weixin, "field 'welTextWeixin'");
    target.welTextQq = finder.castView(finder.findRequiredView(source, R.id.wel_text_qq, "field 'welTextQq'"), R.id.wel_text_qq, "field 'welTextQq'");
    target.etUserVercode = finder.castView(finder.findRequiredView(source, R.id.et_user_vercode, "field 'etUserVercode'"), R.id.et_user_vercode, "field 'etUserVercode'");
    target.ivVercode = finder.castView(finder.findRequiredView(source, R.id.iv_vercode, "field 'ivVercode'"), R.id.iv_vercode, "field 'ivVercode'");
    // rvVercode is the row whose visibility LoginActivity checks to decide whether a picture code
    // must be sent, so it is bound even while it is hidden.
    target.rvVercode = finder.castView(finder.findRequiredView(source, R.id.rv_vercode, "field 'rvVercode'"), R.id.rv_vercode, "field 'rvVercode'");
    return unbinder;
  }

  protected LoginUnbinder<T> createUnbinder(T target) {
    return new LoginUnbinder<>(target);
  }

  protected static class LoginUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    protected LoginUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws rather than silently
      // passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, so the views are no longer held through the
     * activity. A subclass can override this to clear more.
     */
    protected void unbindFields(T target) {
      target.etUserPhone = null;
      target.etUserPass = null;
      target.btnForgetPass = null;
      target.btnLogin = null;
      target.btnRegister = null;
      target.welTextWeixin = null;
      target.welTextQq = null;
      target.etUserVercode = null;
      target.ivVercode = null;
      target.rvVercode = null;
    }
  }
}
