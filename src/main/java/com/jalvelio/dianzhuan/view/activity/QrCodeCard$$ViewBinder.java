/*
 * Connects QrCodeCard's avatar, nickname and QR image fields to views in the source and clears
 * them again. bind finds each view by its R.id, casts it to the field's type and stores it on the
 * target. The returned BindingsHolder nulls the same three fields on unbind.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalvelio.dianzhuan.R;

public class QrCodeCard$$ViewBinder<T extends QrCodeCard> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingsHolder<T> bindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.invited_user_img, "field 'invitedUserImg'");
    target.invitedUserImg = finder.castView(view, R.id.invited_user_img, "field 'invitedUserImg'");
    view = finder.findRequiredView(source, R.id.invited_user_nick, "field 'invitedUserNick'");
    target.invitedUserNick = finder.castView(view, R.id.invited_user_nick, "field 'invitedUserNick'");
    view = finder.findRequiredView(source, R.id.friend_invited_qrcode, "field 'friendInvitedQrcode'");
    target.friendInvitedQrcode = finder.castView(view, R.id.friend_invited_qrcode, "field 'friendInvitedQrcode'");
    return bindings;
  }

  /**
   * Being protected, this can be overridden to return a holder subclass whose clearViews clears
   * more fields.
   */
  protected BindingsHolder<T> createBindings(T target) {
    return new BindingsHolder<>(target);
  }

  protected static class BindingsHolder<T extends QrCodeCard> implements Unbinder {
    private T target;

    protected BindingsHolder(T target) {
      this.target = target;
    }

    /**
     * Only one unbind is allowed: target is nulled after the fields are cleared, so a second call
     * finds null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.invitedUserImg = null;
      target.invitedUserNick = null;
      target.friendInvitedQrcode = null;
    }
  }
}
