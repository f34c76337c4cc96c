/*
 * Checks that analytics hits, read back from the Tracker log, carry the tracking id, the screen
 * from the latest sendScreen, and each hit's own type and fields.
 */
package com.welrovo.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class AnalyticsTest extends AppTestBase {
    /**
     * Fails on the first missing field and names the whole hit in the message.
     */
    private static void assertHas(String hit, String... fields) {
        for (String field : fields) assertTrue(hit + " lacks " + field, hit.contains(field));
    }

    @Test
    public void hitsCarryTheTrackingIdAndTheLastScreen() {
        launch();
        MainActivity.analyticsWrapper.sendScreen("Menu");
        MainActivity.analyticsWrapper.sendEvent("Game", "Start");
        List<String> hits = log("Tracker");
        assertEquals(2, hits.size());
        assertHas(hits.get(0), "&tid=UA-00000000-1", "&cd=Menu", "&t=screenview");
        assertHas(hits.get(1), "&tid=UA-00000000-1", "&cd=Menu", "&t=event", "&ec=Game", "&ea=Start");
    }
}
