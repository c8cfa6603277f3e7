/*
 * Attaches the header views of the commodity list to a HeaderViewHolder and can clear them again
 * later: the banner pager, its dot group, a second radio group and four radio buttons. bind looks
 * up each id in source, casts the view to the field's type and returns an unbinder for that
 * holder. unbind resets all seven fields to null and drops the holder; calling it again throws
 * IllegalStateException.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.widget.AutoScrollViewPager;

public class CommodityListAdapter$HeaderViewHolder$$ViewBinder<T extends CommodityListAdapter.HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    HeaderViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The view with id vp_banner must be an AutoScrollViewPager, since it is cast to that field
    // type.
    view = finder.findRequiredView(source, R.id.vp_banner, "field 'vpBanner'");
    target.vpBanner = finder.castView(view, R.id.vp_banner, "field 'vpBanner'");
    // rg_point is the dot row that updateBanners rebuilds with one radio button per banner.
    view = finder.findRequiredView(source, R.id.rg_point, "field 'rgPoint'");
    target.rgPoint = finder.castView(view, R.id.rg_point, "field 'rgPoint'");
    view = finder.findRequiredView(source, R.id.yiyuan_radiogroup, "field 'yiyuanRadiogroup'");
    target.yiyuanRadiogroup = finder.castView(view, R.id.yiyuan_radiogroup, "field 'yiyuanRadiogroup'");
    // The adapter gives these four buttons one shared click listener, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.btn_goods_type, "field 'btnGoodsType'");
    target.btnGoodsType = finder.castView(view, R.id.btn_goods_type, "field 'btnGoodsType'");
    view = finder.findRequiredView(source, R.id.btn_goods_ten, "field 'btnGoodsTen'");
    target.btnGoodsTen = finder.castView(view, R.id.btn_goods_ten, "field 'btnGoodsTen'");
    view = finder.findRequiredView(source, R.id.btn_goods_show_order, "field 'btnGoodsShowOrder'");
    target.btnGoodsShowOrder = finder.castView(view, R.id.btn_goods_show_order, "field 'btnGoodsShowOrder'");
    view = finder.findRequiredView(source, R.id.btn_goods_question, "field 'btnGoodsQuestion'");
    target.btnGoodsQuestion = finder.castView(view, R.id.btn_goods_question, "field 'btnGoodsQuestion'");
    return unbinder;
  }

  protected HeaderViewBinderUnbinder<T> createUnbinder(T target) {
    return new HeaderViewBinderUnbinder<>(target);
  }

  protected static class HeaderViewBinderUnbinder<T extends CommodityListAdapter.HeaderViewHolder> implements Unbinder {
    private T target;

    protected HeaderViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      resetFields(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind set, so any new bound field needs a matching line
     * here.
     */
    protected void resetFields(T target) {
      target.vpBanner = null;
      target.rgPoint = null;
      target.yiyuanRadiogroup = null;
      target.btnGoodsType = null;
      target.btnGoodsTen = null;
      target.btnGoodsShowOrder = null;
      target.btnGoodsQuestion = null;
    }
  }
}
