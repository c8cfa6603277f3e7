/*
 * Butter Knife view binding for AdapterEntrance.FestivalViewHolder. bind looks up each required
 * view by id in the source, casts it to the field's type and assigns it to the holder. It then
 * returns an unbinder tied to that holder. Calling unbind once sets the same five fields to null
 * and drops the holder reference.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

/**
 * The bound T lets subclasses of FestivalViewHolder share this binder.
 */
public class AdapterEntrance$FestivalViewHolder$$ViewBinder<T extends AdapterEntrance.FestivalViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups. If a lookup throws, the holder is left partly
    // bound.
    AdapterEntrance$FestivalViewHolder$$ViewBinder.FestivalViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is not under source, and the quoted description names
    // the field in that message. castView reports a type mismatch the same way.
    target.ivMainsicon = finder.<ImageView>castView(finder.findRequiredView(source, R.id.iv_mainsicon, "field 'ivMainsicon'"), R.id.iv_mainsicon, "field 'ivMainsicon'");
    target.tvMainstitle = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_mainstitle, "field 'tvMainstitle'"), R.id.tv_mainstitle, "field 'tvMainstitle'");
    target.tvMainscontent = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_mainscontent, "field 'tvMainscontent'"), R.id.tv_mainscontent, "field 'tvMainscontent'");
    target.imageViewGo2 = finder.<ImageView>castView(finder.findRequiredView(source, R.id.imageView_go2, "field 'imageViewGo2'"), R.id.imageView_go2, "field 'imageViewGo2'");
    target.rvFestival = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rv_festival, "field 'rvFestival'"), R.id.rv_festival, "field 'rvFestival'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to supply an unbinder that also clears its own extra
   * fields.
   */
  protected AdapterEntrance$FestivalViewHolder$$ViewBinder.FestivalViewHolderUnbinder<T> createUnbinder(T target) {
    return new AdapterEntrance$FestivalViewHolder$$ViewBinder.FestivalViewHolderUnbinder<T>(target);
  }

  protected static class FestivalViewHolderUnbinder<T extends AdapterEntrance.FestivalViewHolder> implements Unbinder {
    private T target;

    protected FestivalViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Dropping the reference lets the holder be garbage-collected and marks the bindings as
      // cleared.
      target = null;
    }

    protected void unbindFields(T target) {
      target.ivMainsicon = null;
      target.tvMainstitle = null;
      target.tvMainscontent = null;
      target.imageViewGo2 = null;
      target.rvFestival = null;
    }
  }
}
