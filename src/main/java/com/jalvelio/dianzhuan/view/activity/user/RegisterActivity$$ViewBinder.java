/*
 * Wires the register screen's seven view fields to views found by resource id, and returns an
 * unbinder that later nulls the same seven fields. bind must complete before the activity reads
 * any of these fields. The unbinder works once: it forgets its target after clearing and throws if
 * called again.
 */
package com.jalvelio.dianzhuan.view.activity.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is built first but handed back only after all seven lookups succeed. A
        // required view that is missing throws, and the quoted field description identifies it in
        // the error.
        ViewUnbinder<T> viewBinder = createUnbinder(target);
        target.etUserPhone = finder.castView(finder.findRequiredView(source, R.id.et_user_phone, "field 'etUserPhone'"), R.id.et_user_phone, "field 'etUserPhone'");
        target.btnGetCode = finder.castView(finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode'"), R.id.btn_get_code, "field 'btnGetCode'");
        target.etCheckCode = finder.castView(finder.findRequiredView(source, R.id.et_check_code, "field 'etCheckCode'"), R.id.et_check_code, "field 'etCheckCode'");
        target.etPassWord = finder.castView(finder.findRequiredView(source, R.id.et_pass_word, "field 'etPassWord'"), R.id.et_pass_word, "field 'etPassWord'");
        target.etOrder = finder.castView(finder.findRequiredView(source, R.id.et_order, "field 'etOrder'"), R.id.et_order, "field 'etOrder'");
        target.btnAgreement = finder.castView(finder.findRequiredView(source, R.id.btn_agreement, "field 'btnAgreement'"), R.id.btn_agreement, "field 'btnAgreement'");
        target.btnRegister = finder.castView(finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'"), R.id.btn_register, "field 'btnRegister'");
        return viewBinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends RegisterActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is nulled right after clearFields, a repeated unbind call is rejected
            // here instead of clearing an already cleared activity.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the fields that bind assigned, releasing the activity's hold on its
         * views.
         */
        protected void clearFields(T target) {
            target.etUserPhone = null;
            target.btnGetCode = null;
            target.etCheckCode = null;
            target.etPassWord = null;
            target.etOrder = null;
            target.btnAgreement = null;
            target.btnRegister = null;
        }
    }
}
