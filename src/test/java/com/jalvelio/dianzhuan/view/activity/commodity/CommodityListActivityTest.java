/*
 * Tests the goods categories and the 10元专区 list, both opened from buttons in the header row of the
 * main screen's snatch tab. snatchHeader switches to that tab, waits for its fragment and list,
 * and returns the header row. The test then follows a category to its goods and one goods to its
 * detail, comparing counts and titles.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvelio.dianzhuan.AppRun.text;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommodityListActivityTest {

    /** The categories, a category's goods and their detail; the 10元专区 button opens category 1. */
    @Test
    public void categoriesListTheirGoods() {
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        // The header row is kept and used again after the detail, to click the 10元专区 button.
        View header = snatchHeader(main);
        header.findViewById(R.id.btn_goods_type).performClick();
        Activity classify = AppRun.next(main);
        assertEquals(CommodityClassifyActivity.class, classify.getClass());
        RecyclerView categories = (RecyclerView) classify.findViewById(R.id.mRecyclerView);
        // The category screen lists eight categories. Row 1 opens 手机平板.
        assertEquals(8, categories.getAdapter().getItemCount());
        row(categories, 1).performClick();
        final Activity phones = AppRun.next(classify);
        assertEquals("手机平板", text(phones, R.id.commodity_title));
        // The goods count arrives asynchronously, and that category holds two goods.
        AppRun.await(() -> text(phones, R.id.tv_commodity_num).equals("共2件商品"));
        RecyclerView goods = (RecyclerView) phones.findViewById(R.id.mRecyclerView);
        assertTrue(AppRun.texts(row(goods, 1)).get(0).endsWith("华为 MatePad 11 平板"));
        row(goods, 1).performClick();
        final Activity detail = AppRun.next(phones);
        // The detail title is the round prefix followed by the goods name, so only its ending is
        // compared.
        AppRun.await(() -> text(detail, R.id.tv_goods_name).endsWith("期华为 MatePad 11 平板"));

        header.findViewById(R.id.btn_goods_ten).performClick();
        final Activity ten = AppRun.next(main);
        assertEquals("10元专区", text(ten, R.id.commodity_title));
        // The ten-yuan zone lists three goods.
        AppRun.await(() -> text(ten, R.id.tv_commodity_num).equals("共3件商品"));
    }

    /** The snatch tab's header row, with the category, 10元专区, show-off and FAQ buttons. */
    static View snatchHeader(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("一元抢宝") != null);
        final RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("一元抢宝")
                .getView().findViewById(R.id.mRecyclerView);
        // More than one item means the list holds the header at row 0 and at least one goods row.
        AppRun.await(() -> list.getAdapter().getItemCount() > 1);
        return row(list, 0);
    }
}
