package com.selvevik.lol.lolbox;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public final class PlayerSearcher extends LolboxBaseClient
{

    String keyword;
    List results;

    public PlayerSearcher()
    {
        keyword = "";
    }

    // Reads one result page; returns the next page index, or -1 when there is none
    private int searchPage(int page)
    {
        HashMap params = new HashMap();
        params.put("keyWords", URLEncoder.encode(keyword));
        params.put("page", String.valueOf(page));
        String html = getHtmlWithParams(params, "http://lolbox.duowan.com/playerList.php");
        Elements rows = Jsoup.parse(html).getElementsByTag("tr");
        for(int j = 0; j < rows.size(); j++)
        {
            Elements cells = rows.get(j).getElementsByTag("td");
            // A qualifying row has two cells and a link as the first cell's first child. A first
            // cell with no children is skipped.
            if(cells.size() == 2 && cells.get(0).childrenSize() > 0 && cells.get(0).child(0).tagName().equals("a"))
            {
                HashMap player = new HashMap();
                player.put("itemname", cells.get(0).text());
                player.put("itemserver", cells.get(1).text());
                results.add(player);
            }
        }

        // A next index is returned only if the HTML contains the marker text around page + 2.
        // Reading index 0 looks for 2.
        if(html.indexOf("\u7B2C" + (page + 2) + "\u9875") != -1)
            return page + 1;
        else
            return -1;
    }

    public final List search(String name)
    {
        keyword = name;
        results = new ArrayList();
        // Reads pages from index 0 until searchPage returns -1. Results accumulate in the shared
        // field, which each call resets.
        for(int i = 0; i >= 0; i = searchPage(i));
        return results;
    }
}
