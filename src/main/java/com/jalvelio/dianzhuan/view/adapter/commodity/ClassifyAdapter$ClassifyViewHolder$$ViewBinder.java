/*
 * Attaches the two views of a category row to the holder's fields, and can clear them again later.
 * bind looks up each id in source, casts the view to the field's type and returns an unbinder that
 * keeps the holder. unbind nulls both fields and forgets the holder, so a second call throws
 * IllegalStateException.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class ClassifyAdapter$ClassifyViewHolder$$ViewBinder<T extends ClassifyAdapter.ClassifyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    ClassifyViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The message string names the field, so a failed lookup reports which binding was missing.
    view = finder.findRequiredView(source, R.id.iv_classify_icon, "field 'ivClassifyIcon'");
    target.ivClassifyIcon = finder.castView(view, R.id.iv_classify_icon, "field 'ivClassifyIcon'");
    view = finder.findRequiredView(source, R.id.tv_classify_name, "field 'tvClassifyName'");
    target.tvClassifyName = finder.castView(view, R.id.tv_classify_name, "field 'tvClassifyName'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return an unbinder that resets more fields.
   */
  protected ClassifyViewBinderUnbinder<T> createUnbinder(T target) {
    return new ClassifyViewBinderUnbinder<>(target);
  }

  protected static class ClassifyViewBinderUnbinder<T extends ClassifyAdapter.ClassifyViewHolder> implements Unbinder {
    private T target;

    protected ClassifyViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Fails at once if the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetFields(target);
      target = null;
    }

    protected void resetFields(T target) {
      target.ivClassifyIcon = null;
      target.tvClassifyName = null;
    }
  }
}
