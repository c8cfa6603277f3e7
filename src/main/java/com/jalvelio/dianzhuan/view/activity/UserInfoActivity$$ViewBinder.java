/*
 * Binds the eight view fields of a UserInfoActivity to views found by id in a source, and returns
 * an unbinder that later clears the same fields. bind creates the unbinder first, then looks up
 * each view through the Finder, casts it to the field's type and assigns it. The unbinder holds
 * the target until unbind is called, then nulls every field and its own reference, so it can be
 * used only once.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass of this binder may return its own unbinder type.
    UserInfoActivity$$ViewBinder.UserInfoUnbinder<T> unbinder = createUnbinder(target);
    // The field name passed as the description is what the Finder reports when the id is missing
    // or the view cannot be cast to the field's type.
    target.btnSelectPic = finder.castView(finder.findRequiredView(source,R.id.btn_select_pic ,"field 'btnSelectPic'"), R.id.btn_select_pic, "field 'btnSelectPic'");
    target.ivUserphoneBack = finder.castView(finder.findRequiredView(source,R.id.iv_userphone_back ,"field 'ivUserphoneBack'"), R.id.iv_userphone_back, "field 'ivUserphoneBack'");
    target.edtTxtUserNicheng = finder.castView(finder.findRequiredView(source,R.id.edtTxt_user_nicheng ,"field 'edtTxtUserNicheng'"), R.id.edtTxt_user_nicheng, "field 'edtTxtUserNicheng'");
    target.tvUserPhone = finder.castView(finder.findRequiredView(source,R.id.tv_user_phone ,"field 'tvUserPhone'"), R.id.tv_user_phone, "field 'tvUserPhone'");
    target.edtTxtUserName = finder.castView(finder.findRequiredView(source,R.id.edtTxt_user_name ,"field 'edtTxtUserName'"), R.id.edtTxt_user_name, "field 'edtTxtUserName'");
    target.edtTxtUserAdress = finder.castView(finder.findRequiredView(source,R.id.edtTxt_user_adress ,"field 'edtTxtUserAdress'"), R.id.edtTxt_user_adress, "field 'edtTxtUserAdress'");
    target.btnUserCertain = finder.castView(finder.findRequiredView(source,R.id.btn_user_certain ,"field 'btnUserCertain'"), R.id.btn_user_certain, "field 'btnUserCertain'");
    target.ivUserphone = finder.castView(finder.findRequiredView(source,R.id.iv_userphone ,"field 'ivUserphone'"), R.id.iv_userphone, "field 'ivUserphone'");
    return unbinder;
  }

  protected UserInfoActivity$$ViewBinder.UserInfoUnbinder<T> createUnbinder(T target) {
    return new UserInfoActivity$$ViewBinder.UserInfoUnbinder<T>(target);
  }

  protected static class UserInfoUnbinder<T extends UserInfoActivity> implements Unbinder {
    private T target;

    protected UserInfoUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws here instead of touching an activity that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Nulling the reference releases the unbinder's hold on the activity and marks this unbinder
      // as used.
      target = null;
    }

    /**
     * Must clear exactly the fields bind assigns; a field added to bind needs a matching line
     * here.
     */
    protected void unbindViews(T target) {
      target.btnSelectPic = null;

      target.ivUserphoneBack = null;

      target.edtTxtUserNicheng = null;

      target.tvUserPhone = null;

      target.edtTxtUserName = null;

      target.edtTxtUserAdress = null;

      target.btnUserCertain = null;

      target.ivUserphone = null;
    }
  }
}
