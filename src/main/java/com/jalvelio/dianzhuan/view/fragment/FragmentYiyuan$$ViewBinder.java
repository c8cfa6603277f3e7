/*
 * Binds FragmentYiyuan's five view fields to views in the inflated layout, and later clears them.
 * bind looks up each id as a required view through the Finder, casts it to the field's type, and
 * returns an unbinder that holds the target. unbind nulls those same five fields and works only
 * once; a second call throws IllegalStateException.
 */
package com.jalvelio.dianzhuan.view.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class FragmentYiyuan$$ViewBinder<T extends FragmentYiyuan>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and the quoted field name is
    // used in that failure message.
    target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
    target.btnRight = finder.castView(finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'"), R.id.btn_right, "field 'btnRight'");
    target.commodityTitle = finder.castView(finder.findRequiredView(source, R.id.commodity_title, "field 'commodityTitle'"), R.id.commodity_title, "field 'commodityTitle'");
    target.back = finder.castView(finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target)
  {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends FragmentYiyuan>
    implements Unbinder
  {
    /**
     * Set to null after the first unbind, which is how a repeated unbind is detected.
     */
    private T target;

    protected ViewUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    protected void unbind(T target)
    {
      // Clears exactly the five fields that bind assigned.
      target.mSwipeRefreshLayout = null;
      target.mRecyclerView = null;
      target.btnRight = null;
      target.commodityTitle = null;
      target.back = null;
    }
  }
}
