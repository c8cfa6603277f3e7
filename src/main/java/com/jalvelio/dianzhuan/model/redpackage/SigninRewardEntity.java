/*
 * Wraps a single public RewardEntity field, which stays null until something assigns it.
 */
package com.jalvelio.dianzhuan.model.redpackage;

import com.jalvelio.dianzhuan.model.user.RewardEntity;

/**
 * Answer of the daily sign-in: the coins rewarded.
 */
public class SigninRewardEntity {
    public RewardEntity reward;

    public SigninRewardEntity() {
    }
}
