/*
 * Wires the phone-binding screen's five view fields to views looked up by resource id, and returns
 * an unbinder that later nulls the same five fields. bind has to run before the activity touches
 * any of these fields. The returned unbinder may be used once, because it drops its target after
 * clearing.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class PhoneNumberSetActivity$$ViewBinder<T extends PhoneNumberSetActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first, holding the target, but it is returned only after all
        // five lookups succeed. A required view that cannot be found throws, and the quoted field
        // description names the culprit in the error.
        ViewUnbinder<T> viewBinder = createUnbinder(target);
        target.etPhoneNum = finder.castView(finder.findRequiredView(source, R.id.phone_num, "field 'etPhoneNum'"), R.id.phone_num, "field 'etPhoneNum'");
        target.btnPhoneCode = finder.castView(finder.findRequiredView(source, R.id.phone_code, "field 'btnPhoneCode'"), R.id.phone_code, "field 'btnPhoneCode'");
        target.etPhoneCode = finder.castView(finder.findRequiredView(source, R.id.phone_code_, "field 'etPhoneCode'"), R.id.phone_code_, "field 'etPhoneCode'");
        target.etPhoneInvalid = finder.castView(finder.findRequiredView(source, R.id.phone_invalid, "field 'etPhoneInvalid'"), R.id.phone_invalid, "field 'etPhoneInvalid'");
        target.btnPhoneEnter = finder.castView(finder.findRequiredView(source, R.id.phone_enter, "field 'btnPhoneEnter'"), R.id.phone_enter, "field 'btnPhoneEnter'");
        return viewBinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends PhoneNumberSetActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after clearFields, so a second unbind call lands here instead
            // of touching the activity again.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Nulls exactly the fields that bind assigned, so the activity stops holding references to
         * its views.
         */
        protected void clearFields(T target) {
            target.etPhoneNum = null;
            target.btnPhoneCode = null;
            target.etPhoneCode = null;
            target.etPhoneInvalid = null;
            target.btnPhoneEnter = null;
        }
    }
}
