/*
 * A one-method listener, so an anonymous class or a lambda can implement it.
 */
package com.jalvelio.dianzhuan.callback;

/**
 * Reports a clicked view's id or an item position.
 */
public interface OnCountCallback {
    void onCountChanged(int value);
}
