/*
 * Both classes are empty, so any fields inside data are dropped on parsing.
 */
package com.jalvelio.dianzhuan.model.icontask;

/**
 * Answer of getIconReward; the app reads only the envelope.
 */
public class IconRewardEntity {

    public IconRewardEntity() {
    }

    /**
     * The type that getIconReward names as its answer.
     */
    public static class IconReward {

        public IconReward() {
        }
    }
}
