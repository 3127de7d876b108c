/*
 * Robolectric tests of DetailActivity and PlayerDetailFetcher. open points the HTTP proxy at the
 * sample site through Site.useSampleData, sets SelectedPlayer and builds the activity. Because the
 * fetch runs on its own thread, tests poll with Site.await, which idles the main looper so the
 * posted show call runs. The last test swaps in a fixed answer with Site.answerWith and calls the
 * fetcher directly to pin down how it reads table rows.
 */
package com.selvevik.lol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.selvevik.lol.lolbox.PlayerDetailFetcher;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest
{
    static DetailActivity open(String name) throws Exception
    {
        Site.useSampleData();
        // SelectedPlayer must be set before setup, because onCreate reads it at once.
        SelectedPlayer.name = name;
        SelectedPlayer.server = "\u7535\u4FE1\u4E00";
        return Robolectric.buildActivity(DetailActivity.class).setup().get();
    }

    static String text(DetailActivity activity, int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlayersFiguresAndListsAndOpensTheHistory() throws Exception
    {
        DetailActivity activity = open("Faker01");
        ListView tongji = (ListView)activity.findViewById(R.id.tongji);
        ListView recent = (ListView)activity.findViewById(R.id.recent);
        // The recent adapter is set last in show, so once it exists every other view is already
        // filled.
        Site.await(() -> recent.getAdapter() != null);
        assertEquals("Faker01 \u7535\u4FE1\u4E00", text(activity, R.id.player));
        assertEquals("\u7B49\u7EA7 30", text(activity, R.id.dengji));
        assertEquals("\u6218\u6597\u529B 5120", text(activity, R.id.zhandouli));
        assertEquals("\u88AB\u8D5E 12", text(activity, R.id.zan));
        assertEquals("\u88AB\u62C9\u9ED1 0", text(activity, R.id.hei));
        // A header row, then NORMAL, RANKED_SOLO_5x5 and ONEFORALL_5x5.
        assertEquals(4, tongji.getAdapter().getCount());
        // Item 0 is the header, so item 2 is the second data row; its five cells are joined with
        // spaces for one comparison.
        Map ranked = (Map)tongji.getAdapter().getItem(2);
        assertEquals("RANKED_SOLO_5x5 2 50% 1 1", ranked.get("pipei1") + " " + ranked.get("pipei2") + " " + ranked.get("pipei3") + " " + ranked.get("pipei4") + " " + ranked.get("pipei5"));
        // A header row, then the five games, newest first.
        assertEquals(6, recent.getAdapter().getCount());
        Map last = (Map)recent.getAdapter().getItem(2);
        // The champion image in the row is expected as a drawable resource id, not as a path.
        assertEquals(R.drawable.zed, last.get("current1"));
        assertEquals("RANKED_SOLO_5x5 \u5931\u8D25 2025-12-10 05:48", last.get("current2") + " " + last.get("current3") + " " + last.get("current4"));
        // Robolectric records the intent the click starts instead of launching it, so the shadow's
        // next started activity shows where the button leads.
        activity.findViewById(R.id.more).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPlayerClosesTheScreen() throws Exception
    {
        DetailActivity activity = open("Nobody");
        // The unknown name gives an empty map, and show finishes the activity.
        Site.await(activity::isFinishing);
    }

    @Test
    public void fetcherReadsRowsByCellCountAndCountsDefaultToZero() throws Exception
    {
        // Opening with an unknown name only supplies a live activity as the fetcher's context; the
        // screen's own fetch is not checked here.
        DetailActivity activity = open("Nobody");
        // As the test name says, rows are sorted by cell count: the seven- and six-cell rows give
        // tongji its two data rows after the header, the four-cell rows give recent its two, and
        // the two-cell row lands in neither. Without the likes and blacklist text, zan and hei are
        // expected to default to "0".
        Site.answerWith("<em>7</em><em>80</em><table><tr><td>A</td><td>-</td><td>B</td><td>5</td><td>60%</td><td>3</td><td>2</td></tr>"
            + "<tr><td>C</td><td>4</td><td>25%</td><td>1</td><td>3</td><td>x</td></tr><tr><td>D</td><td>E</td></tr>"
            + "<tr><td><img src=\"/champions/Lux_24.png\"></td><td>M</td><td>R</td><td>T</td></tr><tr><td>-</td><td>N</td><td>W</td><td>U</td></tr></table>");
        Map detail = new PlayerDetailFetcher(activity).fetchDetail("a", "b");
        assertEquals("0", detail.get("zan"));
        assertEquals("0", detail.get("hei"));
        List tongji = (List)detail.get("tongji");
        assertEquals(3, tongji.size());
        // In the seven-cell row, pipei1 joins the first and third cells with a newline and pipei5
        // takes the last cell.
        assertEquals("A\nB", ((Map)tongji.get(1)).get("pipei1"));
        assertEquals("2", ((Map)tongji.get(1)).get("pipei5"));
        assertEquals("C", ((Map)tongji.get(2)).get("pipei1"));
        List recent = (List)detail.get("recent");
        assertEquals(3, recent.size());
        assertEquals(R.drawable.lux, ((Map)recent.get(1)).get("current1"));
        // A row without a champion image is expected to give 0 as its image resource.
        assertEquals(0, ((Map)recent.get(2)).get("current1"));
    }
}
