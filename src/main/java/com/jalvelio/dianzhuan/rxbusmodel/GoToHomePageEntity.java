/*
 * An event carrying one tab index. The no-arg constructor leaves the index at 0.
 */
package com.jalvelio.dianzhuan.rxbusmodel;

/**
 * Asks MainActivity to select the tab at index.
 */
public class GoToHomePageEntity {
    private int index;

    public GoToHomePageEntity() {
    }

    public GoToHomePageEntity(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
