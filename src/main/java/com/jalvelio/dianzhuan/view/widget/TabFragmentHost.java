/*
 * Ties each tab of a TabHost to a fragment class created lazily into a separate container view.
 * setup must run before addTab, since addTab uses the context and fragment manager it stores.
 * onTabChanged finds the chosen TabInfo, hides lastTab's fragment and shows or creates the chosen
 * one in a single transaction; lastTab tracks the tab on screen.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are support fragments, like v4 FragmentTabHost. Each tab's fragment is added
 * once; switching tabs hides the others and shows the chosen one, so fragments get onHiddenChanged.
 */
public class TabFragmentHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * One registered tab; fragment stays null until the tab is first chosen or a restored fragment
     * is found under its tag.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * TabHost needs content for every tab, so each gets an empty zero-size view while the real
     * pages live in the container.
     */
    private static class DummyTabFactory implements TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabInfo lastTab;

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // After a restore the fragment manager already holds the tab's fragment; it is reused and
        // kept hidden until its tab is chosen.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        // The first tab's restored fragment is left visible, because that tab is the current one.
        if (info.fragment != null && !info.fragment.isHidden() && !tabs.isEmpty()) {
            fragmentManager.beginTransaction().hide(info.fragment).commit();
        }
        tabs.add(info);
        addTab(tabSpec);
        // TabHost reports its first tab through onTabChanged; Robolectric's TabHost does not, so
        // the current tab is shown here as well (a no-op when it is shown already).
        onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            // With duplicate tags the last registered tab wins, since the loop does not stop at a
            // match.
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag, or the tab already shown, changes nothing, which keeps repeated calls
        // from adding a fragment twice.
        if (newTab == null || newTab == lastTab) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.hide(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            // The fragment gets the tab's args and is added under the tab's tag, which is how
            // findFragmentByTag finds it after a restore.
            newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        lastTab = newTab;
        // commit is asynchronous, so the new fragment is in the manager only after the main looper
        // has run the transaction.
        ft.commit();
    }
}
