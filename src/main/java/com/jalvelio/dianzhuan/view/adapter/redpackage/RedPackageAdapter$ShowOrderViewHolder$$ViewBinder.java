/*
 * Binds and releases the views of a show-order row holder through ButterKnife: the user picture,
 * the content text, the outer container and the picture strip. bind finds each view by id in the
 * source, casts it to the field's type and assigns it. The returned unbinder nulls the same four
 * fields.
 */
package com.jalvelio.dianzhuan.view.adapter.redpackage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class RedPackageAdapter$ShowOrderViewHolder$$ViewBinder<T extends RedPackageAdapter.ShowOrderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ShowOrderViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // Each findRequiredView fails with a message naming the field if its id is absent, so the
    // layout must contain all four ids.
    target.showoffUserPic = finder.castView(finder.findRequiredView(source, R.id.showoff_user_pic, "field 'showoffUserPic'"), R.id.showoff_user_pic, "field 'showoffUserPic'");
    target.tvShowoffContent = finder.castView(finder.findRequiredView(source, R.id.tv_showoff_content, "field 'tvShowoffContent'"), R.id.tv_showoff_content, "field 'tvShowoffContent'");
    target.llShowOrder = finder.castView(finder.findRequiredView(source, R.id.ll_show_order, "field 'llShowOrder'"), R.id.ll_show_order, "field 'llShowOrder'");
    target.llPicParent = finder.castView(finder.findRequiredView(source, R.id.ll_pic_parent, "field 'llPicParent'"), R.id.ll_pic_parent, "field 'llPicParent'");
    return unbinder;
  }

  protected ShowOrderViewHolderUnbinder<T> createUnbinder(T target) {
    return new ShowOrderViewHolderUnbinder<>(target);
  }

  protected static class ShowOrderViewHolderUnbinder<T extends RedPackageAdapter.ShowOrderViewHolder> implements Unbinder {
    private T target;

    protected ShowOrderViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so calling unbind a second time throws instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.showoffUserPic = null;
      target.tvShowoffContent = null;
      target.llShowOrder = null;
      target.llPicParent = null;
    }
  }
}
