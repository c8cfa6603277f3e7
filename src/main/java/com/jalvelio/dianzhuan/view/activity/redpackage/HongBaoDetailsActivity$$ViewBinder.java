/*
 * Binds the five views of the red packet result screen onto the activity's fields and returns a
 * handle that clears them later. bind resolves each id through the Finder and casts the view to
 * the declared field type. The returned Binding keeps the target until unbind nulls every field.
 */
package com.jalvelio.dianzhuan.view.activity.redpackage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class HongBaoDetailsActivity$$ViewBinder<T extends HongBaoDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Binding unbinder = createBinding(target);

    // findRequiredView fails during bind when the layout lacks one of these ids, instead of
    // leaving a null field for later code.
    target.hongbaoJine = finder.castView(finder.findRequiredView(source, R.id.hongbao_jine, "field 'hongbaoJine'"), R.id.hongbao_jine, "field 'hongbaoJine'");
    target.hongbaoStatusMsg = finder.castView(finder.findRequiredView(source, R.id.hongbao_status_msg, "field 'hongbaoStatusMsg'"), R.id.hongbao_status_msg, "field 'hongbaoStatusMsg'");
    target.btnBalance = finder.castView(finder.findRequiredView(source, R.id.btn_balance, "field 'btnBalance'"), R.id.btn_balance, "field 'btnBalance'");
    target.btnRedP = finder.castView(finder.findRequiredView(source, R.id.btn_redP, "field 'btnRedP'"), R.id.btn_redP, "field 'btnRedP'");
    target.lvHongbaoCondition = finder.castView(finder.findRequiredView(source, R.id.lv_hongbao_condition, "field 'lvHongbaoCondition'"), R.id.lv_hongbao_condition, "field 'lvHongbaoCondition'");
    return unbinder;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding(target);
  }

  protected static class Binding<T extends HongBaoDetailsActivity> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here, because the first call already set target to null.
      if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {

      target.hongbaoJine = null;
      target.hongbaoStatusMsg = null;
      target.btnBalance = null;
      target.btnRedP = null;
      target.lvHongbaoCondition = null;
    }
  }
}
