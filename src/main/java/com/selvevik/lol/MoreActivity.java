/*
 * Lists one page of the selected player's matches, with a row of numbered page buttons. The page
 * comes from the intent's "page" extra and is "1" when absent. A worker thread calls
 * MatchListFetcher.fetchMatchList with SelectedPlayer's name and server, and show builds the list
 * and buttons on the main thread. Row taps go to MatchItemClickListener with the same list, page
 * buttons to PageLinkListener.
 */
package com.selvevik.lol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selvevik.lol.lolbox.MatchListFetcher;

import java.util.ArrayList;
import java.util.Map;

/**
 * One page of SelectedPlayer's match history, with a link to every page.
 */
public class MoreActivity extends Activity
{

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.activity_more);
        String page = getIntent().getStringExtra("page");
        String wanted = page == null ? "1" : page;
        new Thread(() -> {
            Map matches;
            try
            {
                matches = new MatchListFetcher(this).fetchMatchList(SelectedPlayer.name, SelectedPlayer.server, wanted);
            }
            catch(RuntimeException ex)
            {
                matches = null;
            }
            // matches is assigned in two branches, so it is not effectively final and must be
            // copied before the lambda can capture it.
            Map result = matches;
            runOnUiThread(() -> show(result));
        }).start();
    }

    void show(Map matches)
    {
        if(matches == null)
        {
            Toast.makeText(this, "\u52A0\u8F7D\u5931\u8D25", Toast.LENGTH_SHORT).show();
            // Unlike the other screens this one stays open on failure, with no list and no page
            // buttons.
            return;
        }
        // The fetcher must put an ArrayList under "list", since the cast would fail on another
        // List type.
        ArrayList list = (ArrayList)matches.get("list");
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(DetailActivity.rows(this, list, R.layout.item_recent, "current1", "current2", "current3", "current4"));
        listView.setOnItemClickListener(new MatchItemClickListener(this, list));
        LinearLayout pages = findViewById(R.id.pages);
        // The current page's button is disabled: currentpage 1 with pagecount 2 gives button 1
        // disabled and button 2 enabled. A pagecount of 0 adds no buttons.
        int current = ((Integer)matches.get("currentpage")).intValue();
        for(int k = 1; k <= ((Integer)matches.get("pagecount")).intValue(); k++)
        {
            Button link = new Button(this);
            link.setText(String.valueOf(k));
            link.setEnabled(k != current);
            link.setOnClickListener(new PageLinkListener(this, k));
            pages.addView(link);
        }
    }
}
