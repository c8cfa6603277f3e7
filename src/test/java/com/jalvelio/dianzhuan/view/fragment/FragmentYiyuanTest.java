/*
 * Robolectric tests of the main screen's 一元抢宝 tab. The tab is a RecyclerView wrapped in a
 * WrapperAdapter: the inner adapter's row 0 is the header with the banner pager, the dots and the
 * shortcut buttons, goods start at row 1, and a LoadingFooter sits after them. openTab signs in
 * and selects tab 1. awaitGoods, scrollUntil and refresh drive loading, while footer and click
 * read the result. Tests that change the test server's shared banner data restore it in finally
 * blocks, so every other test sees the default three banners.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.commodity.ClassifyEntity;
import com.jalvelio.dianzhuan.view.activity.BSearchActivity;
import com.jalvelio.dianzhuan.view.activity.BShowOffActivity;
import com.jalvelio.dianzhuan.view.activity.FAQActivity;
import com.jalvelio.dianzhuan.view.activity.FriendInviteActivity;
import com.jalvelio.dianzhuan.view.activity.RecentActivity;
import com.jalvelio.dianzhuan.view.activity.UserOrderActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityClassifyActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityListActivity;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.jalvelio.dianzhuan.AppRun.row;
import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentYiyuanTest {

    /** The goods rounds with the banner dots; scrolling loads page 2, then shows the end; pull-to-refresh goes back to page 1. */
    @Test
    public void goodsPagedWithLoadMoreAndRefresh() {
        Activity main = openTab();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        // Page 1 of the server data holds 10 goods.
        awaitGoods(list, 10);
        // Page 1 is fetched from the server directly, so the first row can be compared with the
        // same data the app shows.
        JsonObject first = AppRun.call("getCommodityList", "page=1").getAsJsonObject("data")
                .getAsJsonArray("snatch_goods").get(0).getAsJsonObject();
        // Row 1 is the first goods row because row 0 is the banner header.
        View row = row(list, 1);
        // For example, a time of "5" and a name of "X" must show as [5期]X.
        assertEquals(String.format("[%s期]%s", first.get("time").getAsString(), first.get("name").getAsString()),
                text(row, R.id.tv_goods_name));
        assertEquals(String.format("总需%d人次 已购%d人次", first.get("need_num").getAsInt(), first.get("buy_times").getAsInt()),
                text(row, R.id.goods_peoples));
        RadioGroup dots = (RadioGroup) row(list, 0).findViewById(R.id.rg_point);
        // One dot per banner: the default data has 3.
        assertEquals(3, dots.getChildCount());
        ViewPager pager = (ViewPager) row(list, 0).findViewById(R.id.vp_banner);
        pager.setCurrentItem(4);
        // Pager item 4 maps to dot 4 % 3 = 1, so the pager runs past the banner count and its dot
        // is the position modulo that count.
        assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());

        // The footer turning Loading means the page-2 request has started.
        scrollUntil(list, LoadingFooter.State.Loading);
        // Page 2 adds 2 goods, making 12.
        awaitGoods(list, 12);
        assertEquals(LoadingFooter.State.Normal, footer(list).getState());
        // There is no page 3, so further scrolling must end in TheEnd.
        scrollUntil(list, LoadingFooter.State.TheEnd);
        assertTrue(footer(list).findViewById(R.id.tv_footer_end).isShown());

        refresh(main);
        // The refresh must replace the list with page 1 rather than append to it, so the count
        // goes back to 10.
        awaitGoods(list, 10);
    }

    /** A failed page shows the network-error footer and stops the spinner; tapping it loads the page again. */
    @Test
    public void failedPageShowsRetryFooter() {
        Activity main = openTab();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        awaitGoods(list, 10);
        JsonObject data = AppRun.server().data;
        JsonElement banners = data.get("banners");
        // A string in place of the banner array gives a page-1 answer that the list cannot use.
        // The test expects that to end in the NetWorkError footer.
        data.add("banners", new JsonPrimitive("broken"));
        try {
            refresh(main);
            AppRun.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return footer(list) != null && footer(list).getState() == LoadingFooter.State.NetWorkError;
                }
            });
        } finally {
            data.add("banners", banners);
        }
        assertTrue(footer(list).findViewById(R.id.tv_footer_error).isShown());
        AppRun.settle();
        // The spinner must stop even though the refresh failed.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        // Tapping the error footer retries the page. It must go back to Normal and reload the 10
        // goods.
        footer(list).performClick();
        AppRun.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return footer(list).getState() == LoadingFooter.State.Normal;
            }
        });
        awaitGoods(list, 10);
    }

    /** Each banner opens its screen by its jump type, as do the header buttons and a goods row. */
    @Test
    public void bannersButtonsAndRowsOpenTheirScreens() {
        // A fourth banner with jump_type 3 and a web jump_url is added. It is removed once the
        // list has loaded, so the app keeps it while the other tests still see three.
        JsonArray banners = AppRun.server().data.getAsJsonArray("banners");
        JsonObject web = new JsonObject();
        JsonArray pic = new JsonArray();
        pic.add(AppRun.server().baseUrl() + "files/banner1.png");
        web.add("focus_pic", pic);
        web.addProperty("jump_type", 3);
        web.addProperty("goods_id", "");
        web.addProperty("jump_url", AppRun.server().baseUrl() + "share?code=BANNER");
        banners.add(web);
        Activity main;
        RecyclerView list;
        try {
            main = openTab();
            list = (RecyclerView) main.findViewById(R.id.mRecyclerView);
            awaitGoods(list, 10);
        } finally {
            banners.remove(web);
        }
        ViewPager pager = (ViewPager) row(list, 0).findViewById(R.id.vp_banner);
        // ViewPager's default offscreen limit is 1, which keeps only the current page and its
        // neighbours as children. A limit of 4 makes every banner page a child the loop can reach.
        pager.setOffscreenPageLimit(4);
        AppRun.settle();
        Map<String, Intent> opened = new HashMap<>();
        // Each banner tap must start exactly one activity. The map is keyed by class, so two
        // banners opening the same screen would leave fewer than 4 entries.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.iv_banner).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.put(intent.getComponent().getClassName(), intent);
        }
        assertEquals(4, opened.size());
        // A default banner opens goods 4 in CommodityDetailActivity.
        assertEquals("4", opened.get(CommodityDetailActivity.class.getName()).getStringExtra("commodity"));
        assertTrue(opened.containsKey(UserOrderActivity.class.getName()));
        assertTrue(opened.containsKey(FriendInviteActivity.class.getName()));
        // jump_type 3 opens RecentActivity with the banner's jump_url in RECENTURL.
        assertEquals(web.get("jump_url").getAsString(), opened.get(RecentActivity.class.getName()).getStringExtra("RECENTURL"));

        View header = row(list, 0);
        assertEquals(CommodityClassifyActivity.class.getName(), click(main, header.findViewById(R.id.btn_goods_type)).getComponent().getClassName());
        Intent ten = click(main, header.findViewById(R.id.btn_goods_ten));
        assertEquals(CommodityListActivity.class.getName(), ten.getComponent().getClassName());
        // The 10-yuan shortcut opens the list for category id 1, named 10元专区.
        ClassifyEntity category = ten.getParcelableExtra("category");
        assertEquals("1", category.getCategoryId());
        assertEquals("10元专区", category.getCategoryName());
        assertEquals(BShowOffActivity.class.getName(), click(main, header.findViewById(R.id.btn_goods_show_order)).getComponent().getClassName());
        Intent faq = click(main, header.findViewById(R.id.btn_goods_question));
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(1, faq.getIntExtra("faq", -1));
        // The search button is on the fragment's own view, not in the list.
        assertEquals(BSearchActivity.class.getName(), click(main, ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("一元抢宝").getView().findViewById(R.id.btn_right)).getComponent().getClassName());

        // The goods at index 1 is at row 2, again because row 0 is the header.
        String goodsId = AppRun.call("getCommodityList", "page=1").getAsJsonObject("data")
                .getAsJsonArray("snatch_goods").get(1).getAsJsonObject().get("goods_id").getAsString();
        Intent detail = click(main, row(list, 2));
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(goodsId, detail.getStringExtra("commodity"));
        // Nothing is left unread, which proves that no tap above started a second activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** After a refresh brings fewer banners, a page still maps to one of the header's dots. */
    @Test
    public void bannerDotsFollowRefreshedBanners() {
        Activity main = openTab();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        awaitGoods(list, 10);
        JsonArray banners = AppRun.server().data.getAsJsonArray("banners");
        // Removing the last banner leaves 2. The wait holds until the server has answered and the
        // dots have rebuilt to that count.
        JsonElement last = banners.remove(banners.size() - 1);
        try {
            refresh(main);
            AppRun.await(() -> AppRun.answered() && dots(list).getChildCount() == banners.size());
        } finally {
            banners.add(last);
        }
        ((ViewPager) row(list, 0).findViewById(R.id.vp_banner)).setCurrentItem(5);
        // Item 5 with 2 banners maps to dot 5 % 2 = 1. If the dots still assumed 3 banners, this
        // would pick 5 % 3 = 2, which no longer exists.
        assertEquals(dots(list).getChildAt(5 % (banners.size() - 1)).getId(), dots(list).getCheckedRadioButtonId());
    }

    private static RadioGroup dots(RecyclerView list) {
        return (RadioGroup) row(list, 0).findViewById(R.id.rg_point);
    }

    /**
     * The main screen after sign-in with the 一元抢宝 tab chosen. Robolectric's TabHost puts no indicator
     * into the TabWidget, so the tab is chosen as a tap on its indicator does: setCurrentTab.
     */
    static Activity openTab() {
        // Tab 1 is the 一元抢宝 tab.
        Activity main = AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppRun.settle();
        return main;
    }

    private static void awaitGoods(final RecyclerView list, final int count) {
        AppRun.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the first load arrives. The inner count is the goods
                // plus one for the header row.
                return list.getAdapter() != null
                        && ((WrapperAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == count + 1;
            }
        });
    }

    /** Scrolls down, as a finger would, until the footer takes the state. */
    private static void scrollUntil(RecyclerView list, LoadingFooter.State state) {
        // Gives up after 50 scrolls of 300 px, about 15000 px in all.
        for (int i = 0; i < 50; i++) {
            list.scrollBy(0, 300);
            // The state is read before idling, so a Loading state is seen before the main looper
            // runs the load to completion and the footer goes back to Normal.
            if (footer(list) != null && footer(list).getState() == state) {
                return;
            }
            // Idling runs the layout and loading work that the scroll posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the footer never showed " + state);
    }

    private static void refresh(Activity main) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) main.findViewById(R.id.mSwipeRefreshLayout);
        try {
            // SwipeRefreshLayout has no public getter for its refresh listener, so the private
            // mListener is read by reflection. If the support library renames that field, the
            // lookup fails with the IllegalStateException below.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // setRefreshing(true) shows the spinner but does not call the listener, so onRefresh
            // is called by hand, as a real pull would call it.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LoadingFooter footer(RecyclerView list) {
        return (LoadingFooter) ((WrapperAdapter) list.getAdapter()).getFooterView();
    }

    private static Intent click(Activity main, View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
