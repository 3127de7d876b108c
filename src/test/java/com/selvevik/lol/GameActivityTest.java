/*
 * Robolectric tests of GameActivity and MatchDetailFetcher. open uses the sample site and passes
 * the match id as the "id" extra. The first two tests wait for the worker and check the screen.
 * The third feeds built JSON to the fetcher through Site.answerWith to check each game mode's
 * label, how a player without WIN is placed, the totals, and a body that is not JSON.
 */
package com.selvevik.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selvevik.lol.lolbox.MatchDetailFetcher;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
    static GameActivity open(String id) throws Exception
    {
        Site.useSampleData();
        return Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void showsBothTeamsWithTotalsAndItems() throws Exception
    {
        GameActivity activity = open("1001");
        ListView success = (ListView)activity.findViewById(R.id.successList);
        ListView fail = (ListView)activity.findViewById(R.id.failList);
        Site.await(() -> success.getAdapter() != null);
        // The expected end time is formatted with SimpleDateFormat in the JVM's default zone, so
        // the assertion does not depend on the zone the tests run in.
        assertEquals("\u5339\u914D\u8D5B 29\u5206\u949F \u7ED3\u675F\u4E8E" + new SimpleDateFormat("hh:mm").format(new Date(1765432100000L)), ((TextView)activity.findViewById(R.id.msg1)).getText().toString());
        assertEquals("\u4EBA\u5934\uff1a27/17 \u91D1\u94B1\uff1a53K/49K", ((TextView)activity.findViewById(R.id.msg2)).getText().toString());
        // The winners after a header row, the losers alone.
        assertEquals(6, success.getAdapter().getCount());
        assertEquals(5, fail.getAdapter().getCount());
        Map winner = (Map)success.getAdapter().getItem(1);
        assertEquals(R.drawable.ahri, winner.get("current1"));
        assertEquals("Faker01 12.4K 8/2/7", winner.get("current2") + " " + winner.get("current3") + " " + winner.get("current4"));
        // Items map slot by slot to drawable ids, and an empty slot gives 0, as item3 shows.
        assertEquals(Arrays.asList(R.drawable.item1001, R.drawable.item3006, R.drawable.item3031, 0), Arrays.asList(winner.get("item0"), winner.get("item1"), winner.get("item2"), winner.get("item3")));
        Map loser = (Map)fail.getAdapter().getItem(4);
        // Item 4 is the last of the five losers, since this list has no header.
        assertEquals("Meiko 6.4K 0/5/4", loser.get("current2") + " " + loser.get("current3") + " " + loser.get("current4"));
    }

    @Test
    public void matchWithoutDetailsClosesTheScreen() throws Exception
    {
        GameActivity activity = open("1005");
        // This match has no details on the sample site, so fetch returns null and show finishes
        // the screen.
        Site.await(activity::isFinishing);
    }

    /**
     * Builds a one-player answer that mixes quoted numbers (GOLD_EARNED, CHAMPIONS_KILLED) with
     * bare ones (NUM_DEATHS, ASSISTS), has no WIN field and has an empty slot in ITEMS, so the
     * fetcher is checked against both number forms.
     */
    static String game(String gameType, String queueType)
    {
        return "{\"matchDetail\":{\"gameType\":\"" + gameType + "\",\"queueType\":\"" + queueType + "\",\"gameLength\":125,\"endTimestamp\":0,\"player\":["
            + "{\"skinName\":\"Zed\",\"summonerName\":\"a\",\"GOLD_EARNED\":\"12350\",\"CHAMPIONS_KILLED\":\"3\",\"NUM_DEATHS\":1,\"ASSISTS\":2,\"ITEMS\":\"3089||1001\"}]}}";
    }

    @Test
    public void fetcherNamesModesSplitsTeamsAndRefusesUnreadableAnswers() throws Exception
    {
        GameActivity activity = open("1001");
        String modes[][] = {
            {"CUSTOM_GAME", "NORMAL", "\u81EA\u5B9A\u4E49"}, {"MATCHED_GAME", "SR_6x6", "\u516D\u6740\u8D5B"},
            {"MATCHED_GAME", "ONEFORALL_5x5", "\u706B\u529B\u8D5B"}, {"MATCHED_GAME", "NORMAL", "\u5339\u914D\u8D5B"},
            {"MATCHED_GAME", "RANKED_SOLO_5x5", "\u6392\u4F4D\u8D5B"}, {"MATCHED_GAME", "BOT", "\u4EBA\u673A"}, {"MATCHED_GAME", "ARAM", ""}
        };
        for(String mode[] : modes)
        {
            Site.answerWith(game(mode[0], mode[1]));
            // mode[1] is only the failure message. The part of msg1 before its end-time text must
            // be the mode's label, then gameLength 125 shown as 2. ARAM is expected to give an
            // empty label.
            assertEquals(mode[1], mode[2] + " 2\u5206\u949F", ((String)MatchDetailFetcher.fetch(activity, "1").get("msg1")).split(" \u7ED3")[0]);
        }
        // The fixed answer still holds the last game of the loop, the ARAM one, and it is reused
        // here.
        Map result = MatchDetailFetcher.fetch(activity, "1");
        // No WIN: a loser. Gold is shown in thousands, half up.
        assertEquals(1, ((List)result.get("successList")).size());
        Map loser = (Map)((List)result.get("failList")).get(0);
        // Gold 12350 shows as 12.4K per player, but the team total in msg2 shows as 12K, and the
        // winners' figures come first, here 0.
        assertEquals("12.4K 3/1/2", loser.get("current3") + " " + loser.get("current4"));
        // From "3089||1001" the test expects item1001 in slot item1.
        assertEquals(R.drawable.item1001, loser.get("item1"));
        assertEquals("\u4EBA\u5934\uff1a0/3 \u91D1\u94B1\uff1a0K/12K", result.get("msg2"));
        Site.answerWith("<html>busy</html>");
        // A body that is not JSON makes fetch return null, the value GameActivity.show treats as
        // no details.
        assertNull(MatchDetailFetcher.fetch(activity, "1"));
    }
}
