/*
 * Holds the user's profile, session token and balances, with setters for the fields the app
 * changes locally. user_id and referral_code have getters only, so they keep whatever value the
 * object was built with. UserManager stores this object through Gson, so these field names are
 * also the keys of the stored JSON.
 */
package com.jalvelio.dianzhuan.model.user;

/**
 * The signed-in user.
 */
public class UserEntity {
    private String user_id;
    private String token;
    private String nick_name;
    private String icon;
    private String new_message;
    private String mobile;
    private String name;
    private String address;
    /**
     * cash is a float and coin an int. They are stored separately, and nothing here converts one
     * into the other.
     */
    private float cash;
    private int coin;
    private String referral_code;

    public UserEntity() {
    }

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * "1" when there are unread messages, otherwise "0".
     */
    public String getNew_message() {
        // A null field reads back as "0", so a missing value counts as no unread messages.
        return new_message == null ? "0" : new_message;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getReferral_code() {
        return referral_code;
    }
}
