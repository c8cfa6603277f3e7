/*
 * Binds the five view fields of an EarnIconViewHolder to the views with matching ids inside the
 * source, via Finder.findRequiredView and castView. It returns an Unbinder that keeps the target
 * so the same fields can be nulled later. The unbinder works once: after unbind clears the fields
 * it drops the target, and a second call throws.
 */
package com.jalvelio.dianzhuan.view.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class EarnIconAdapter$EarnIconViewHolder$$ViewBinder<T extends EarnIconAdapter.EarnIconViewHolder>
        implements ViewBinder<T> {
    /**
     * Each field is looked up by id and cast to its declared type. The quoted string names the
     * field in the error that ButterKnife raises when the view is missing or has the wrong type,
     * so bind fails at once rather than leaving a null field.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.rvCoinTask = finder.castView(finder.findRequiredView(source, R.id.rv_coin_task, "field 'rvCoinTask'"), R.id.rv_coin_task, "field 'rvCoinTask'");
        target.imgEarnIcon = finder.castView(finder.findRequiredView(source, R.id.img_earn_icon, "field 'imgEarnIcon'"), R.id.img_earn_icon, "field 'imgEarnIcon'");
        target.tvEarniconTaskname = finder.castView(finder.findRequiredView(source, R.id.tv_earnicon_taskname, "field 'tvEarniconTaskname'"), R.id.tv_earnicon_taskname, "field 'tvEarniconTaskname'");
        target.tvEarniconRewardnum = finder.castView(finder.findRequiredView(source, R.id.tv_earnicon_rewardnum, "field 'tvEarniconRewardnum'"), R.id.tv_earnicon_rewardnum, "field 'tvEarniconRewardnum'");
        target.tvEarniconState = finder.castView(finder.findRequiredView(source, R.id.tv_earnicon_state, "field 'tvEarniconState'"), R.id.tv_earnicon_state, "field 'tvEarniconState'");
        return unbinder;
    }

    /**
     * Protected factory for the Unbinder that bind returns, so a subclass can supply its own; the
     * default keeps the target for a later unbind.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends EarnIconAdapter.EarnIconViewHolder> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        /**
         * Setting target to null after clearing makes unbind single-use: a second call finds null
         * and throws IllegalStateException.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Must reset exactly the fields that bind assigns, so a field added to bind needs a
         * matching line here.
         */
        protected void clearFields(T target) {
            target.rvCoinTask = null;
            target.imgEarnIcon = null;
            target.tvEarniconTaskname = null;
            target.tvEarniconRewardnum = null;
            target.tvEarniconState = null;
        }
    }
}
