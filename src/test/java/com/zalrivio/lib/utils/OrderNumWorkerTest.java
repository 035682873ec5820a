package com.zalrivio.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalrivio.lib.internal.IxlavikCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order numbers from the game id: padded with digits, made anew when shorter, refused without a game id. */
@RunWith(RobolectricTestRunner.class)
public class OrderNumWorkerTest {
    private void gameId(String id, Boolean ready) {
        IxlavikCache cache = IxlavikCache.get(RuntimeEnvironment.getApplication());
        cache.put("game_id", id);
        cache.put("is_game_id_ready", ready);
    }

    @After
    public void tearDown() {
        gameId(null, null);
    }

    @Test
    public void gameIdIsPaddedWithDigitsToTheLength() {
        gameId("123456", true);
        String order = OrderNumWorker.maker(16);
        assertTrue(order, order.startsWith("123456") && order.matches("\\d{16}"));
    }

    @Test
    public void shorterLengthMakesANumberOfThatLength() {
        gameId("123456", true);
        assertTrue(OrderNumWorker.maker(4).matches("[1-9]\\d{3}"));
        assertEquals("123456", OrderNumWorker.maker(8));
    }

    @Test
    public void gameIdNotReadyIsRefused() {
        gameId("123456", false);
        assertThrows(RuntimeException.class, () -> OrderNumWorker.maker(16));
    }
}
