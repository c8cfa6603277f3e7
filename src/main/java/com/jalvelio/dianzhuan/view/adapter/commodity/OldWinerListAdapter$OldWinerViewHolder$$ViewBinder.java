/*
 * Looks up the five views of an OldWinerViewHolder row by resource id, stores them in the holder's
 * fields, and returns an Unbinder that later sets those same fields to null. bind must run before
 * the holder's fields are read, and the Unbinder it returns can be used only once.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class OldWinerListAdapter$OldWinerViewHolder$$ViewBinder<T extends OldWinerListAdapter.OldWinerViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        OldWinerViewHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each findRequiredView/castView pair fails with the quoted field description if the row
        // lacks the id or the view is not the field's type, so a layout change shows up at bind
        // time rather than as a null field later.
        view = finder.findRequiredView(source, R.id.tv_winer_title, "field 'tvWinerTitle'");
        target.tvWinerTitle = finder.castView(view, R.id.tv_winer_title, "field 'tvWinerTitle'");
        view = finder.findRequiredView(source, R.id.iv_winer_icon, "field 'ivWinerIcon'");
        target.ivWinerIcon = finder.castView(view, R.id.iv_winer_icon, "field 'ivWinerIcon'");
        view = finder.findRequiredView(source, R.id.tv_winer_renci, "field 'tvWinerRenci'");
        target.tvWinerRenci = finder.castView(view, R.id.tv_winer_renci, "field 'tvWinerRenci'");
        view = finder.findRequiredView(source, R.id.tv_winer_coin, "field 'tvWinerCoin'");
        target.tvWinerCoin = finder.castView(view, R.id.tv_winer_coin, "field 'tvWinerCoin'");
        view = finder.findRequiredView(source, R.id.tv_winer_date, "field 'tvWinerDate'");
        target.tvWinerDate = finder.castView(view, R.id.tv_winer_date, "field 'tvWinerDate'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own unbinder that also clears extra
     * fields.
     */
    protected OldWinerViewHolderUnbinder<T> createUnbinder(T target) {
        return new OldWinerViewHolderUnbinder<T>(target);
    }

    protected static class OldWinerViewHolderUnbinder<T extends OldWinerListAdapter.OldWinerViewHolder> implements Unbinder {
        private T target;

        protected OldWinerViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first unbind sets target to null, so a second call throws instead of clearing
            // the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Clears the same five fields that bind assigned, so the holder no longer references the
         * row's views. Any field added to bind must also be cleared here.
         */
        protected void unbindFields(T target) {
            target.tvWinerTitle = null;
            target.ivWinerIcon = null;
            target.tvWinerRenci = null;
            target.tvWinerCoin = null;
            target.tvWinerDate = null;
        }
    }
}
