package com.jalvelio.dianzhuan.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class FragmentYiyuan$$ViewBinder<T extends FragmentYiyuan>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder paramFinder, T paramT, Object paramObject)
  {
    ViewUnbinder<T> localViewUnbinder = createUnbinder(paramT);
    // Each field is looked up by id and cast to its declared type. The message names the field
    // when the view is missing or has the wrong type.
    paramT.mSwipeRefreshLayout = ((SwipeRefreshLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'"));
    paramT.mRecyclerView = ((RecyclerView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'"));
    paramT.btnRight = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.btn_right, "field 'btnRight'"), R.id.btn_right, "field 'btnRight'"));
    paramT.commodityTitle = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.commodity_title, "field 'commodityTitle'"), R.id.commodity_title, "field 'commodityTitle'"));
    paramT.back = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.back, "field 'back'"), R.id.back, "field 'back'"));
    return localViewUnbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T paramT)
  {
    return new ViewUnbinder<>(paramT);
  }

  protected static class ViewUnbinder<T extends FragmentYiyuan>
    implements Unbinder
  {
    private T target;

    protected ViewUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // Unbinding is allowed once. target is nulled afterwards, so a second call throws.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * This clears exactly the fields set in bind, so the two lists must change together.
     */
    protected void unbind(T paramT)
    {
      paramT.mSwipeRefreshLayout = null;
      paramT.mRecyclerView = null;
      paramT.btnRight = null;
      paramT.commodityTitle = null;
      paramT.back = null;
    }
  }
}
