/*
 * Robolectric tests of SearchActivity and PlayerSearcher. Before each test the proxy points at the
 * sample site. search builds the screen, types a name and presses the button, which leaves the
 * worker running, so tests that need its answer wait with Site.await. The last test hands
 * PlayerSearcher a fixed page directly.
 */
package com.selvevik.lol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.selvevik.lol.lolbox.PlayerSearcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
    @Before
    public void site() throws Exception
    {
        // Runs before every test, including the last, which then points the proxy elsewhere with
        // answerWith.
        Site.useSampleData();
    }

    static SearchActivity search(String name)
    {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText)activity.findViewById(R.id.name)).setText(name);
        activity.findViewById(R.id.search).performClick();
        return activity;
    }

    @Test
    public void listsEveryMatchingPlayerOverPagesAndOpensTheTappedOne() throws Exception
    {
        // The name matches across more than one result page, and the four expected rows, in order,
        // show that the searcher gathers every page.
        SearchActivity activity = search("Faker");
        ListView list = (ListView)activity.findViewById(R.id.list);
        Site.await(() -> list.getAdapter() != null);
        List shown = new ArrayList();
        for(int i = 0; i < list.getAdapter().getCount(); i++)
        {
            Map row = (Map)list.getAdapter().getItem(i);
            shown.add(row.get("itemname") + " " + row.get("itemserver"));
        }
        assertEquals(Arrays.asList("Faker01 \u7535\u4FE1\u4E00", "Faker02 \u7535\u4FE1\u4E00", "FakerX \u7F51\u901A\u4E09", "Faker03 \u7F51\u901A\u4E09"), shown);
        // Tapping row 3 must set SelectedPlayer from that row and then start DetailActivity.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("Faker03", SelectedPlayer.name);
        assertEquals("\u7F51\u901A\u4E09", SelectedPlayer.server);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAnEmptyName() throws Exception
    {
        // No thread starts for an empty name, so the toast is already there and nothing has to be
        // awaited.
        search("");
        assertEquals("\u8BF7\u8F93\u5165\u73A9\u5BB6\u540D", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMatchDialogClosesTheScreen() throws Exception
    {
        SearchActivity activity = search("Nobody");
        Site.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's positive button must close the search screen; await is used because the
        // finish is not checked at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Site.await(activity::isFinishing);
    }

    @Test
    public void searcherSkipsRowsWithoutALink() throws Exception
    {
        // Only the second row has a link, so it alone is counted.
        Site.answerWith("<table><tr><td>N</td><td>S</td></tr><tr><td><a>P</a></td><td>Q</td></tr></table>");
        assertEquals(1, new PlayerSearcher().search("P").size());
    }
}
