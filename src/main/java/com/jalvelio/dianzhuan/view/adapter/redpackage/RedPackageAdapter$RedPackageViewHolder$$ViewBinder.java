/*
 * Binds and releases the four views of a red-package row holder through ButterKnife. bind looks up
 * each view by id in the source, casts it to the type of the holder's field and assigns it. It
 * then returns an unbinder that later nulls the same four fields.
 */
package com.jalvelio.dianzhuan.view.adapter.redpackage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class RedPackageAdapter$RedPackageViewHolder$$ViewBinder<T extends RedPackageAdapter.RedPackageViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    RedPackageViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with a message naming the field when the id is not in the row layout,
    // so all four ids must exist there.
    target.rlRp = finder.castView(finder.findRequiredView(source, R.id.rl_rp, "field 'rlRp'"), R.id.rl_rp, "field 'rlRp'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.rpUserPic = finder.castView(finder.findRequiredView(source, R.id.rp_user_pic, "field 'rpUserPic'"), R.id.rp_user_pic, "field 'rpUserPic'");
    target.ivRbIcon = finder.castView(finder.findRequiredView(source, R.id.iv_rb_icon, "field 'ivRbIcon'"), R.id.iv_rb_icon, "field 'ivRbIcon'");
    return unbinder;
  }

  protected RedPackageViewHolderUnbinder<T> createUnbinder(T target) {
    return new RedPackageViewHolderUnbinder<>(target);
  }

  protected static class RedPackageViewHolderUnbinder<T extends RedPackageAdapter.RedPackageViewHolder> implements Unbinder {
    private T target;

    protected RedPackageViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because the first call cleared target; each unbinder works only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.rlRp = null;
      target.tvTime = null;
      target.rpUserPic = null;
      target.ivRbIcon = null;
    }
  }
}
