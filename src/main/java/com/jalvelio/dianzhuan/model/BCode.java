/*
 * Holds the codes as strings; no constructor or setter fills the list, so it is null until
 * something sets the field.
 */
package com.jalvelio.dianzhuan.model;

import java.util.ArrayList;

/**
 * Lucky codes a user bought in one purchase.
 */
public class BCode {
    private ArrayList<String> code;

    public BCode() {
    }

    public ArrayList<String> getCode() {
        return code;
    }
}
