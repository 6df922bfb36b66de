/*
 * Checks InputSuggestionProvider against BackEndServer. Results arrive asynchronously through a
 * callback, so each check waits with TestSupport.waitFor on the number of lists received. When a
 * newer keyword is asked while an older answer is already queued on the main looper, the older
 * answer must never reach its callback.
 */
package com.ixradex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixradex.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: place names for a keyword in a city, from the stand-in; a newer keyword drops the older answer. */
@RunWith(RobolectricTestRunner.class)
public class InputSuggestionProviderTest {

    @Test
    public void suggestsNamesForWordAndCityAndDropsStaleAnswers() throws Exception {
        TestSupport.startServer();
        InputSuggestionProvider provider = new InputSuggestionProvider(RuntimeEnvironment.getApplication());
        List<List<String>> answers = new ArrayList<>();

        // answers::add collects each result list, so answers.size() counts how many callbacks have
        // run.
        provider.getInputAdvice("站", "北京市", answers::add);
        TestSupport.waitFor(() -> answers.size() == 1);
        assertEquals(List.of("北京站", "北京西站", "北京南站"), answers.get(0));
        provider.getInputAdvice("站", "", answers::add); // no city: all of the country
        TestSupport.waitFor(() -> answers.size() == 2);
        // With an empty city the search covers the whole country and returns nine names, not
        // Beijing's three.
        assertEquals(9, answers.get(1).size());

        // the first answer is back (queued on the main looper) before the user types on
        List<String> stale = new ArrayList<>();
        provider.getInputAdvice("北京", "北京市", stale::addAll);
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        // Reaching the deadline means the answer never arrived, and the test stops here.
        assertTrue("no answer for 北京", System.currentTimeMillis() < end);
        provider.getInputAdvice("广州", "广州市", answers::add);
        TestSupport.waitFor(() -> answers.size() == 3);
        assertEquals(List.of("广州塔", "广州东站"), answers.get(2));
        // stale is still empty after the newer 广州 answer has arrived, which shows the queued older
        // answer was dropped rather than delivered.
        assertTrue("stale answer delivered: " + stale, stale.isEmpty());
    }
}
