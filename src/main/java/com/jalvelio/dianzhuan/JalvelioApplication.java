/*
 * Keeps the session on the Application object: the token and the coin-cost flag go through
 * AppPrefs and outlive the process, while the packet rule, setting, share link and server-time
 * anchor are plain fields lost when it ends. isLoggedOut reads only the token, so clearing the
 * token is what logs out. Server time is kept as the server's seconds plus the elapsedRealtime at
 * which they arrived.
 */
package com.jalvelio.dianzhuan;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jalvelio.dianzhuan.model.DataEntity;
import com.jalvelio.dianzhuan.model.redpackage.PacketRuleEntity;
import com.jalvelio.dianzhuan.model.user.UserEntity;
import com.jalvelio.dianzhuan.view.activity.user.LoginActivity;
import com.jalvelio.dianzhuan.view.activity.welcome.AppPrefs;
import com.jalvelio.dianzhuan.view.config.ActivityManager;
import com.jalvelio.dianzhuan.view.util.RedPackageNotifier;
import com.jalvelio.dianzhuan.view.util.UserManager;

/**
 * The session: token and user (kept on the device), the packet rule, settings, share link and
 * server time of the last sign-in.
 */
public class JalvelioApplication extends Application {
    private static final String TOKEN_KEY = "token";
    private static final String SHOWN_KEY = "coin_cost_shown";
    private static final String NOTIFICATION_KEY = "notification";

    /**
     * In memory only; after a restart these stay null or zero until set again.
     */
    private PacketRuleEntity packetRule;
    private DataEntity.Setting setting;
    private String mainUrl;
    private long serverTime;
    private long serverTimeSetAt;

    public String getToken() {
        return AppPrefs.getString(this, TOKEN_KEY);
    }

    public void setToken(String token) {
        AppPrefs.putString(this, TOKEN_KEY, token);
    }

    /** The signed-in user. (Context.getUser() of the platform takes the shorter name.) */
    public UserEntity getCurrentUser() {
        return UserManager.getInstance(this).getUser();
    }

    public boolean isLoggedOut() {
        return TextUtils.isEmpty(getToken());
    }

    /** Forgets the token and leaves every screen for the login screen. */
    public void logout() {
        // Cleared before leaving, so anything that checks isLoggedOut during the switch already
        // sees true; an empty string counts as logged out.
        setToken("");
        packetRule = null;
        ActivityManager.getInstance().exitApp();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required to start an activity from the Application context; with CLEAR_TASK
        // the login screen begins a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public PacketRuleEntity getPacketRule() {
        return packetRule;
    }

    public void setPacketRule(PacketRuleEntity packetRule) {
        this.packetRule = packetRule;
    }

    public void setSetting(DataEntity.Setting setting) {
        this.setting = setting;
    }

    public DataEntity.Setting getSetting() {
        return setting;
    }

    /** Records the server's time (seconds); getTimeSeconds counts on from it. */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        // elapsedRealtime does not move when the user changes the device clock, so it serves as
        // the anchor.
        serverTimeSetAt = SystemClock.elapsedRealtime();
    }

    /** The server's time now, in seconds. */
    public long getTimeSeconds() {
        // Zero means setServerTime never ran, so the device clock is used instead.
        if (serverTimeSetAt == 0) {
            return System.currentTimeMillis() / 1000;
        }
        // Example: server time 1000 is set, and 5999 ms later this gives 1000 + 5 = 1005, because
        // the integer division drops the part-second.
        return serverTime + (SystemClock.elapsedRealtime() - serverTimeSetAt) / 1000;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public String getShareUrl() {
        return mainUrl;
    }

    /** Whether the coin cost of a grab was shown once already. */
    public boolean isShown() {
        // Only the exact text "1" counts; any other value, an absent one included, reads as not
        // shown.
        return "1".equals(AppPrefs.getString(this, SHOWN_KEY));
    }

    public void setShown(String shown) {
        AppPrefs.putString(this, SHOWN_KEY, shown);
    }

    public void enableNotification() {
        AppPrefs.putBoolean(this, NOTIFICATION_KEY, true);
        // The flag is stored first, then the notification is shown at once.
        RedPackageNotifier.showRedPackageNotification(this, 0);
    }

    public void disableNotification() {
        // cancelAll removes every notification this app has posted, not only the red-packet one.
        AppPrefs.putBoolean(this, NOTIFICATION_KEY, false);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
