/*
 * Binds the seven views of UserQiangBaoActivity with a required lookup and a cast for each: three
 * tab labels, their three marker images, and the ViewPager. It returns an unbinder that nulls the
 * same fields again.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserQiangBaoActivity$$ViewBinder<T extends UserQiangBaoActivity> implements ViewBinder<T> {
  /**
   * An absent id fails the whole bind and names the field in the message, rather than leaving the
   * field null.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    QiangBaoUnbinder<T> unbinder = createUnbinder(target);
    target.tvQingbaoJinxing = finder.castView(finder.findRequiredView(source, R.id.tv_qingbao_jinxing, "field 'tvQingbaoJinxing'"), R.id.tv_qingbao_jinxing, "field 'tvQingbaoJinxing'");
    target.ivSelectedJinxing = finder.castView(finder.findRequiredView(source, R.id.iv_selected_jinxing, "field 'ivSelectedJinxing'"), R.id.iv_selected_jinxing, "field 'ivSelectedJinxing'");
    target.tvQiangbaoKaijiang = finder.castView(finder.findRequiredView(source, R.id.tv_qiangbao_kaijiang, "field 'tvQiangbaoKaijiang'"), R.id.tv_qiangbao_kaijiang, "field 'tvQiangbaoKaijiang'");
    target.ivSelectedKaijiang = finder.castView(finder.findRequiredView(source, R.id.iv_selected_kaijiang, "field 'ivSelectedKaijiang'"), R.id.iv_selected_kaijiang, "field 'ivSelectedKaijiang'");
    target.tvQiangbaoWode = finder.castView(finder.findRequiredView(source, R.id.tv_qiangbao_wode, "field 'tvQiangbaoWode'"), R.id.tv_qiangbao_wode, "field 'tvQiangbaoWode'");
    target.ivSelectedWodess = finder.castView(finder.findRequiredView(source, R.id.iv_selected_wodess, "field 'ivSelectedWodess'"), R.id.iv_selected_wodess, "field 'ivSelectedWodess'");
    target.vpQiangbao = finder.castView(finder.findRequiredView(source, R.id.vp_qiangbao, "field 'vpQiangbao'"), R.id.vp_qiangbao, "field 'vpQiangbao'");
    return unbinder;
  }

  /**
   * This step is protected, so a subclass binder can return an unbinder that clears additional
   * fields.
   */
  protected QiangBaoUnbinder<T> createUnbinder(T target) {
    return new QiangBaoUnbinder<T>(target);
  }

  protected static class QiangBaoUnbinder<T extends UserQiangBaoActivity> implements Unbinder {
    private T target;

    protected QiangBaoUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws if called twice. Nulling target afterwards releases the activity reference held here.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This list must match the fields assigned in bind exactly, or a view would stay referenced
     * after unbind.
     */
    protected void clearFields(T target) {
      target.tvQingbaoJinxing = null;
      target.ivSelectedJinxing = null;
      target.tvQiangbaoKaijiang = null;
      target.ivSelectedKaijiang = null;
      target.tvQiangbaoWode = null;
      target.ivSelectedWodess = null;
      target.vpQiangbao = null;
    }
  }
}
