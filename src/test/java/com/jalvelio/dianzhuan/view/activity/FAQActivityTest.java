/*
 * A Robolectric test that opens the FAQ screen from the question button in row 0 of tab 1's list.
 * It checks the title and the URL the WebView loaded. It then launches the FAQ screen directly
 * with the extra `faq` set to 0 and checks that the WebView loads the section address, ending in
 * "#7".
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    /** The 一元抢宝 header's question button opens the FAQ page; the prize claim's extra (faq 0) opens its section. */
    @Test
    public void faqOpensThePageItsCallerAsksFor() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppRun.settle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        // Row 0 exists only after the tab's list has loaded and been bound, so the test polls for
        // its holder.
        AppRun.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list != null && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_goods_question).performClick();
        Activity faq = AppRun.next(main);
        assertEquals(FAQActivity.class, faq.getClass());
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.commodity_title)).getText().toString());
        assertEquals("http://www.help.example/question.html", shadowOf((WebView) faq.findViewById(R.id.web)).getLastLoadedUrl());

        // Launching with only the `faq` extra mimics the prize-claim caller without going through
        // that screen.
        Intent claim = new Intent();
        claim.putExtra("faq", 0);
        Activity section = AppRun.launch(FAQActivity.class, claim);
        assertEquals("http://www.help.example/question.html#7", shadowOf((WebView) section.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
