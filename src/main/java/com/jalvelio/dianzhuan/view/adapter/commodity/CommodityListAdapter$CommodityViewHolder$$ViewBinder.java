/*
 * Attaches the five views of a commodity row (picture, name, head counts, progress text and
 * progress bar) to the holder, and can clear them again later. bind finds each id in source and
 * casts the view to the field's type before storing it, then returns an unbinder that holds the
 * holder. unbind nulls every field that bind set and drops the holder; a second unbind throws
 * IllegalStateException.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class CommodityListAdapter$CommodityViewHolder$$ViewBinder<T extends CommodityListAdapter.CommodityViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, so it refers to the same target whose fields are
    // filled below.
    CommodityViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_pic, "field 'ivGoodsPic'");
    target.ivGoodsPic = finder.castView(view, R.id.iv_goods_pic, "field 'ivGoodsPic'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.goods_peoples, "field 'goodsPeoples'");
    target.goodsPeoples = finder.castView(view, R.id.goods_peoples, "field 'goodsPeoples'");
    view = finder.findRequiredView(source, R.id.goods_progress_text, "field 'goodsProgressText'");
    target.goodsProgressText = finder.castView(view, R.id.goods_progress_text, "field 'goodsProgressText'");
    // The goods_progress id is cast to the ProgressBar field that onBindViewHolder sets from the
    // purchase percentage.
    view = finder.findRequiredView(source, R.id.goods_progress, "field 'goodsProgress'");
    target.goodsProgress = finder.castView(view, R.id.goods_progress, "field 'goodsProgress'");
    return unbinder;
  }

  protected CommodityViewBinderUnbinder<T> createUnbinder(T target) {
    return new CommodityViewBinderUnbinder<>(target);
  }

  protected static class CommodityViewBinderUnbinder<T extends CommodityListAdapter.CommodityViewHolder> implements Unbinder {
    private T target;

    protected CommodityViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetFields(target);
      // Clearing the reference marks the unbinder as used, which is what the check above tests.
      target = null;
    }

    protected void resetFields(T target) {
      target.ivGoodsPic = null;
      target.tvGoodsName = null;
      target.goodsPeoples = null;
      target.goodsProgressText = null;
      target.goodsProgress = null;
    }
  }
}
