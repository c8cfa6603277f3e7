/*
 * Fills the view fields of a CommodityDetailActivity by looking up each layout id in the given
 * source, and returns an unbinder that later sets the same fields back to null. bind asks the
 * Finder for each required view and casts it to the field's type, so a missing id or a view of the
 * wrong class makes binding fail with a message that names the field. The unbinder keeps the
 * target until unbind is called, and it can be used once only.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

@SuppressWarnings("unchecked")
public class CommodityDetailActivity$$ViewBinder<T extends CommodityDetailActivity> implements ViewBinder<T> {
  /**
   * The unbinder is created before any lookup and holds the target, but it is returned only if all
   * 18 lookups succeed. Each findRequiredView fails, using the quoted field description, when the
   * id is absent from source; castView then checks the view against the field's declared type.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.SvCommodity = finder.castView(finder.findRequiredView(source, R.id.sv_commodity, "field 'SvCommodity'"), R.id.sv_commodity, "field 'SvCommodity'");
    target.rlDo = finder.castView(finder.findRequiredView(source, R.id.do_, "field 'rlDo'"), R.id.do_, "field 'rlDo'");
    target.vpBanner = finder.castView(finder.findRequiredView(source, R.id.vp_banner, "field 'vpBanner'"), R.id.vp_banner, "field 'vpBanner'");
    target.rgPoint = finder.castView(finder.findRequiredView(source, R.id.rg_point, "field 'rgPoint'"), R.id.rg_point, "field 'rgPoint'");
    target.tvGoodsName = finder.castView(finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
    target.detailProgressText = finder.castView(finder.findRequiredView(source, R.id.detail_progress_text, "field 'detailProgressText'"), R.id.detail_progress_text, "field 'detailProgressText'");
    target.detailProgressBar = finder.castView(finder.findRequiredView(source, R.id.detail_progress_bar, "field 'detailProgressBar'"), R.id.detail_progress_bar, "field 'detailProgressBar'");
    target.btnTuwen = finder.castView(finder.findRequiredView(source, R.id.btn_tuwen, "field 'btnTuwen'"), R.id.btn_tuwen, "field 'btnTuwen'");
    target.btnDetailBenqi = finder.castView(finder.findRequiredView(source, R.id.btn_detail_benqi, "field 'btnDetailBenqi'"), R.id.btn_detail_benqi, "field 'btnDetailBenqi'");
    target.llOldWiner = finder.castView(finder.findRequiredView(source, R.id.ll_winers, "field 'llOldWiner'"), R.id.ll_winers, "field 'llOldWiner'");
    target.btnDetailWangqi = finder.castView(finder.findRequiredView(source, R.id.btn_detail_wangqi, "field 'btnDetailWangqi'"), R.id.btn_detail_wangqi, "field 'btnDetailWangqi'");
    target.tvWinerTitle = finder.castView(finder.findRequiredView(source, R.id.tv_winer_title, "field 'tvWinerTitle'"), R.id.tv_winer_title, "field 'tvWinerTitle'");
    target.ivWinerIcon = finder.castView(finder.findRequiredView(source, R.id.iv_winer_icon, "field 'ivWinerIcon'"), R.id.iv_winer_icon, "field 'ivWinerIcon'");
    target.tvWinerRenci = finder.castView(finder.findRequiredView(source, R.id.tv_winer_renci, "field 'tvWinerRenci'"), R.id.tv_winer_renci, "field 'tvWinerRenci'");
    target.tvWinerCoin = finder.castView(finder.findRequiredView(source, R.id.tv_winer_coin, "field 'tvWinerCoin'"), R.id.tv_winer_coin, "field 'tvWinerCoin'");
    target.tvWinerDate = finder.castView(finder.findRequiredView(source, R.id.tv_winer_date, "field 'tvWinerDate'"), R.id.tv_winer_date, "field 'tvWinerDate'");
    target.numberSwitcher = finder.castView(finder.findRequiredView(source, R.id.numberSwitcher, "field 'numberSwitcher'"), R.id.numberSwitcher, "field 'numberSwitcher'");
    target.btnPay = finder.castView(finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'"), R.id.btn_pay, "field 'btnPay'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass can supply its own unbinder, for example one that clears extra
   * fields, without rewriting bind.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Owns the only reference to the bound activity. That reference is dropped on unbind so the
   * unbinder does not keep the activity alive.
   */
  protected static class ActivityUnbinder<T extends CommodityDetailActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so subclasses change what is cleared only through clearFields. Setting target to null
     * after clearing is what makes a second unbind call throw instead of clearing the fields
     * again.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls exactly the 18 fields that bind assigns. A field added to or removed from bind must be
     * changed here as well, or it will keep a view reference after unbind.
     */
    protected void clearFields(T target) {
      target.SvCommodity = null;
      target.rlDo = null;
      target.vpBanner = null;
      target.rgPoint = null;
      target.tvGoodsName = null;
      target.detailProgressText = null;
      target.detailProgressBar = null;
      target.btnTuwen = null;
      target.btnDetailBenqi = null;
      target.llOldWiner = null;
      target.btnDetailWangqi = null;
      target.tvWinerTitle = null;
      target.ivWinerIcon = null;
      target.tvWinerRenci = null;
      target.tvWinerCoin = null;
      target.tvWinerDate = null;
      target.numberSwitcher = null;
      target.btnPay = null;
    }
  }
}
