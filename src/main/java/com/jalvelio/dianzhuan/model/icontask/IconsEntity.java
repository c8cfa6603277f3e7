/*
 * The task list sits under the camelCase key taskList, unlike the snake_case keys used elsewhere,
 * and the field name must match that key exactly.
 */
package com.jalvelio.dianzhuan.model.icontask;

import java.util.List;

/**
 * The coin tasks of the user.
 */
public class IconsEntity {
    private List<IconEntity> taskList;

    public IconsEntity() {
    }

    public List<IconEntity> getTaskList() {
        return taskList;
    }

    /**
     * One coin task. status: 0 to do, 1 reward claimable, 2 done.
     */
    public static class IconEntity {
        private String name;
        /**
         * type is a separate code from status, and its values are not listed here.
         */
        private int type;
        private int status;
        private String icon;
        /**
         * reward_num is a whole number and reads 0 if absent.
         */
        private int reward_num;

        public IconEntity() {
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }

        public int getReward_num() {
            return reward_num;
        }
    }
}
