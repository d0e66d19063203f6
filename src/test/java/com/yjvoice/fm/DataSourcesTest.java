package com.yjvoice.fm;

import static org.junit.Assert.*;

import com.hapi.datasource.DataSourceManager;
import com.quararen.base.service.gift.GiftDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import kotlin.coroutines.*;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.*;

/** ConfigDataSource and SearchDataSource are run through the view models that call them (BannerVm, RankVm...). */
@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {

    /** Runs a data source's suspend call to its answer, as App does at start. */
    private static <T> T call(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception {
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
        call((s, c) -> gifts.sendGift(token, "2", "10003", "20000", "1", "", c));
        assertEquals(before - 20, diamonds(token));
        try {
            call((s, c) -> gifts.sendGift(token, String.valueOf(before), "10003", "20000", "1", "", c));
            fail("refused expected");
        } catch (IOException e) {
            assertEquals("diamonds not enough", e.getMessage());
        }
        assertEquals(before - 20, diamonds(token));
    }
}
