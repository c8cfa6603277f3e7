/*
 * Binds the three views that FragmentMains declares with @BindView. For each one, bind finds the
 * required view by id in the source, casts it to the field's type and assigns it. It then returns
 * an unbinder that later nulls the same three fields.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class FragmentMains$$ViewBinder<T extends FragmentMains> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    MainsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv_fragment_main, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_fragment_main, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.commodity_title, "field 'commodityTitle'");
    target.commodityTitle = finder.castView(view, R.id.commodity_title, "field 'commodityTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    return unbinder;
  }

  protected MainsUnbinder<T> createUnbinder(T target) {
    return new MainsUnbinder<T>(target);
  }

  protected static class MainsUnbinder<T extends FragmentMains> implements Unbinder {
    private T target;

    protected MainsUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list the same fields that bind assigns, so no view reference outlives the binding.
     */
    protected void clearFields(T target) {
      target.mRecyclerView = null;
      target.commodityTitle = null;
      target.back = null;
    }
  }
}
