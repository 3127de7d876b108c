/*
 * Searches players by the typed name and lists them. The search button calls search, which refuses
 * an empty name with a toast and otherwise runs PlayerSearcher.search on a worker thread, handing
 * the list to show on the main thread. An empty result opens a dialog whose button is handled by
 * DialogFinishListener; otherwise each row shows "itemname" and "itemserver". Row taps go to
 * SearchResultClickListener.
 */
package com.selvevik.lol;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.selvevik.lol.lolbox.PlayerSearcher;

import java.util.List;

/**
 * The launcher: searches players by name and lists them; a tap opens the player's details.
 */
public class SearchActivity extends Activity
{

    /**
     * Kept in a field so that show, run later from the worker, can replace the adapter on each
     * search.
     */
    ListView list;

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.activity_search);
        list = findViewById(R.id.list);
        list.setOnItemClickListener(new SearchResultClickListener(this));
        findViewById(R.id.search).setOnClickListener(view -> search(((EditText)findViewById(R.id.name)).getText().toString()));
    }

    void search(String name)
    {
        // The text is not trimmed, so a name of spaces passes this check and is searched.
        if(name.isEmpty())
        {
            Toast.makeText(this, "\u8BF7\u8F93\u5165\u73A9\u5BB6\u540D", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            List players = new PlayerSearcher().search(name);
            runOnUiThread(() -> show(players));
        }).start();
    }

    void show(List players)
    {
        // A non-empty result replaces the previous adapter, while an empty one leaves the old rows
        // behind the dialog.
        if(players.isEmpty())
            new AlertDialog.Builder(this).setMessage("\u6CA1\u6709\u627E\u5230\u73A9\u5BB6").setPositiveButton("\u786E\u5B9A", new DialogFinishListener(this)).show();
        else
            list.setAdapter(DetailActivity.rows(this, players, R.layout.item_player, "itemname", "itemserver"));
    }
}
