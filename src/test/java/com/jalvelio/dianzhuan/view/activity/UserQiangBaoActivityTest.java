/*
 * Drives the snatch-records screen through its three tabs against the server. The tabs are 进行中 for
 * rounds in progress, 已揭晓 for drawn rounds and 我的奖品 for prizes. Each test signs in a new user and
 * buys shares through direct server calls, then opens the records from the main screen's third
 * tab. Rows and dialogs are compared with the server's own answers, fetched by round, myCodes and
 * AppRun.call. list waits for each tab's asynchronous load, and tapAnew rebuilds a tab's view so a
 * tap can be tried while a reload is pending. The last test calls the four list adapters directly,
 * with no screen.
 */
package com.jalvelio.dianzhuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.model.BCode;
import com.jalvelio.dianzhuan.model.snatch.SnatchGoodsEntity;
import com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivity;
import com.jalvelio.dianzhuan.view.adapter.BCodeAdapter;
import com.jalvelio.dianzhuan.view.adapter.SnatchGoodsAdapter;
import com.jalvelio.dianzhuan.view.adapter.SnatchMyAdapter;
import com.jalvelio.dianzhuan.view.adapter.SnatchWinAdapter;
import com.jalvelio.dianzhuan.view.fragment.FragmentUserQiangBaoWoDe;
import com.jalvelio.dianzhuan.view.fragment.FragmentUserQiangBaoing;
import com.jalvelio.dianzhuan.view.fragment.FragmentUserQiangbaoKaiJiang;
import com.jalvelio.dianzhuan.view.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.jalvelio.dianzhuan.AppRun.app;
import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserQiangBaoActivityTest {

    /**
     * A round in progress: listed with its progress under 进行中, its 查看 shows my lucky codes, the row
     * opens the goods; the drawn and prize tabs are empty.
     */
    @Test
    public void roundInProgressIsListed() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        JsonObject round = round("3");
        // Buys two shares of goods 3's current round with the new user's token.
        buy(app().getToken(), round.get("id").getAsString(), 2);
        // The round is fetched again after the purchase, so buy_times and the progress checked
        // below include the two new shares.
        round = round("3");
        Activity records = openRecords(main);

        ListView list = list(records, R.id.qiangbao_jinxing_listview);
        // The new user bought into only this round, so the in-progress list holds exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[" + round.get("time").getAsInt() + "期]  " + round.get("name").getAsString(),
                text(row, R.id.qingbao_jinxing_goods_name));
        assertEquals(String.valueOf(round.get("buy_times").getAsInt()), text(row, R.id.qiangbao_jinxing_buynum));
        // Progress is buy_times over need_num as a percentage with two decimals. For example, 2
        // bought of 10 needed gives "20.00%".
        assertEquals(String.format("%.2f%%", 100f * round.get("buy_times").getAsInt() / round.get("need_num").getAsInt()),
                text(row, R.id.qiangbao_jinxing_jindu));
        row.findViewById(R.id.qiangbao_jinxing_chakan).performClick();
        // 查看 opens a dialog whose codes text must equal the user's codes for row 0 of
        // getSnatchingGoods, laid out by formatInColumns.
        assertEquals(CommonUtils.formatInColumns(myCodes("getSnatchingGoods", 0)), dialogText());

        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("commodity"));
        // After the tab's view is rebuilt, tapping the row still opens the detail of goods "3".
        assertEquals("3", tapAnew(records, FragmentUserQiangBaoing.class, list).getStringExtra("commodity"));

        records.findViewById(R.id.tv_qiangbao_kaijiang).performClick();
        // Nothing has been drawn for this user, so the drawn list is hidden and its empty text
        // shows. The prize tab below behaves the same way.
        assertEquals(View.GONE, list(records, R.id.qiangbao_kaijiang_listview).getVisibility());
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_yijing_no).getVisibility());
        records.findViewById(R.id.tv_qiangbao_wode).performClick();
        assertEquals(View.GONE, list(records, R.id.qiangbao_wodejiangpin_listview).getVisibility());
        assertEquals(View.VISIBLE, records.findViewById(R.id.wode_no_goods_text).getVisibility());
    }

    /**
     * A round I filled alone: it leaves 进行中, shows under 已揭晓 with me as winner and my ten codes, and
     * under 我的奖品 as not yet sent, with the way to claim it.
     */
    @Test
    public void filledRoundIsDrawnAndWon() {
        Activity main = AppRun.signedIn(AppRun.newMobile());
        String token = app().getToken();
        // Gets a round of goods 1 that nobody has bought into yet, so the ten shares bought next
        // fill it with this user alone.
        String roundId = freshRound("1");
        buy(token, roundId, 10);
        // Row 0 of getMySnatchGoods is the won round; its win_code and end_time are the expected
        // values below.
        JsonObject won = AppRun.call("getMySnatchGoods", "token=" + token).getAsJsonObject("data")
                .getAsJsonArray("snatch_goods").get(0).getAsJsonObject();
        Activity records = openRecords(main);
        // The filled round has left 进行中, so that list is hidden and the no-round text is shown.
        assertEquals(View.GONE, list(records, R.id.qiangbao_jinxing_listview).getVisibility());
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_qiangbao_no).getVisibility());

        records.findViewById(R.id.tv_qiangbao_kaijiang).performClick();
        ListView drawn = list(records, R.id.qiangbao_kaijiang_listview);
        assertEquals(1, drawn.getAdapter().getCount());
        View row = drawn.getAdapter().getView(0, null, drawn);
        assertEquals(app().getCurrentUser().getNick_name(), text(row, R.id.qiangbao_kaijiang_user_name));
        assertEquals(won.get("win_code").getAsString(), text(row, R.id.qiangbao_kaijiang_xingyunn_umber));
        assertEquals("已购人次：10", text(row, R.id.qiangbao_kaijiang_buy_number));
        assertEquals("开奖时间：" + CommonUtils.formatMinute(won.get("end_time").getAsLong()), text(row, R.id.qiangbao_kaijiang_time));
        List<String> codes = myCodes("getUserSnatchGoods", 0);
        // One code per share: ten shares bought give ten codes, and the winning code must be one
        // of them.
        assertEquals(10, codes.size());
        assertTrue(codes.contains(won.get("win_code").getAsString()));
        row.findViewById(R.id.qiangbao_kaijiang_chakan).performClick();
        assertEquals(CommonUtils.formatInColumns(codes), dialogText());
        // Rebuilding the drawn tab and tapping its row opens the detail of goods "1".
        assertEquals("1", tapAnew(records, FragmentUserQiangbaoKaiJiang.class, drawn).getStringExtra("commodity"));

        records.findViewById(R.id.tv_qiangbao_wode).performClick();
        ListView prizes = list(records, R.id.qiangbao_wodejiangpin_listview);
        assertEquals(1, prizes.getAdapter().getCount());
        View prize = prizes.getAdapter().getView(0, null, prizes);
        // A new win is shown as not yet sent (未发放), and its button offers the way to claim it.
        assertEquals("未发放", text(prize, R.id.qiangbao_wode_jiangpin_zhuangtai));
        assertEquals(won.get("win_code").getAsString(), text(prize, R.id.qiangbao_wode_xingyunn_umber));
        assertEquals("购买人次：10", text(prize, R.id.qiangbao_wode_buy_number));
        assertEquals("如何领取奖品", text(prize, R.id.qiangbao_wode_chakan));
        assertEquals("1", tapAnew(records, FragmentUserQiangBaoWoDe.class, prizes).getStringExtra("commodity"));
        prize.findViewById(R.id.qiangbao_wode_chakan).performClick();
        Intent faq = shadowOf(records).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        // The claim button opens the FAQ screen at entry 0. A missing extra would read as the
        // default -1, so the check fails in that case.
        assertEquals(0, faq.getIntExtra("faq", -1));
    }

    /** A null list handed to the record lists (or to the codes list) leaves the rows they show. */
    @Test
    public void nullListsKeepRecordRows() {
        // Each adapter gets one row, then a null list. The check below needs all four still to
        // count one row each, which gives a total of 4.
        List<SnatchGoodsEntity.Commodity> one = Collections.singletonList(new SnatchGoodsEntity.Commodity());
        SnatchGoodsAdapter going = new SnatchGoodsAdapter(app(), one);
        going.updateCommodities(null);
        SnatchWinAdapter drawn = new SnatchWinAdapter(app(), one);
        drawn.setCommodities(null);
        SnatchMyAdapter mine = new SnatchMyAdapter(app(), one);
        mine.setCommodities(null);
        BCodeAdapter codes = new BCodeAdapter(app(), Collections.singletonList(new BCode()));
        codes.setBCodes(null);
        assertEquals(4, going.getCount() + drawn.getCount() + mine.getCount() + codes.getCount());
    }

    private static Activity openRecords(Activity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Switching to the third tab builds its content, and settle lets that finish before
        // user_record is looked up and clicked.
        AppRun.settle();
        main.findViewById(R.id.user_record).performClick();
        Activity records = AppRun.next(main);
        assertEquals(UserQiangBaoActivity.class, records.getClass());
        return records;
    }

    /** Taps the list's first row once its tab's view is made anew, before the new answer comes; answers what it opened. */
    private static Intent tapAnew(Activity records, Class<?> tab, ListView list) {
        // Each fragment of the given tab type is detached and attached again. commitNow runs both
        // at once, so the fragment's view is rebuilt before the tap below.
        FragmentManager fm = ((FragmentActivity) records).getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (tab.isInstance(f)) {
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        // The tap uses the row as the adapter binds it right now, before the reload started by the
        // re-attach has answered.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(records).getNextStartedActivity();
        // Waits for the pending answer, so it can't arrive during later steps or after the test
        // ends.
        AppRun.await(AppRun::answered);
        return intent;
    }

    /** Waits until the fragment's list is filled or its empty text shows; answers the list. */
    private static ListView list(Activity records, int id) {
        final ListView list = (ListView) records.findViewById(id);
        // Returns once the list has an adapter, or has been hidden because the server sent no
        // rows. A list that is still loading keeps the wait going.
        AppRun.await(() -> list.getAdapter() != null || list.getVisibility() == View.GONE);
        return list;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Looks for the latest dialog's text that contains a tab character and treats it as the
        // codes text. Returns null when no text has a tab.
        for (String text : AppRun.texts(dialog.getWindow().getDecorView())) {
            if (text.contains("\t")) {
                return text;
            }
        }
        return null;
    }

    /** My lucky codes in the given record list's row, as the server holds them. */
    private static List<String> myCodes(String call, int row) {
        List<String> codes = new ArrayList<>();
        // The server's call answers data.snatch_goods. The given row's user_code is an array of
        // entries, each with its own code array.
        JsonArray userCode = AppRun.call(call, "token=" + app().getToken()).getAsJsonObject("data")
                .getAsJsonArray("snatch_goods").get(row).getAsJsonObject().getAsJsonArray("user_code");
        // Flattens the entries in order. For example, entries with codes [a, b] and [c] give [a,
        // b, c].
        for (int i = 0; i < userCode.size(); i++) {
            JsonArray code = userCode.get(i).getAsJsonObject().getAsJsonArray("code");
            for (int j = 0; j < code.size(); j++) {
                codes.add(code.get(j).getAsString());
            }
        }
        return codes;
    }

    /** The current round of the goods. */
    private static JsonObject round(String goodsId) {
        return AppRun.call("getCommodityDetail", "goods_id=" + goodsId).getAsJsonObject("data")
                .getAsJsonObject("snatch_goods_info");
    }

    /** A round of the goods nobody has bought into yet: the current one is filled by another user first if needed. */
    private static String freshRound(String goodsId) {
        JsonObject round = round(goodsId);
        // remain is the number of shares still free. For example, 4 bought of 10 needed gives 6.
        int remain = round.get("need_num").getAsInt() - round.get("buy_times").getAsInt();
        // Fewer shares free than needed means someone has bought in. A newly registered user then
        // buys all the remaining shares, which fills the round, and the current round is fetched
        // again.
        if (remain < round.get("need_num").getAsInt()) {
            buy(AppRun.register(AppRun.newMobile(), "123456"), round.get("id").getAsString(), remain);
            round = round(goodsId);
        }
        return round.get("id").getAsString();
    }

    private static void buy(String token, String roundId, int num) {
        JsonObject answer = AppRun.call("buySnatchGoods", "token=" + token + "&snatch_goods_id=" + roundId + "&num=" + num);
        // A code of 0 marks a successful purchase. Otherwise the server's whole answer is shown as
        // the failure message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

}
