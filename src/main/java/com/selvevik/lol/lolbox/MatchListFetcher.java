/*
 * Scrapes one page of a player's match list from HTML into row maps and paging info.
 * fetchMatchList reads each li under the first l-page element whose first child is an img, and
 * maps it to an icon, three text fields and a match id. It then counts the page links and finds
 * the current page number. The result holds list, pagecount and currentpage.
 */
package com.selvevik.lol.lolbox;

import com.selvevik.lol.MoreActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class MatchListFetcher extends LolboxBaseClient
{

    MoreActivity activity;

    public MatchListFetcher(MoreActivity moreactivity)
    {
        activity = moreactivity;
    }

    public final Map fetchMatchList(String name, String server, String page)
    {
        HashMap result = new HashMap();
        String html = getHtml("http://lolbox.duowan.com/matchList.php?serverName=" + URLEncoder.encode(server) + "&playerName=" + URLEncoder.encode(name) + "&page=" + page);
        List list = new ArrayList();
        Document document = Jsoup.parse(html);
        // get(0) throws when the page has no l-page element, so a changed or empty page fails here
        // instead of returning an empty list.
        Element listBox = document.getElementsByClass("l-page").get(0);
        Elements items = listBox.getElementsByTag("li");
        int i = 0;
        while(i < items.size()) 
        {
            Element item = items.get(i);
            if(item.children().size() > 0 && item.child(0).tagName().equals("img"))
            {
                HashMap match = new HashMap();
                match.put("current1", Integer.valueOf(activity.getResources().getIdentifier(StringUtils.substringBetween(item.child(0).attr("src"), "champions/", "_40").toLowerCase(), "drawable", "com.selvevik.lol")));
                match.put("current2", item.child(2).child(0).text());
                match.put("current3", item.child(1).text());
                match.put("current4", StringUtils.substringAfter(item.child(2).text(), item.child(2).child(0).text()));
                // The id is the li id after "cli", so "cli12345" gives "12345".
                // MatchItemClickListener sends this value as the "id" extra.
                match.put("id", StringUtils.substringAfter(item.id(), "cli"));
                list.add(match);
            }
            i++;
        }
        result.put("list", list);
        Elements pageLinks = document.getElementsByClass("mod-page").get(0).children();
        int j = 0;
        int pageCount = 0;
        int currentPage = 0;
        while(j < pageLinks.size()) 
        {
            Element pageLink = pageLinks.get(j);
            // Each child of the first mod-page element whose title contains the escaped marker
            // counts as one page. The child whose class is exactly "current" sets currentpage, and
            // its text must parse as an integer or Integer.valueOf throws.
            if(pageLink.attr("title").indexOf("\u7B2C") != -1)
                pageCount++;
            if(pageLink.attr("class") != null && pageLink.attr("class").equals("current"))
                currentPage = Integer.valueOf(pageLink.text());
            j++;
        }
        result.put("pagecount", Integer.valueOf(pageCount));
        result.put("currentpage", Integer.valueOf(currentPage));
        return result;
    }
}
