/*
 * A list wrapper in which each GroupMemberEntity is read-only, holding an icon and a nick name.
 */
package com.jalvelio.dianzhuan.model.redpackage;

import java.util.List;

/**
 * Members of the red-packet group.
 */
public class RPGroupMemberListEntity {
    public List<GroupMemberEntity> member_list;

    public RPGroupMemberListEntity() {
    }

    /**
     * Fields are filled by key name, and absent keys leave them null.
     */
    public static class GroupMemberEntity {
        private String user_icon;
        private String nick_name;

        public GroupMemberEntity() {
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
