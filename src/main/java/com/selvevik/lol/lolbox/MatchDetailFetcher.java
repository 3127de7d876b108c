/*
 * Fetches one match's JSON detail and turns it into the rows and summary lines a match screen
 * shows. fetch parses the matchDetail object, picks a label from gameType or queueType, builds one
 * row map per player with icon, name, gold, kills/deaths/assists and item icon ids, and splits
 * rows by the WIN field while summing each side's kills and gold. The returned map holds msg1,
 * msg2, successList and failList. It is null when the response contains a fixed escaped marker
 * string or the JSON cannot be read.
 */
package com.selvevik.lol.lolbox;

import android.content.res.Resources;

import com.selvevik.lol.GameActivity;
import com.json.tree.JsonArrayNode;
import com.json.tree.JsonObjectNode;
import com.json.tree.JsonReadException;
import com.json.tree.JsonTreeParser;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class MatchDetailFetcher extends LolboxBaseClient
{

    public static Map fetch(GameActivity gameactivity, String matchId)
    {
        HashMap result = new HashMap();
        // The body is searched as plain text before any parsing, so the marker check below works
        // even when the body is not JSON.
        String json = new MatchDetailFetcher().getHtml("http://api.lolbox.duowan.com/lol/match/detail?matchId=" + matchId);
        // If the marker occurs anywhere in the body, nothing is parsed and null is returned, so
        // callers must handle a null map.
        if(json.indexOf("\u6B64\u573A\u6BD4\u8D5B\u8FC7\u4E8E\u4E45\u8FDC\uff0C\u4E0D\u518D\u652F\u6301\u8BE6\u60C5\u67E5\u770B") != -1)
        {
            result = null;
        } else
        {
            List successList;
            List failList;
            Resources resources;
            HashMap header;
            int failGold;
            int successGold;
            int successKills;
            int failKills;
            try
            {
                JsonObjectNode root = (new JsonTreeParser()).parse(new StringReader(json)).asObject();
                JsonObjectNode detail;
                String modeName;
                JsonArrayNode player;
                JsonObjectNode playerdetail;
                HashMap row;
                int iconId;
                String items[];
                int index;
                int slot;
                // gameType is tested for CUSTOM_GAME before any queueType test, so a custom game
                // gets its label whatever its queue. Every branch takes the same matchDetail
                // object and only the label differs; an unknown queue leaves the label empty.
                if(root.getMember("matchDetail").asObject().get("gameType").asString().equals("CUSTOM_GAME"))
                {
                    detail = root.getMember("matchDetail").asObject();
                    modeName = "\u81EA\u5B9A\u4E49";
                } else
                if(root.getMember("matchDetail").asObject().get("queueType").asString().equals("SR_6x6"))
                {
                    detail = root.getMember("matchDetail").asObject();
                    modeName = "\u516D\u6740\u8D5B";
                } else
                if(root.getMember("matchDetail").asObject().get("queueType").asString().equals("ONEFORALL_5x5"))
                {
                    detail = root.getMember("matchDetail").asObject();
                    modeName = "\u706B\u529B\u8D5B";
                } else
                if(root.getMember("matchDetail").asObject().get("queueType").asString().equals("NORMAL"))
                {
                    detail = root.getMember("matchDetail").asObject();
                    modeName = "\u5339\u914D\u8D5B";
                } else
                if(root.getMember("matchDetail").asObject().get("queueType").asString().equals("RANKED_SOLO_5x5"))
                {
                    detail = root.getMember("matchDetail").asObject();
                    modeName = "\u6392\u4F4D\u8D5B";
                } else
                if(root.getMember("matchDetail").asObject().get("queueType").asString().equals("BOT"))
                {
                    detail = root.getMember("matchDetail").asObject();
                    modeName = "\u4EBA\u673A";
                } else
                {
                    detail = root.getMember("matchDetail").asObject();
                    modeName = "";
                }
                // Minutes use integer division before Math.round, so a gameLength of 1799 gives
                // 29. endTimestamp is read as seconds and multiplied by 1000, then formatted as
                // hh:mm, a 12-hour clock in the default time zone.
                result.put("msg1", modeName + " " + Math.round(detail.get("gameLength").asInt() / 60) + "\u5206\u949F \u7ED3\u675F\u4E8E" + new SimpleDateFormat("hh:mm").format(new Date(1000L * detail.get("endTimestamp").asNumber().longValue())));
                player = detail.get("player").asArray();
                successList = new ArrayList();
                failList = new ArrayList();
                resources = gameactivity.getResources();
                // The header row reuses the player row keys. current2 to current4 hold column
                // titles, and item0 to item9 start at 0 and are then set to each player's champion
                // icon by player index. It is added only to successList, as its first entry.
                header = new HashMap();
                header.put("current1", Integer.valueOf(resources.getIdentifier("lolbox_lol_icon", "drawable", "com.selvevik.lol")));
                header.put("current2", "\u73A9\u5BB6");
                header.put("current3", "\u91D1\u94B1");
                header.put("current4", "\u6740/\u6B7B/\u52A9");
                header.put("item0", Integer.valueOf(0));
                header.put("item1", Integer.valueOf(0));
                header.put("item2", Integer.valueOf(0));
                header.put("item3", Integer.valueOf(0));
                header.put("item4", Integer.valueOf(0));
                header.put("item5", Integer.valueOf(0));
                header.put("item6", Integer.valueOf(0));
                header.put("item7", Integer.valueOf(0));
                header.put("item8", Integer.valueOf(0));
                header.put("item9", Integer.valueOf(0));
                successList.add(header);
                // Side totals for msg2, split by the same WIN test that chooses each row's list.
                failGold = 0;
                successGold = 0;
                successKills = 0;
                failKills = 0;
                index = 0;
                while(index < player.size()) 
                {
                    playerdetail = player.get(index).asObject();
                    row = new HashMap();
                    // The lowercased skinName names the drawable. getIdentifier returns 0 when no
                    // drawable matches, which is the same value used for empty item slots.
                    iconId = resources.getIdentifier(playerdetail.get("skinName").asString().toLowerCase(), "drawable", "com.selvevik.lol");
                    row.put("current1", Integer.valueOf(iconId));
                    // The header row collects every player's champion icon
                    header.put("item" + index, Integer.valueOf(iconId));
                    row.put("current2", playerdetail.get("summonerName").asString());
                    // Gold in thousands, rounded half-up to one decimal: 12380 gives "12.4K".
                    row.put("current3", new BigDecimal(playerdetail.get("GOLD_EARNED").asFloat() / 1000.0F).setScale(1, RoundingMode.HALF_UP).doubleValue() + "K");
                    // Built from the raw strings, so kills 5, deaths 2 and assists 11 give
                    // "5/2/11".
                    row.put("current4", playerdetail.get("CHAMPIONS_KILLED").asString() + "/" + playerdetail.get("NUM_DEATHS").asString() + "/" + playerdetail.get("ASSISTS").asString());
                    // StringUtils.split treats adjacent separators as one, so "3006||1055" gives
                    // two entries that fill slots 0 and 1.
                    items = StringUtils.split(playerdetail.get("ITEMS").asString(), "|");
                    // All ten slots start at 0, so every row carries item0 to item9 whatever its
                    // item count.
                    row.put("item0", Integer.valueOf(0));
                    row.put("item1", Integer.valueOf(0));
                    row.put("item2", Integer.valueOf(0));
                    row.put("item3", Integer.valueOf(0));
                    row.put("item4", Integer.valueOf(0));
                    row.put("item5", Integer.valueOf(0));
                    row.put("item6", Integer.valueOf(0));
                    row.put("item7", Integer.valueOf(0));
                    row.put("item8", Integer.valueOf(0));
                    row.put("item9", Integer.valueOf(0));
                    for(slot = 0; slot < items.length; slot++)
                        row.put("item" + slot, Integer.valueOf(resources.getIdentifier("item" + items[slot], "drawable", "com.selvevik.lol")));

                    // A missing WIN field, or any value other than 1, puts the player in failList.
                    if(playerdetail.get("WIN") != null && playerdetail.get("WIN").asInt() == 1)
                    {
                        successList.add(row);
                        successKills += playerdetail.get("CHAMPIONS_KILLED").asInt();
                        successGold += playerdetail.get("GOLD_EARNED").asInt();
                    } else
                    {
                        failList.add(row);
                        failKills += playerdetail.get("CHAMPIONS_KILLED").asInt();
                        failGold += playerdetail.get("GOLD_EARNED").asInt();
                    }
                    index++;
                }
            }
            catch(JsonReadException ex)
            {
                // Only JsonReadException is caught. The stack trace is printed and null is
                // returned, the same result as the marker case.
                ex.printStackTrace();
                return null;
            }
            // Gold totals are divided by 1000 as ints before Math.round, so 12380 and 12999 both
            // give 12K, unlike the one-decimal figure in each row. The success side comes first in
            // each pair.
            result.put("msg2", "\u4EBA\u5934\uff1a" + successKills + "/" + failKills + " \u91D1\u94B1\uff1a" + Math.round(successGold / 1000) + "K/" + Math.round(failGold / 1000) + "K");
            result.put("successList", successList);
            result.put("failList", failList);
        }
        return result;
    }
}
