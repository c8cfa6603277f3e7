/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.jalvelio.dianzhuan.model.redpackage;

/**
 * Answer of getRedPackageGroup; the app reads only the envelope.
 */
public class RedPackageGroupEntity {

    public RedPackageGroupEntity() {
    }
}
