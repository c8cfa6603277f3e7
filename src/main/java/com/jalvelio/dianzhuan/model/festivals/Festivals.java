/*
 * Entries come two ways: the four-argument constructor builds local ones with a drawable, while
 * parsed ones come through the no-argument constructor and carry an icon and a link instead.
 */
package com.jalvelio.dianzhuan.model.festivals;

/**
 * One entry of the home list. type "1" shows the local drawable, "0" the icon URL.
 */
public class Festivals {
    private int drawable;
    private String title;
    private String content;
    private String type;
    private String icon;
    private String link;

    public Festivals() {
    }

    /**
     * Leaves icon and link null; no constructor or setter sets link, so only parsed entries have
     * one.
     */
    public Festivals(int drawable, String title, String content, String type) {
        this.drawable = drawable;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter, so the display mode can be switched after the entry is created.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
