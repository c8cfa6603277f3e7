/*
 * user_reward is the user's own share, and reward_list is an ArrayList of Parcelable grabs, the
 * shape that putParcelableArrayListExtra accepts.
 */
package com.jalvelio.dianzhuan.model.redpackage;

import com.jalvelio.dianzhuan.model.user.RewardEntity;

import java.util.ArrayList;

/**
 * Result of opening a red packet: the user's share and everyone's grabs.
 */
public class RPDetailsEntity {
    public RewardEntity user_reward;
    public ArrayList<RPRecordEntity> reward_list;

    public RPDetailsEntity() {
    }
}
