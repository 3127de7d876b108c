/*
 * Robolectric tests of MoreActivity and MatchListFetcher. open sets SelectedPlayer, builds the
 * activity with the given intent and waits until either the list has an adapter or a toast has
 * appeared, since show does one or the other. The first test pages through the sample history with
 * the page buttons and opens a tapped match. The second checks the failure toast and then feeds a
 * hand-made page to the fetcher.
 */
package com.selvevik.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvevik.lol.lolbox.MatchListFetcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest
{
    static MoreActivity open(Intent intent) throws Exception
    {
        SelectedPlayer.name = "Faker01";
        SelectedPlayer.server = "\u7535\u4FE1\u4E00";
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        // Either outcome ends the wait, so tests must check which one happened.
        Site.await(() -> ((ListView)activity.findViewById(R.id.list)).getAdapter() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Reads each row's "id", a key the fetcher puts in every map but rows never displays.
     */
    static List ids(MoreActivity activity)
    {
        ListView list = (ListView)activity.findViewById(R.id.list);
        List ids = new ArrayList();
        for(int i = 0; i < list.getAdapter().getCount(); i++)
            ids.add(((Map)list.getAdapter().getItem(i)).get("id"));
        return ids;
    }

    @Test
    public void listsMatchesPageByPageAndOpensATappedMatch() throws Exception
    {
        Site.useSampleData();
        MoreActivity first = open(null);
        // The first page holds three matches, newest first.
        assertEquals(Arrays.asList("1001", "1002", "1003"), ids(first));
        Map newest = (Map)((ListView)first.findViewById(R.id.list)).getAdapter().getItem(0);
        assertEquals(R.drawable.ahri, newest.get("current1"));
        // Nothing is put between current3 and current4, so the space before the time must come
        // from the fetched field itself.
        assertEquals("NORMAL \u80DC\u5229 2025-12-11 05:48", newest.get("current2") + " " + newest.get("current3") + newest.get("current4"));
        LinearLayout pages = (LinearLayout)first.findViewById(R.id.pages);
        // One button per page; the first is disabled because it is the current page.
        assertEquals(2, pages.getChildCount());
        assertFalse(pages.getChildAt(0).isEnabled());
        // The second page's button finishes this screen and starts a new MoreActivity, and that
        // recorded intent is used to open the second page.
        pages.getChildAt(1).performClick();
        assertTrue(first.isFinishing());
        MoreActivity second = open(shadowOf(first).getNextStartedActivity());
        assertEquals(Arrays.asList("1004", "1005"), ids(second));
        ListView list = (ListView)second.findViewById(R.id.list);
        // Tapping row 1 must start GameActivity with that row's id as the "id" extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent game = shadowOf(second).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1005", game.getStringExtra("id"));
    }

    @Test
    public void unreadablePageIsToldAndFetcherCountsOnlyMatchesAndPages() throws Exception
    {
        // A body the fetcher cannot read must end in the failure toast of MoreActivity.show.
        Site.answerWith("<p>busy</p>");
        MoreActivity activity = open(null);
        assertEquals("\u52A0\u8F7D\u5931\u8D25", ShadowToast.getTextOfLatestToast());
        // Only cli7 has an image, a result and a time, and it alone is expected, with the id taken
        // from after "cli". Only the three anchors whose titles hold a page number count, not the
        // one titled next, and the anchor marked current gives page 2.
        Site.answerWith("<ul class=\"l-page\"><li id=\"cli7\"><img src=\"/champions/Lux_40.png\"><b>W</b><p><i>M</i> T</p></li><li id=\"cli8\"><b>ad</b></li><li></li></ul>"
            + "<div class=\"mod-page\"><a title=\"\u7B2C1\u9875\">1</a><a title=\"\u7B2C2\u9875\" class=\"current\">2</a><a title=\"\u7B2C3\u9875\">3</a><a title=\"next\">&gt;</a></div>");
        Map matches = new MatchListFetcher(activity).fetchMatchList("a", "b", "2");
        List list = (List)matches.get("list");
        assertEquals(1, list.size());
        assertEquals("7", ((Map)list.get(0)).get("id"));
        assertEquals(3, matches.get("pagecount"));
        assertEquals(2, matches.get("currentpage"));
    }
}
