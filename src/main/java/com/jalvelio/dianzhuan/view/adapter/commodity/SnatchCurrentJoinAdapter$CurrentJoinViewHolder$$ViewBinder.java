/*
 * Looks up the four views of a CurrentJoinViewHolder row by id, stores them in the holder, and
 * returns an Unbinder that sets the same four fields back to null. bind must run before the fields
 * are read, and unbind works only once.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class SnatchCurrentJoinAdapter$CurrentJoinViewHolder$$ViewBinder<T extends SnatchCurrentJoinAdapter.CurrentJoinViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        CurrentJoinViewHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup fails with the quoted field description if the id is missing or the view's
        // type does not match the field, so a layout change shows up when the row is bound.
        view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon'");
        target.ivUserIcon = finder.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_user_num, "field 'tvUserNum'");
        target.tvUserNum = finder.castView(view, R.id.tv_user_num, "field 'tvUserNum'");
        view = finder.findRequiredView(source, R.id.tv_user_date, "field 'tvUserDate'");
        target.tvUserDate = finder.castView(view, R.id.tv_user_date, "field 'tvUserDate'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can substitute an unbinder that clears more fields.
     */
    protected CurrentJoinViewHolderUnbinder<T> createUnbinder(T target) {
        return new CurrentJoinViewHolderUnbinder<T>(target);
    }

    protected static class CurrentJoinViewHolderUnbinder<T extends SnatchCurrentJoinAdapter.CurrentJoinViewHolder> implements Unbinder {
        private T target;

        protected CurrentJoinViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind sets target to null after clearing, so calling it a second time throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Mirrors the four assignments in bind; keep the two lists in step when a field is added.
         */
        protected void unbindFields(T target) {
            target.ivUserIcon = null;
            target.tvUserName = null;
            target.tvUserNum = null;
            target.tvUserDate = null;
        }
    }
}
