/*
 * Holds one icon string with a getter only. It is null until filled.
 */
package com.jalvelio.dianzhuan.model.user;

/**
 * Answer of an avatar upload: the new avatar URL.
 */
public class UserIconEntity {
    private String icon;

    public UserIconEntity() {
    }

    public String getIcon() {
        return icon;
    }
}
