/*
 * A wrapper read from the key activity_list; the list is null when that key is missing.
 */
package com.jalvelio.dianzhuan.model.festivals;

import java.util.List;

/**
 * Answer of getActivityList: the server's home-list activities.
 */
public class Festiva {
    private List<Festivals> activity_list;

    public Festiva() {
    }

    public List<Festivals> getActivity_list() {
        return activity_list;
    }
}
