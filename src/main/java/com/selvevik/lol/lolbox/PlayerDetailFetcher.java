/*
 * Scrapes a player's profile page into a map for a detail screen. fetchDetail stores the name and
 * server and fetches the page. If the page has at least two em elements, it reads their texts into
 * dengji and zhandouli, reads two counts by text markers, and classifies every table row. Rows of
 * six or more cells become tongji rows, and four-cell rows become recent rows. Each list starts
 * with a header row of column titles. With fewer than two em elements the map comes back empty.
 */
package com.selvevik.lol.lolbox;

import android.content.res.Resources;

import com.selvevik.lol.DetailActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public final class PlayerDetailFetcher extends LolboxBaseClient
{

    DetailActivity activity;
    List results;
    String playerName;
    String serverName;

    public PlayerDetailFetcher(DetailActivity detailactivity)
    {
        results = new ArrayList();
        // Placeholders that fetchDetail overwrites before building its request, so they never
        // reach the URL.
        playerName = "\u6D4B\u8BD5\u73A9\u5BB6";
        serverName = "\u7F51\u901A\u4E09";
        activity = detailactivity;
    }

    public final Map fetchDetail(String name, String server)
    {
        playerName = name;
        serverName = server;
        HashMap result = new HashMap();
        // Server and player name go through URLEncoder.encode so names with spaces or non-ASCII
        // text stay valid in the query string.
        String html = getHtml("http://lolbox.duowan.com/playerDetail.php?serverName=" + URLEncoder.encode(serverName) + "&playerName=" + URLEncoder.encode(playerName));
        Document document = Jsoup.parse(html);
        Elements emElements = document.getElementsByTag("em");
        // Two em elements are taken as the sign of a real profile. Without them, no key is put and
        // the empty map is returned.
        if(emElements.size() >= 2)
        {
            String zanCount;
            String heiCount;
            java.util.List statsList;
            java.util.List recentList;
            HashMap statsHeader;
            Resources resources;
            HashMap recentHeader;
            Elements tables;
            int i;
            Elements rows;
            int j;
            Elements cells;
            HashMap recentRow;
            Elements images;
            HashMap statsRow;
            putLevelAndPower(result, emElements);
            // Each count is the trimmed text between a marker and the suffix in the raw HTML; only
            // the first such pair counts. It is "0" when substringBetween finds no pair and
            // returns null.
            if(StringUtils.substringBetween(html, "\u88AB\u8D5E", "\u6B21") == null)
                zanCount = "0";
            else
                zanCount = StringUtils.substringBetween(html, "\u88AB\u8D5E", "\u6B21").trim();
            result.put("zan", zanCount);
            if(StringUtils.substringBetween(html, "\u88AB\u62C9\u9ED1", "\u6B21") == null)
                heiCount = "0";
            else
                heiCount = StringUtils.substringBetween(html, "\u88AB\u62C9\u9ED1", "\u6B21").trim();
            result.put("hei", heiCount);
            statsList = new ArrayList();
            recentList = new ArrayList();
            statsHeader = new HashMap();
            statsHeader.put("pipei1", "\u7C7B\u578B");
            statsHeader.put("pipei2", "\u603B\u573A\u6B21");
            statsHeader.put("pipei3", "\u80DC\u7387");
            statsHeader.put("pipei4", "\u80DC\u573A");
            statsHeader.put("pipei5", "\u8D1F\u573A");
            statsList.add(statsHeader);
            resources = activity.getResources();
            recentHeader = new HashMap();
            recentHeader.put("current1", Integer.valueOf(resources.getIdentifier("lolbox_lol_icon", "drawable", "com.selvevik.lol")));
            recentHeader.put("current2", "\u6A21\u5F0F");
            recentHeader.put("current3", "\u7ED3\u679C");
            recentHeader.put("current4", "\u65F6\u95F4");
            recentList.add(recentHeader);
            // Every table on the page is scanned, and rows are classified only by their td count.
            // Any other count, such as 0 for th-only rows, or 5, adds nothing.
            tables = document.getElementsByTag("table");
            i = 0;
            while(i < tables.size()) 
            {
                rows = tables.get(i).getElementsByTag("tr");
                j = 0;
                while(j < rows.size()) 
                {
                    cells = rows.get(j).getElementsByTag("td");
                    // A six-cell row keeps its first five cells; the sixth is dropped.
                    if(cells.size() == 6)
                    {
                        statsRow = new HashMap();
                        statsRow.put("pipei1", cells.get(0).text());
                        statsRow.put("pipei2", cells.get(1).text());
                        statsRow.put("pipei3", cells.get(2).text());
                        statsRow.put("pipei4", cells.get(3).text());
                        statsRow.put("pipei5", cells.get(4).text());
                        statsList.add(statsRow);
                    } else
                    if(cells.size() > 6)
                    {
                        // Type column joined with the optional sub-type columns, one per line
                        statsRow = new HashMap();
                        // With cells "A", "-" and "B", the first column becomes A, a line break,
                        // then B. A sub-type cell that trims to "-" or to nothing is left out.
                        statsRow.put("pipei1", cells.get(0).text() + (cells.get(1).text().trim().equals("-") || cells.get(1).text().trim().equals("") ? "" : "\n" + cells.get(1).text()) + (cells.get(2).text().trim().equals("-") || cells.get(2).text().trim().equals("") ? "" : "\n" + cells.get(2).text()));
                        // In wider rows the type spans three cells, so the numbers shift right by
                        // two, and cells past index 6 are ignored.
                        statsRow.put("pipei2", cells.get(3).text());
                        statsRow.put("pipei3", cells.get(4).text());
                        statsRow.put("pipei4", cells.get(5).text());
                        statsRow.put("pipei5", cells.get(6).text());
                        statsList.add(statsRow);
                    } else
                    if(cells.size() == 4)
                    {
                        // Four-cell rows fill the recent list, with cells 1 to 3 going to current2
                        // to current4 in order.
                        recentRow = new HashMap();
                        images = cells.get(0).getElementsByTag("img");
                        // The icon name is the img src part between "champions/" and "_24",
                        // lowercased: ".../champions/Ahri_24.png" gives "ahri". A cell without an
                        // img, or a src without both markers, gets icon 0.
                        recentRow.put("current1", Integer.valueOf(resources.getIdentifier(StringUtils.defaultString(StringUtils.substringBetween(images.attr("src"), "champions/", "_24")).toLowerCase(), "drawable", "com.selvevik.lol")));
                        recentRow.put("current2", cells.get(1).text());
                        recentRow.put("current3", cells.get(2).text());
                        recentRow.put("current4", cells.get(3).text());
                        recentList.add(recentRow);
                    }
                    j++;
                }

                i++;
            }
            result.put("tongji", statsList);
            result.put("recent", recentList);
        }
        return result;
    }

    /**
     * Reads the first two em texts in document order, so the caller must have checked that at
     * least two exist.
     */
    private static void putLevelAndPower(HashMap result, Elements emElements)
    {
        result.put("dengji", emElements.get(0).text());
        result.put("zhandouli", emElements.get(1).text());
    }
}
