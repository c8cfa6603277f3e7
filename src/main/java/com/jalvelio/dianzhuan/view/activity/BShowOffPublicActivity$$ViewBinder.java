/*
 * Fills the publish activity's six view fields with views looked up by id in the given source, and
 * returns an unbinder that sets those same fields back to null. Each binding can be undone once; a
 * second unbind finds its target gone and throws.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class BShowOffPublicActivity$$ViewBinder<T extends BShowOffPublicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder comes from createUnbinder, which can be overridden to return a ViewUnbinder
    // subclass.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when no view has the id, and the quoted field name describes the
    // field in that error; castView then casts the view to the field's declared type.
    target.edtTextContent = finder.castView(finder.findRequiredView(source, R.id.edtText_content, "field 'edtTextContent'"), R.id.edtText_content, "field 'edtTextContent'");
    target.ivPic1 = finder.castView(finder.findRequiredView(source, R.id.iv_pic1, "field 'ivPic1'"), R.id.iv_pic1, "field 'ivPic1'");
    target.ivPic2 = finder.castView(finder.findRequiredView(source, R.id.iv_pic2, "field 'ivPic2'"), R.id.iv_pic2, "field 'ivPic2'");
    target.ivPic3 = finder.castView(finder.findRequiredView(source, R.id.iv_pic3, "field 'ivPic3'"), R.id.iv_pic3, "field 'ivPic3'");
    target.tvShowSD = finder.castView(finder.findRequiredView(source, R.id.tv_showsd, "field 'tvShowSD'"), R.id.tv_showsd, "field 'tvShowSD'");
    target.tvContentsize = finder.castView(finder.findRequiredView(source, R.id.tv_contentsize, "field 'tvContentsize'"), R.id.tv_contentsize, "field 'tvContentsize'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends BShowOffPublicActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target= target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran for this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target= null;
    }

    protected void unbindFields(T target) {
      target.edtTextContent= null;
      target.ivPic1= null;
      target.ivPic2= null;
      target.ivPic3= null;
      target.tvShowSD= null;
      target.tvContentsize= null;
    }
  }
}
