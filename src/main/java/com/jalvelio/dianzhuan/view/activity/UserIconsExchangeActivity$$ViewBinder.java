/*
 * Binds the seven exchange widgets of UserIconsExchangeActivity (four radio buttons, two radio
 * groups and a confirm button) onto its fields by resource id. It returns an unbinder that clears
 * those fields. Each lookup uses findRequiredView, so a missing id stops binding with an error
 * rather than leaving the field null. castView then converts the found view to the field's
 * declared type. The unbinder may be used only once.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class UserIconsExchangeActivity$$ViewBinder<T extends UserIconsExchangeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first and keeps the target whose fields the lines below fill.
    UserIconsExchangeActivity$$ViewBinder.UserIconsExchangeUnbinder<T> unbinder = createUnbinder(target);
    target.rdoBtnExchange1 = finder.castView(finder.findRequiredView(source, R.id.rdoBtn_exchange1, "field 'rdoBtnExchange1'"), R.id.rdoBtn_exchange1, "field 'rdoBtnExchange1'");
    target.rdoBtnExchange3 = finder.castView(finder.findRequiredView(source, R.id.rdoBtn_exchange3, "field 'rdoBtnExchange3'"), R.id.rdoBtn_exchange3, "field 'rdoBtnExchange3'");
    target.rdoBtnExchange6 = finder.castView(finder.findRequiredView(source, R.id.rdoBtn_exchange6, "field 'rdoBtnExchange6'"), R.id.rdoBtn_exchange6, "field 'rdoBtnExchange6'");
    target.rdogrpUsericonsExchange1 = finder.castView(finder.findRequiredView(source, R.id.rdogrp_usericons_exchange1, "field 'rdogrpUsericonsExchange1'"), R.id.rdogrp_usericons_exchange1, "field 'rdogrpUsericonsExchange1'");
    target.rdoBtnExchange8 = finder.castView(finder.findRequiredView(source, R.id.rdoBtn_exchange8, "field 'rdoBtnExchange8'"), R.id.rdoBtn_exchange8, "field 'rdoBtnExchange8'");
    target.rdogrpUsericonsExchange2 = finder.castView(finder.findRequiredView(source, R.id.rdogrp_usericons_exchange2, "field 'rdogrpUsericonsExchange2'"), R.id.rdogrp_usericons_exchange2, "field 'rdogrpUsericonsExchange2'");
    // The confirm button is bound last. Every widget the activity uses in initViews must be bound
    // here first, or that method would dereference null.
    target.btnExchangeCertain = finder.castView(finder.findRequiredView(source, R.id.btn_exchange_certain, "field 'btnExchangeCertain'"), R.id.btn_exchange_certain, "field 'btnExchangeCertain'");
    return unbinder;
  }

  protected UserIconsExchangeUnbinder<T> createUnbinder(T target) {
    return new UserIconsExchangeUnbinder<T>(target);
  }

  protected static class UserIconsExchangeUnbinder<T extends UserIconsExchangeActivity> implements Unbinder {
    private T target;

    protected UserIconsExchangeUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws, so it cannot clear the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Sets every field that bind filled back to null, so the activity no longer holds its views.
     */
    protected void clearFields(T target) {
      target.rdoBtnExchange1 = null;
      target.rdoBtnExchange3 = null;
      target.rdoBtnExchange6 = null;
      target.rdogrpUsericonsExchange1 = null;
      target.rdoBtnExchange8 = null;
      target.rdogrpUsericonsExchange2 = null;
      target.btnExchangeCertain = null;
    }
  }
}
