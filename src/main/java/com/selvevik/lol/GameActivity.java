/*
 * Shows one match, whose id comes in the starting intent's "id" extra. A worker thread calls
 * MatchDetailFetcher.fetch and hands the result to show on the main thread. A null result toasts
 * and closes the screen; otherwise two text lines and the winners' and losers' lists are filled
 * through DetailActivity.rows with the shared ROW_KEYS.
 */
package com.selvevik.lol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvevik.lol.lolbox.MatchDetailFetcher;

import java.util.List;
import java.util.Map;

/**
 * A match's details: totals, and the winners and the losers with their items.
 */
public class GameActivity extends Activity
{

    /**
     * Keys of each player row: four cells, then ten item slots, each also the name of a view id in
     * item_game that DetailActivity.rows looks up.
     */
    static final String ROW_KEYS[] = {
        "current1", "current2", "current3", "current4", "item0", "item1", "item2", "item3", "item4",
        "item5", "item6", "item7", "item8", "item9"
    };

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.activity_game);
        String id = getIntent().getStringExtra("id");
        new Thread(() -> {
            Map game = MatchDetailFetcher.fetch(this, id);
            runOnUiThread(() -> show(game));
        }).start();
    }

    void show(Map game)
    {
        // Null is the only failure case checked, so the fetcher must return null, not an empty
        // map, when it has nothing to show.
        if(game == null)
        {
            Toast.makeText(this, "\u65E0\u6CD5\u67E5\u770B\u8BE6\u60C5", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView)findViewById(R.id.msg1)).setText((String)game.get("msg1"));
        ((TextView)findViewById(R.id.msg2)).setText((String)game.get("msg2"));
        ((ListView)findViewById(R.id.successList)).setAdapter(DetailActivity.rows(this, (List)game.get("successList"), R.layout.item_game, ROW_KEYS));
        ((ListView)findViewById(R.id.failList)).setAdapter(DetailActivity.rows(this, (List)game.get("failList"), R.layout.item_game, ROW_KEYS));
    }
}
