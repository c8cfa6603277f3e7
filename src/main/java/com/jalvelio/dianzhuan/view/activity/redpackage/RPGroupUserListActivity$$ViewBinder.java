package com.jalvelio.dianzhuan.view.activity.redpackage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

/**
 * Auto-generated viewbinder.
 *
 */
public class RPGroupUserListActivity$$ViewBinder<T extends RPGroupUserListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Bindings<T> bindings = createBinding(target);

        // Field bindings
        View view;
        view = finder.findRequiredView(source, R.id.mate_gridView1, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.mate_gridView1, "field 'gridView'");

        return bindings;
    }

    protected Bindings<T> createBinding(T target) {
        return new Bindings<>(target);
    }

    /**
     * Simple value object which manages the view injections.  This is useful for accessing the bound fields and
     * actions outside of the typical view lifecycle callbacks.  For example, within an {@code Adapter}.
     */
    protected static class Bindings<T extends RPGroupUserListActivity> implements Unbinder {
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbindViews(target);

                target = null;
            }
        }

        protected void unbindViews(T target) {
            target.gridView = null;
        }
    }
}
