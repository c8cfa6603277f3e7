/*
 * Binds and releases the four views of a speak row holder through ButterKnife: the secretary
 * picture, the message text, the width-controlled container and the picture strip. bind finds each
 * view by id in the source, casts it to the field's type and assigns it. The returned unbinder
 * nulls the same fields.
 */
package com.jalvelio.dianzhuan.view.adapter.redpackage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class RedPackageAdapter$SpeakViewHolder$$ViewBinder<T extends RedPackageAdapter.SpeakViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SpeakViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // A missing id makes findRequiredView fail with a message naming the field, so each of the
    // four ids must exist in the speak layout.
    target.showoffSecretaryPic = finder.castView(finder.findRequiredView(source, R.id.showoff_secretary_pic, "field 'showoffSecretaryPic'"), R.id.showoff_secretary_pic, "field 'showoffSecretaryPic'");
    target.tvSecretaryContent = finder.castView(finder.findRequiredView(source, R.id.tv_secretary_content, "field 'tvSecretaryContent'"), R.id.tv_secretary_content, "field 'tvSecretaryContent'");
    target.llShowDate = finder.castView(finder.findRequiredView(source, R.id.ll_show_date, "field 'llShowDate'"), R.id.ll_show_date, "field 'llShowDate'");
    target.llSecretaryPic = finder.castView(finder.findRequiredView(source, R.id.ll_secretary_pic, "field 'llSecretaryPic'"), R.id.ll_secretary_pic, "field 'llSecretaryPic'");
    return unbinder;
  }

  protected SpeakViewHolderUnbinder<T> createUnbinder(T target) {
    return new SpeakViewHolderUnbinder<>(target);
  }

  protected static class SpeakViewHolderUnbinder<T extends RedPackageAdapter.SpeakViewHolder> implements Unbinder {
    private T target;

    protected SpeakViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so repeating the call throws rather than silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.showoffSecretaryPic = null;
      target.tvSecretaryContent = null;
      target.llShowDate = null;
      target.llSecretaryPic = null;
    }
  }
}
