/*
 * Calls the gift, search and config data sources' suspend functions straight from Java and checks
 * their answers against the server's user_info balance and lists. Each call is a lambda that gets
 * a coroutine scope and a continuation and passes the continuation on as the suspend function's
 * last argument, which call runs to completion. The last test feeds a room error through
 * createWithError into a LifeCircleCallBack.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;

import com.hapi.datasource.DataSourceManager;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.been.*;
import com.quararen.base.been.balance.DiamondsBean;
import com.quararen.base.service.config.ConfigDataSource;
import com.quararen.base.service.gift.GiftDataSource;
import com.quararen.base.service.search.SearchDataSource;
import com.quararen.living.RoomErrorCoroutineKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.*;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.*;

/** ConfigDataSource and SearchDataSource are run through the view models that call them (BannerVm, RankVm...). */
@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {

    /** Runs a data source's suspend call to its answer, as App does at start. */
    private static <T> T call(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception {
        // runBlocking holds the test thread until the coroutine ends and rethrows what it throws,
        // so a server refusal reaches the caller as the IOException caught below.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static int diamonds(String token) {
        return TestSupport.data("user/user_info", "token", token).get("diamonds").getAsInt();
    }

    @Test
    public void giftSendTakesDiamondsAndTooFewIsRefused() throws Exception {
        String token = TestSupport.login("13800000003").getToken(); // 糖糖, giving to the system account (in no rank)
        GiftDataSource gifts = DataSourceManager.getInstance().getDataSource(GiftDataSource.class);
        int before = diamonds(token);
        // Sending with 2 in the second argument costs 20 diamonds, seen both in a fresh user_info
        // read and in the returned balance.
        DiamondsBean sent = call((s, c) -> gifts.sendGift(token, "2", "10003", "20000", "1", "", c));
        assertEquals(before - 20, diamonds(token));
        assertEquals(before - 20, sent.getDiamonds());
        try {
            // With the whole balance in the argument that was 2, the server refuses with this
            // message and the balance stays at before minus 20.
            call((s, c) -> gifts.sendGift(token, String.valueOf(before), "10003", "20000", "1", "", c));
            fail("refused expected");
        } catch (IOException e) {
            assertEquals("diamonds not enough", e.getMessage());
        }
        assertEquals(before - 20, diamonds(token));
    }

    @Test
    public void luckyWinChestPrizeAndTheListsReachTheCaller() throws Exception {
        String token = TestSupport.login("13800000003").getToken();
        GiftDataSource gifts = DataSourceManager.getInstance().getDataSource(GiftDataSource.class);
        GiftItemBean rose = this.<List<GiftItemBean>>call((s, c) -> gifts.getGiftList(token, c)).get(0);
        assertEquals("1 玫瑰 10", rose.getGift_id() + " " + rose.getName() + " " + rose.getPrice());

        GiftLuckBean luck = call((s, c) -> gifts.sendNewLuckyGift(token, "0", "10003", "20000", "3", "", "1", c)); // 20 diamonds, half back
        assertEquals(10, luck.getWin());
        // The returned balance matches a fresh user_info read.
        assertEquals(diamonds(token), luck.getDiamonds());
        LuckRecordBean.ListBean record = this.<LuckRecordBean>call((s, c) -> gifts.getLuckyRecord(token, "1", c)).getList().get(0);
        assertEquals("幸运礼物中奖 10", record.getNote() + " " + record.getNumber());
        // At least 10, the win just made; earlier wins may add to it.
        assertTrue(this.<List<LuckRankBean>>call((s, c) -> gifts.getLuckyRank(token, "1", c)).stream()
                .anyMatch(u -> u.getUser_id().equals("10003") && u.getValue() >= 10));

        ChestGiftBean chest = call((s, c) -> gifts.sendTreasureChest(token, "1", "10003", "20000", "4", "", c));
        assertEquals(diamonds(token), chest.getDiamonds());
        MyPackBean pack = call((s, c) -> gifts.getMyBackpack(token, c));
        // The chest's prize gift must land in the backpack.
        assertTrue(pack.getTotal() > 0 && pack.getList().stream().anyMatch(g -> g.getGift_id().equals(chest.getPrize().getGift_id())));

        call((s, c) -> gifts.sendRadioGift(token, "1", "10003", "20000", "1", "1007", c)); // charm for the radio room 1007
        RoomRadioCharmRankBean.ListBean top = this.<RoomRadioCharmRankBean>call((s, c) -> DataSourceManager.getInstance()
                .getDataSource(SearchDataSource.class).getRadioCharmRank("2", c)).getList().get(0);
        assertEquals("1007 晚风读书", top.getRoom_id() + " " + top.getRoom_name());
        AdvertBean advert = this.<List<AdvertBean>>call((s, c) -> DataSourceManager.getInstance()
                .getDataSource(ConfigDataSource.class).getAdverts("1", c)).get(0);
        assertEquals(3, advert.getSeconds());
    }

    @Test
    public void aRoomErrorReachesOnErrorWithItsMessage() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The success lambda ignores its value and the error lambda keeps the throwable; both
        // return null, which stands for Kotlin's Unit from Java.
        LifeCircleCallBack<Object> callBack = new LifeCircleCallBack<>(Robolectric.buildActivity(FragmentActivity.class).setup().get().getLifecycle(), t -> null, e -> {
            error.set(e);
            return null;
        });
        // The ErrorBean's message, not its code, is what the error handler must see.
        call((s, c) -> RoomErrorCoroutineKt.createWithError(s, new ErrorBean(404, "no such room: 9"), callBack, c));
        assertEquals("no such room: 9", error.get().getMessage());
    }
}
