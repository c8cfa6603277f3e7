/*
 * A single-method listener that takes an item position, so it can be written as a lambda.
 */
package com.jalvelio.dianzhuan.callback;

/**
 * Reports the position of the list item that was clicked.
 */
public interface OnPageCallback {
    void onPageSelected(int position);
}
