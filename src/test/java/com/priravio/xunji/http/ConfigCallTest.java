/*
 * Calls HomeService.getConfig through RetrofitHelper with an app id that ServerStandIn refuses,
 * blocks for the first item, and expects an ApiException carrying the server's message.
 */
package com.priravio.xunji.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.http.helper.ApiException;
import com.priravio.xunji.http.helper.RetrofitHelper;
import com.priravio.xunji.http.services.HomeService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed answer to the launcher's config call, through the app's Retrofit setup, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCallTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @Test
    public void aFailedAnswerBecomesAnApiException() {
        Throwable error = null;
        try {
            RetrofitHelper.create(HomeService.class).getConfig("another.app").blockingFirst();
        } catch (RuntimeException e) {
            // blockingFirst throws unchecked errors as they are but wraps checked ones in a
            // RuntimeException, so the cause is taken only when it is an ApiException. If nothing
            // is thrown, error stays null and the check below fails.
            error = e.getCause() instanceof ApiException ? e.getCause() : e;
        }
        assertTrue(error instanceof ApiException);
        assertEquals("unknown appid", error.getMessage());
    }
}
