/*
 * Tests the goods detail screen and the screens it opens: the banner zoom, the picture
 * description, this round's participants with paging and past winners. Goods are reached through
 * the snatch tab of the main screen with openDetail. Server state is prepared first through round,
 * drawRound and the buy and roomFor helpers of the pay-order tests, so each check matches what the
 * server holds. row lays out a RecyclerView so the view holder at a position can be clicked or
 * read. openDetail, round and row are also used by the other screen tests.
 */
package com.jalvelio.dianzhuan.view.activity.commodity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvelio.dianzhuan.AppRun;
import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.rxbusmodel.CommodityUpdateEntity;
import com.jalvelio.dianzhuan.view.activity.MainActivity;
import com.jalvelio.dianzhuan.view.activity.TurntableImageActivity;
import com.jalvelio.dianzhuan.view.util.FooterStateUtils;
import com.jalvelio.dianzhuan.view.widget.NumberSwitcher;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.jalvelio.dianzhuan.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

    /** The round's name, progress and last winner; an image opens full screen, a tap closes it. */
    @Test
    public void detailShowsRoundAndLastWinnerAndZoomsImages() {
        // A drawn round has to exist, so that the detail shows a last winner.
        drawRound("1");
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityDetailActivity detail = openDetail(main, 1);
        JsonObject round = round("1");
        JsonObject last = round.getAsJsonObject("last_reward");
        // Goods 1 needs ten shares, so the progress is buy_times times 10 percent. For example, 3
        // bought shows "进度30.00% 总需10人次 已购3人次".
        assertEquals(String.format("[%d]期10元话费充值卡", round.get("time").getAsInt()), text(detail, R.id.tv_goods_name));
        assertEquals(String.format("进度%.2f%% 总需10人次 已购%d人次", 10f * round.get("buy_times").getAsInt(),
                round.get("buy_times").getAsInt()), text(detail, R.id.detail_progress_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_winers).getVisibility());
        assertEquals(String.format("[%d期]获奖者:%s", last.get("time").getAsInt(), last.get("nick_name").getAsString()),
                text(detail, R.id.tv_winer_title));
        assertEquals("中奖幸运号码" + last.get("win_code").getAsString(), text(detail, R.id.tv_winer_coin));
        // The ten-share switcher starts at 10.
        assertEquals(10, ((NumberSwitcher) detail.findViewById(R.id.numberSwitcher)).getNumber());

        ViewPager banner = (ViewPager) detail.findViewById(R.id.vp_banner);
        banner.findViewById(R.id.iv_banner).performClick();
        Activity zoom = AppRun.next(detail);
        assertEquals(TurntableImageActivity.class, zoom.getClass());
        ViewPager pages = (ViewPager) zoom.findViewById(R.id.viewpager);
        // The zoom screen pages through two images. Tapping the first page closes the screen.
        assertEquals(2, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertTrue(zoom.isFinishing());
    }

    /** The picture description shows one image per description picture, each loaded from the server. */
    @Test
    public void pictureDescriptionShowsEachPicture() {
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityDetailActivity detail = openDetail(main, 4);
        detail.findViewById(R.id.btn_tuwen).performClick();
        Activity tuwen = AppRun.next(detail);
        assertEquals(CommodityTuwenActivity.class, tuwen.getClass());
        assertEquals("图文详情", text(tuwen, R.id.commodity_title));
        ViewGroup pictures = (ViewGroup) tuwen.findViewById(R.id.parent);
        // One image view per description picture, two here. The wait then holds until both have
        // loaded a drawable.
        assertEquals(2, pictures.getChildCount());
        AppRun.await(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() != null
                && ((ImageView) pictures.getChildAt(1)).getDrawable() != null);
    }

    /** This round's buyers with their shares; a row shows the buyer's lucky codes. */
    @Test
    public void participantsShowTheirLuckyCodes() {
        // Goods 1, opened next at row 1, must show an empty participant list, with its empty text
        // visible once the load answers.
        CommodityPayOrderActivityTest.roomFor("1", 10);
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityDetailActivity fresh = openDetail(main, 1);
        fresh.findViewById(R.id.btn_detail_benqi).performClick();
        final Activity nobody = AppRun.next(fresh);
        AppRun.await(() -> nobody.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        String token = ((JalvelioApplication) RuntimeEnvironment.getApplication()).getToken();
        // Three shares of goods 4's round are bought directly with the signed-in user's token, so
        // this user is the round's buyer.
        JsonObject answer = AppRun.call("buySnatchGoods", "token=" + token + "&snatch_goods_id="
                + round("4").get("id").getAsString() + "&num=3");
        assertEquals(0, answer.get("code").getAsInt());
        CommodityDetailActivity detail = openDetail(main, 4);
        detail.findViewById(R.id.btn_detail_benqi).performClick();
        Activity benqi = AppRun.next(detail);
        assertEquals("本期参与者", text(benqi, R.id.commodity_title));
        final RecyclerView list = (RecyclerView) benqi.findViewById(R.id.mRecyclerView);
        AppRun.await(() -> list.getAdapter().getItemCount() > 0);
        View mine = row(list, 0);
        String nick = AppRun.server().userByToken(token).nick_name;
        assertTrue(AppRun.texts(mine).contains(nick));
        assertTrue(AppRun.texts(mine).contains("购买3人次"));
        mine.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        String codes = ((TextView) popup.findViewById(R.id.luck_tv)).getText().toString();
        // The codes held on the server for this user's purchase in the round must be three, and
        // the popup must show each one.
        List<String> bought = CommodityPayOrderActivityTest.codesOf(token, round("4").get("id").getAsString());
        assertEquals(3, bought.size());
        for (String code : bought) {
            assertTrue(codes.contains(code));
        }
    }

    /** Paging: ten buyers a page; scrolling to the end loads the next page, then shows the end. */
    @Test
    public void participantsComePageByPage() {
        // Room is made for eleven single-share purchases. With ten buyers per page, eleven makes
        // the first page full and leaves one row for a second page.
        CommodityPayOrderActivityTest.roomFor("5", 2499);
        String roundId = round("5").get("id").getAsString();
        for (int i = 0; i < 11; i++) {
            CommodityPayOrderActivityTest.buy(roundId, 1);
        }
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityDetailActivity detail = openDetail(main, 5);
        detail.findViewById(R.id.btn_detail_benqi).performClick();
        Activity benqi = AppRun.next(detail);
        final RecyclerView list = (RecyclerView) benqi.findViewById(R.id.mRecyclerView);
        final WrapperAdapter adapter = (WrapperAdapter) list.getAdapter();
        AppRun.await(() -> adapter.getInnerAdapter().getItemCount() == 10);
        // Scrolling far past the end triggers the next page load, which brings the inner count
        // from 10 to 11.
        list.scrollBy(0, 5000);
        AppRun.await(() -> adapter.getInnerAdapter().getItemCount() == 11);
        // Another scroll finds no more rows, and the footer shows the end state.
        list.scrollBy(0, 5000);
        assertEquals(LoadingFooter.State.TheEnd, FooterStateUtils.getFooterState(list));
    }

    /** Past winners of the goods; a row opens that round's participants. */
    @Test
    public void pastWinnersOpenTheirRoundsParticipants() {
        drawRound("1");
        MainActivity main = (MainActivity) AppRun.signedIn(AppRun.newMobile());
        CommodityDetailActivity detail = openDetail(main, 1);
        detail.findViewById(R.id.btn_detail_wangqi).performClick();
        Activity wangqi = AppRun.next(detail);
        assertEquals("往期揭晓", text(wangqi, R.id.commodity_title));
        final RecyclerView list = (RecyclerView) wangqi.findViewById(R.id.mRecyclerView);
        AppRun.await(() -> list.getAdapter().getItemCount() > 0);
        // The first past winner on the server has to match the list's first row.
        JsonObject last = AppRun.call("getOldWinners", "goods_id=1").getAsJsonObject("data")
                .getAsJsonArray("snatch_reward").get(0).getAsJsonObject();
        View first = row(list, 0);
        assertTrue(AppRun.texts(first).contains(String.format("[%d期]获奖者:%s", last.get("time").getAsInt(),
                last.get("nick_name").getAsString())));
        assertTrue(AppRun.texts(first).contains("中奖幸运号码:" + last.get("win_code").getAsString()));
        first.performClick();
        Activity benqi = AppRun.next(wangqi);
        // Tapping a past winner opens the participants of that round, with the round number in the
        // title.
        assertEquals(last.get("time").getAsInt() + "期参与者", text(benqi, R.id.commodity_title));
        final RecyclerView buyers = (RecyclerView) benqi.findViewById(R.id.mRecyclerView);
        AppRun.await(() -> buyers.getAdapter().getItemCount() > 0);
        assertTrue(AppRun.texts(row(buyers, 0)).contains(last.get("nick_name").getAsString()));
    }

    /** The ten-share zone steps by 10 but stops at the shares left and at 10; a switcher made in code works too. */
    @Test
    public void switcherStaysWithinSharesLeftAndMinimum() {
        // Leaves exactly 15 free shares in goods 2's round. For example, with 20 free, 5 more are
        // bought.
        CommodityPayOrderActivityTest.roomFor("2", 15);
        JsonObject round = round("2");
        int remain = round.get("need_num").getAsInt() - round.get("buy_times").getAsInt();
        if (remain > 15) {
            CommodityPayOrderActivityTest.buy(round.get("id").getAsString(), remain - 15);
        }
        CommodityDetailActivity detail = openDetail((MainActivity) AppRun.signedIn(AppRun.newMobile()), 2);
        NumberSwitcher switcher = (NumberSwitcher) detail.findViewById(R.id.numberSwitcher);
        // Child 2 steps up by 10, but the count stops at the 15 shares left, not at 10 + 10 = 20.
        switcher.getChildAt(2).performClick();
        assertEquals(15, switcher.getNumber());
        // Child 0 steps down by 10, but the count stops at 10, not at 15 - 10 = 5.
        switcher.getChildAt(0).performClick();
        assertEquals(10, switcher.getNumber());

        // A switcher built in code with no layout takes its starting number from setmInitialValue.
        NumberSwitcher made = new NumberSwitcher(detail);
        made.setmInitialValue(3);
        assertEquals(3, made.getNumber());
    }

    /** A purchase update before the detail has arrived is ignored; leaving then, the late answer touches no view. */
    @Test
    public void updateAndLateAnswerBeforeDetailAreIgnored() {
        String roundId = round("4").get("id").getAsString();
        // The screen is only created, so its detail hasn't arrived when the update is posted.
        ActivityController<CommodityDetailActivity> screen = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent().putExtra("commodity", "4")).create();
        EventBus.getDefault().post(new CommodityUpdateEntity(roundId, 1));
        // An empty EventBus log shows the update was delivered without any failure being logged.
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
        screen.destroy();
        // The detail answer arrives after the screen is destroyed. Once it has arrived, the goods
        // name is still empty.
        AppRun.await(AppRun::answered);
        assertEquals("", text(screen.get(), R.id.tv_goods_name));
    }

    static JsonObject round(String goodsId) {
        return AppRun.call("getCommodityDetail", "goods_id=" + goodsId).getAsJsonObject("data")
                .getAsJsonObject("snatch_goods_info");
    }

    /** Makes sure the goods has a drawn round: a buyer of the server fills its current round. */
    static void drawRound(String goodsId) {
        JsonObject round = round(goodsId);
        // If the current round already reports a non-null last_reward, the goods has a drawn round
        // and nothing is bought.
        if (round.has("last_reward") && !round.get("last_reward").isJsonNull()) {
            return;
        }
        // Otherwise the free shares are bought, which fills and draws the round. For example, 4 of
        // 10 bought means 6 are bought here.
        CommodityPayOrderActivityTest.buy(round.get("id").getAsString(),
                round.get("need_num").getAsInt() - round.get("buy_times").getAsInt());
    }

    /** Opens the snatch tab and taps the goods row at the position (the banner header is row 0). */
    public static CommodityDetailActivity openDetail(MainActivity main, int position) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The snatch tab's fragment is added asynchronously, so the code waits for it by its tag
        // before reading its view.
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("一元抢宝") != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("一元抢宝").getView();
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.mRecyclerView);
        // The list has to hold more items than the position, counting the banner header at row 0,
        // before that row can be tapped.
        AppRun.await(() -> list.getAdapter().getItemCount() > position);
        row(list, position).performClick();
        final CommodityDetailActivity detail = (CommodityDetailActivity) AppRun.next(main);
        // The detail's scroll view becomes visible once the goods detail has loaded, so callers
        // get a filled screen.
        AppRun.await(() -> detail.findViewById(R.id.sv_commodity).getVisibility() == View.VISIBLE);
        return detail;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out at the list's current size, binds the rows at
        // the new position. Only then does findViewHolderForAdapterPosition find a holder there.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
