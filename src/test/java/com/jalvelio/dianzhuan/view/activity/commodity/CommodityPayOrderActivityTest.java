/*
 * Drives the commodity pay-order screen under Robolectric against the stub server reached through
 * AppRun, then checks both the screens and the server's own records. Each test first picks a share
 * count on a goods detail with the number switcher, then confirms payment by balance or by WeChat.
 * Afterwards it reads user cash, lucky codes, round buy counts and drawn winners back from the
 * server. The server's rounds may already be partly sold, so tests call roomFor before opening an
 * order. The static helpers order, roomFor, buy and codesOf are also called from outside this
 * class.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.UserPaySuccActivity;
import com.jalvelio.dianzhuan.view.widget.NumberSwitcher;
import com.jalvelio.dianzhuan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.User;

import static com.jalvelio.dianzhuan.AppRun.app;
import static com.jalvelio.dianzhuan.AppRun.text;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivityTest.openDetail;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivityTest.round;
import static com.jalvelio.dianzhuan.view.activity.commodity.CommodityDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommodityPayOrderActivityTest {

    /**
     * N shares paid from the balance: the server takes the cash and gives N lucky codes; the
     * open goods list and detail count the shares; the success page names the goods and the sum.
     */
    @Test
    public void payFromBalanceBuysSharesAndUpdatesListAndDetail() {
        // Makes sure goods 10's round has at least 6 free shares; otherwise roomFor fills it so a
        // fresh round opens.
        roomFor("10", 6);
        // The new account starts with 10 of cash, as the balance line asserted below shows.
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityListActivityTest.snatchHeader(main).findViewById(R.id.btn_goods_type).performClick();
        Activity classify = AppRun.next(main);
        row((RecyclerView) classify.findViewById(R.id.mRecyclerView), 5).performClick();
        final Activity list = AppRun.next(classify);
        final RecyclerView goods = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        // The goods list loads asynchronously, so row 0 is clicked only once the adapter holds
        // rows.
        AppRun.await(() -> goods.getAdapter().getItemCount() > 0);
        row(goods, 0).performClick();
        final CommodityDetailActivity detail = (CommodityDetailActivity) AppRun.next(list);
        AppRun.await(() -> detail.findViewById(R.id.sv_commodity).getVisibility() == View.VISIBLE);
        // The bought count is read before paying so that list and detail can be checked as before
        // + 6; for example 20 before must show 已购26人次.
        int before = round("10").get("buy_times").getAsInt();

        CommodityPayOrderActivity order = order(detail, 6);
        // Six shares cost 6.00, so a share costs 1.00 here; the WeChat test's 11 shares give 11.00
        // likewise.
        assertEquals("6.00元", text(order, R.id.tv_pay_total));
        assertEquals("10.00元", text(order, R.id.tv_pay_user_balance));
        // The 10 of cash covers 6.00, so balance is preselected; with 11 shares the WeChat test
        // finds WeChat preselected instead.
        assertTrue(((RadioButton) order.findViewById(R.id.btn_balance)).isChecked());
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        Activity success = AppRun.next(order);
        assertEquals(UserPaySuccActivity.class, success.getClass());
        // Opening the success page must also finish the order screen.
        assertTrue(order.isFinishing());
        assertEquals("支付金额:", text(success, R.id.tv_amount_msg));
        assertEquals("6.00元", text(success, R.id.tv_pay_balance));
        assertEquals("商品名称:", text(success, R.id.tv_pay_type));
        assertEquals("五常大米 10kg", text(success, R.id.tv_pay_wey));

        String token = token();
        // Both the server's user and the app's cached user must drop from 10 to 4 (10 − 6).
        assertEquals(4f, AppRun.server().userByToken(token).cash, 0.001);
        assertEquals(4f, app().getCurrentUser().getCash(), 0.001);
        // Each share bought yields one lucky code, so 6 shares give 6 codes.
        assertEquals(6, codesOf(token, round("10").get("id").getAsString()).size());
        // The progress text ends with the bought count after its last space, which lastWords cuts
        // out.
        assertEquals(String.format("已购%d人次", before + 6), lastWords(text(detail, R.id.detail_progress_text)));
        // The goods list row that is still open under the detail must also refresh its count.
        assertTrue(AppRun.texts(row(goods, 0)).contains(String.format("总需99人次 已购%d人次", before + 6)));
    }

    /**
     * Paying by WeChat; an unpaid answer leaves the balance and opens no success page, a paid one
     * does, and WeChat's notice buys the shares on the server without taking the balance.
     */
    @Test
    public void payByWeixinOpensSuccessOnlyWhenPaid() {
        // Eleven shares exceed the 10 of cash, which is why WeChat is the preselected payment
        // below.
        roomFor("10", 11);
        String roundId = round("10").get("id").getAsString();
        int before = round("10").get("buy_times").getAsInt();
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityPayOrderActivity order = order(openDetail(main, 10), 11);
        assertTrue(((RadioButton) order.findViewById(R.id.btn_wpay)).isChecked());
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        // WXAPIFactory.setPaid is false at this point, so WXPayEntryActivity opens, toasts the
        // failure and starts nothing further.
        Activity unpaid = AppRun.next(order);
        assertEquals(WXPayEntryActivity.class, unpaid.getClass());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.started(unpaid));
        assertEquals(10f, AppRun.server().userByToken(token()).cash, 0.001);
        assertEquals(10f, app().getCurrentUser().getCash(), 0.001);
        assertTrue(codesOf(token(), roundId).isEmpty());

        // setPaid is static, so it is reset in finally; otherwise later tests would see WeChat
        // always paying.
        WXAPIFactory.setPaid(true);
        try {
            order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
            // There are two hops here: order screen to WXPayEntryActivity, then on to
            // UserPaySuccActivity.
            Activity success = AppRun.next(AppRun.next(order));
            assertEquals(UserPaySuccActivity.class, success.getClass());
            assertEquals("11.00元", text(success, R.id.tv_pay_balance));
            assertEquals("五常大米 10kg", text(success, R.id.tv_pay_wey));
            assertEquals(11, codesOf(token(), roundId).size());
            assertEquals(before + 11, round("10").get("buy_times").getAsInt());
            // The cash stays 10 because WeChat's notice pays for the 11 shares, not the balance.
            assertEquals(10f, AppRun.server().userByToken(token()).cash, 0.001);
        } finally {
            WXAPIFactory.setPaid(false);
        }
    }

    /** Too little cash: the screen refuses before asking, and the server refuses a direct call. */
    @Test
    public void tooLittleCashIsRefused() {
        roomFor("10", 11);
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityPayOrderActivity order = order(openDetail(main, 10), 11);
        order.findViewById(R.id.btn_balance).performClick();
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        // settle runs pending work so that a late toast or activity start would be seen by the
        // checks below.
        AppRun.settle();
        assertEquals("您的账户余额不足,请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.started(order));

        String roundId = round("10").get("id").getAsString();
        // Calling the server directly skips the screen's check; the server answers code 201
        // instead of 0 and takes neither cash nor codes.
        JsonObject answer = AppRun.call("buySnatchGoods", "token=" + token() + "&snatch_goods_id=" + roundId + "&num=11");
        assertEquals(201, answer.get("code").getAsInt());
        assertEquals(10f, AppRun.server().userByToken(token()).cash, 0.001);
        assertTrue(codesOf(token(), roundId).isEmpty());
    }

    /** More shares than the round has left: the server refuses, the cash stays. */
    @Test
    public void moreSharesThanRemainAreRefused() {
        roomFor("3", 100);
        // Another account buys 95 shares, so asking for 10 exceeds what the round has left.
        buy(round("3").get("id").getAsString(), 95);
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityPayOrderActivity order = order(openDetail(main, 3), 10);
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        // The refusal comes from the server's answer, so the test waits for the toast rather than
        // reading it at once.
        AppRun.await(() -> "本期剩余5人次,请减少购买人次".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.started(order));
        assertEquals(10f, AppRun.server().userByToken(token()).cash, 0.001);
        assertEquals(10f, app().getCurrentUser().getCash(), 0.001);
    }

    /**
     * The purchase that fills a round draws a winning code among the codes sold, names its buyer the
     * winner (the last winner and the past winners) and opens the next round; the full round sells no more.
     */
    @Test
    public void fillingPurchaseDrawsWinnerAmongBuyers() {
        roomFor("2", 50);
        JsonObject full = round("2");
        String roundId = full.get("id").getAsString();
        // buy gives the other account exactly 40 cash and spends it all on 40 shares.
        User other = buy(roundId, 40);
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        final CommodityDetailActivity detail = openDetail(main, 2);
        CommodityPayOrderActivity order = order(detail, 10);
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        assertEquals(UserPaySuccActivity.class, AppRun.next(order).getClass());

        User me = AppRun.server().userByToken(token());
        List<String> sold = new ArrayList<>(codesOf(other.token, roundId));
        sold.addAll(codesOf(me.token, roundId));
        // The two accounts' codes must make 50 in all, the whole round, so the drawn code must be
        // one of them.
        assertEquals(50, sold.size());
        // The first entry of snatch_reward must be the round just filled.
        JsonObject drawn = AppRun.call("getOldWinners", "goods_id=2").getAsJsonObject("data")
                .getAsJsonArray("snatch_reward").get(0).getAsJsonObject();
        assertEquals(roundId, drawn.get("id").getAsString());
        String winCode = drawn.get("win_code").getAsString();
        assertTrue(sold.contains(winCode));
        // The winner is whichever account's own codes hold the winning code.
        User winner = codesOf(me.token, roundId).contains(winCode) ? me : other;
        assertEquals(winner.nick_name, drawn.get("nick_name").getAsString());

        JsonObject next = round("2");
        // The next round's time is one higher, starts with 0 bought, and carries the winning code
        // in last_reward.
        assertEquals(full.get("time").getAsInt() + 1, next.get("time").getAsInt());
        assertEquals(0, next.get("buy_times").getAsInt());
        assertEquals(winCode, next.getAsJsonObject("last_reward").get("win_code").getAsString());

        // The open detail screen's switcher drops to 0 once its round is full, and its pay button
        // then only toasts the full-round message.
        assertEquals(0, ((NumberSwitcher) detail.findViewById(R.id.numberSwitcher)).getNumber());
        detail.findViewById(R.id.btn_pay).performClick();
        assertEquals("抢包总需人数已达上限,请参与其他商品抢宝吧", ShadowToast.getTextOfLatestToast());
        JsonObject late = AppRun.call("buySnatchGoods", "token=" + me.token + "&snatch_goods_id=" + roundId + "&num=1");
        // A late direct buy on the filled round gets code 204 from the server.
        assertEquals(204, late.get("code").getAsInt());
    }

    /** No one signed in: the screen refuses the balance, and WeChat shows the server's refusal of the order. */
    @Test
    public void signedOutOrderIsRefused() {
        AppRun.server();
        // The order screen is launched bare, with only the BUY_NUM and commodity.id extras and no
        // account signed in.
        CommodityPayOrderActivity order = AppRun.launch(CommodityPayOrderActivity.class, new Intent()
                .putExtra("BUY_NUM", 1).putExtra("commodity.id", round("10").get("id").getAsString()));
        order.findViewById(R.id.btn_balance).performClick();
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        // With no signed-in user, choosing balance gives the same not-enough-balance toast as a
        // poor account.
        assertEquals("您的账户余额不足,请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.btn_wpay).performClick();
        order.findViewById(R.id.btn_user_goods_pay_certain).performClick();
        // The WeChat path must reach the server, whose refusal comes back as the sign-in-first
        // toast.
        AppRun.await(AppRun::answered);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.started(order));
    }

    /** Sets the share count with the switcher's buttons and taps 参与; answers the order screen. */
    public static CommodityPayOrderActivity order(CommodityDetailActivity detail, int shares) {
        // Child 2 of the switcher raises the number and child 0 lowers it; for example, going from
        // 1 to 6 takes five clicks of child 2. The 200-click cap keeps a switcher that ignores
        // clicks from looping forever, and the assert then fails.
        NumberSwitcher switcher = (NumberSwitcher) detail.findViewById(R.id.numberSwitcher);
        for (int i = 0; i < 200 && switcher.getNumber() != shares; i++) {
            switcher.getChildAt(switcher.getNumber() < shares ? 2 : 0).performClick();
        }
        assertEquals(shares, switcher.getNumber());
        detail.findViewById(R.id.btn_pay).performClick();
        // Tapping pay on the detail is expected to start exactly the order screen, which is
        // returned.
        return (CommodityPayOrderActivity) AppRun.next(detail);
    }

    /** Makes sure the goods' current round has the shares left: a buyer of the server fills a fuller one. */
    public static void roomFor(String goodsId, int shares) {
        JsonObject round = round(goodsId);
        // The free shares are need_num minus buy_times; for example need 99 and bought 95 leave 4,
        // and asking for 6 makes the helper buy those 4, filling the round.
        int remain = round.get("need_num").getAsInt() - round.get("buy_times").getAsInt();
        if (remain < shares) {
            buy(round.get("id").getAsString(), remain);
        }
    }

    /** A new account of the server, given the cash, buys the shares; answers it. */
    public static User buy(String roundId, int shares) {
        // Each call registers a fresh mobile, so every buyer is a distinct account with its own
        // nick name.
        String token = AppRun.register(AppRun.newMobile(), "123456");
        User user = AppRun.server().userByToken(token);
        // The cash is set straight on the server's user at one unit per share, so the buy spends
        // it all.
        user.cash = shares;
        JsonObject answer = AppRun.call("buySnatchGoods", "token=" + token + "&snatch_goods_id=" + roundId + "&num=" + shares);
        // Code 0 is the only answer accepted, so a refused purchase fails the calling test here.
        assertEquals(0, answer.get("code").getAsInt());
        return user;
    }

    /**
     * Collects the lucky codes that the given token's user holds in one round. It reads page 1 of
     * the round's code list and keeps the codes of entries whose nick_name equals that user's, so
     * codes on later pages are not counted.
     */
    public static List<String> codesOf(String token, String roundId) {
        List<String> codes = new ArrayList<>();
        String nick = AppRun.server().userByToken(token).nick_name;
        JsonObject data = AppRun.call("getSnatchCodeList", "token=" + token + "&snatch_goods_id=" + roundId + "&page=1")
                .getAsJsonObject("data");
        for (JsonElement e : data.getAsJsonArray("snatch_code")) {
            if (nick.equals(e.getAsJsonObject().get("nick_name").getAsString())) {
                for (JsonElement code : e.getAsJsonObject().getAsJsonArray("code")) {
                    codes.add(code.getAsString());
                }
            }
        }
        return codes;
    }

    /**
     * With no space in the text, lastIndexOf gives -1 and the whole text is returned.
     */
    private static String lastWords(String text) {
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /**
     * This is the token of whichever account AppRun last signed in, so it follows the latest
     * signedIn call.
     */
    private static String token() {
        return app().getToken();
    }
}
