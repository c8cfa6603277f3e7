/*
 * Binds the two views that EarnIconActivity uses. bind looks up the task RecyclerView and the
 * SwipeRefreshLayout by id in the given source and casts each into the matching activity field. It
 * returns an unbinder that later sets both fields back to null. unbind works only once, because a
 * second call throws.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class EarnIconActivity$$ViewBinder<T extends EarnIconActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id, so a renamed id shows up at bind time and not as a later null.
    target.recylTask = finder.castView(finder.findRequiredView(source, R.id.recyl_task, "field 'recylTask'"), R.id.recyl_task, "field 'recylTask'");
    target.mRefreshIconTask = finder.castView(finder.findRequiredView(source, R.id.mrefresh_icon_task, "field 'mRefreshIconTask'"), R.id.mrefresh_icon_task, "field 'mRefreshIconTask'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target)
  {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends EarnIconActivity>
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
      if (this.target == null)
        throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.target);
      // Clearing target marks this unbinder as used, so a repeated unbind hits the check above
      // instead of clearing the fields twice.
      this.target = null;
    }

    protected void clearViews(T target)
    {
      target.recylTask = null;
      target.mRefreshIconTask = null;
    }
  }
}
