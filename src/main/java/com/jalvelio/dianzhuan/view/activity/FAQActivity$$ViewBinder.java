/*
 * Binds FAQActivity's WebView. bind looks up the view with id R.id.web in the source, casts it
 * into the activity's web field and returns an unbinder. That unbinder clears the field once and
 * throws if unbind is called again.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class FAQActivity$$ViewBinder<T extends FAQActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails immediately with the "field 'web'" description if the layout lacks
    // this id.
    target.web = finder.castView(finder.findRequiredView(source, R.id.web, "field 'web'"), R.id.web, "field 'web'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target)
  {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends FAQActivity>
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
      // Clearing target is what makes a repeated unbind throw, since the check above sees null.
      this.target = null;
    }

    protected void clearViews(T target)
    {
      target.web = null;
    }
  }
}
