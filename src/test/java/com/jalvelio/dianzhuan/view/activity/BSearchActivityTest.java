/*
 * Drives the search screen end to end against the stub server: from the signed-in main screen it
 * switches tabs, opens search, checks the empty-keyword refusal, runs two searches and opens a
 * result's detail. The expected counts and names depend on the goods the stub server holds.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BSearchActivityTest {

    /** An empty keyword is refused; a keyword lists the matching goods, a row opens its detail. */
    @Test
    public void searchListsMatchesAndOpensDetail() {
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // TabFragmentHost commits asynchronously, so the tab's fragment is waited for by its tag.
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("一元抢宝") != null);
        main.getSupportFragmentManager().findFragmentByTag("一元抢宝").getView().findViewById(R.id.btn_right).performClick();
        final Activity search = AppRun.next(main);
        assertEquals(BSearchActivity.class, search.getClass());

        search.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        // started only peeks, so null here means the refused search opened no screen.
        assertNull(AppRun.started(search));

        EditText keyword = (EditText) search.findViewById(R.id.commodity_title);
        keyword.setText("元");
        // This search runs through the keyboard's search action and the next one through the
        // button, covering both triggers.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final TextView result = (TextView) search.findViewById(R.id.tv_search_result);
        AppRun.await(() -> result.getText().toString().equals("元,共3件商品"));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.mRecyclerView);
        // The adapter is a WrapperAdapter whose count includes the footer; subtracting it leaves
        // the goods rows.
        assertEquals(3, list.getAdapter().getItemCount() - footers(list));

        keyword.setText("iPhone");
        search.findViewById(R.id.btn_right).performClick();
        AppRun.await(() -> result.getText().toString().equals("iPhone,共1件商品"));
        assertEquals(1, list.getAdapter().getItemCount() - footers(list));
        row(list, 0).performClick();
        final Activity detail = AppRun.next(search);
        assertEquals(CommodityDetailActivity.class, detail.getClass());
        // Only the end of the name is compared, so whatever precedes it is not checked.
        AppRun.await(() -> ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString()
                .endsWith("期Apple iPhone 15 128G"));
    }

    private static int footers(RecyclerView list) {
        return ((WrapperAdapter) list.getAdapter()).getFooterViewsCount();
    }

    /**
     * Measures and lays the list out again at its current size so the holder for the position
     * exists without scrolling; unlike AppRun.row it does not wait, so the row must already be in
     * the adapter.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
