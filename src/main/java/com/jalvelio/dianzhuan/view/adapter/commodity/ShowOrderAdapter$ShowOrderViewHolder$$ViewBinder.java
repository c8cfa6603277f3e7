/*
 * Fills the five view fields of a ShowOrderViewHolder from its row layout by resource id and
 * returns an Unbinder that clears them again. The fields that bind writes and the fields that
 * unbindFields nulls are the same set, and the Unbinder can be used once.
 */
package com.jalvelio.dianzhuan.view.adapter.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class ShowOrderAdapter$ShowOrderViewHolder$$ViewBinder<T extends ShowOrderAdapter.ShowOrderViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ShowOrderViewHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description when the row lacks the id. castView
        // fails when the view is not the field's type, for example if ll_imgs were not a
        // LinearLayout.
        view = finder.findRequiredView(source, R.id.shaidan_item_userimg, "field 'shaidanItemUserimg'");
        target.shaidanItemUserimg = finder.castView(view, R.id.shaidan_item_userimg, "field 'shaidanItemUserimg'");
        view = finder.findRequiredView(source, R.id.shaidan_item_username, "field 'shaidanItemUsername'");
        target.shaidanItemUsername = finder.castView(view, R.id.shaidan_item_username, "field 'shaidanItemUsername'");
        view = finder.findRequiredView(source, R.id.shaidan_item_time, "field 'shaidanItemTime'");
        target.shaidanItemTime = finder.castView(view, R.id.shaidan_item_time, "field 'shaidanItemTime'");
        view = finder.findRequiredView(source, R.id.shaidan_item_content, "field 'shaidanItemContent'");
        target.shaidanItemContent = finder.castView(view, R.id.shaidan_item_content, "field 'shaidanItemContent'");
        // llImgs is the container that ShowOrderViewHolder.bindImages later fills with thumbnails,
        // so this lookup must succeed before any images are bound.
        view = finder.findRequiredView(source, R.id.ll_imgs, "field 'llImgs'");
        target.llImgs = finder.castView(view, R.id.ll_imgs, "field 'llImgs'");
        return unbinder;
    }

    protected ShowOrderViewHolderUnbinder<T> createUnbinder(T target) {
        return new ShowOrderViewHolderUnbinder<T>(target);
    }

    protected static class ShowOrderViewHolderUnbinder<T extends ShowOrderAdapter.ShowOrderViewHolder> implements Unbinder {
        private T target;

        protected ShowOrderViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind, so a repeat call throws instead of
            // clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Nulling the fields drops the holder's references to the row's views. Any field added to
         * bind needs a matching line here.
         */
        protected void unbindFields(T target) {
            target.shaidanItemUserimg = null;
            target.shaidanItemUsername = null;
            target.shaidanItemTime = null;
            target.shaidanItemContent = null;
            target.llImgs = null;
        }
    }
}
