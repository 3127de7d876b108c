/*
 * Shows the selected player's figures and two tables, fetched on a worker thread. onCreate reads
 * the static SelectedPlayer fields at once, so they must be set before the screen starts. It wires
 * the more button to MoreActivity and starts a thread that calls PlayerDetailFetcher.fetchDetail,
 * then hands the map to show on the main thread. An empty map closes the screen; otherwise show
 * fills four text views and two lists. The static rows helper binds lists of maps to row layouts
 * and is reused by the other screens.
 */
package com.selvevik.lol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selvevik.lol.lolbox.PlayerDetailFetcher;

import java.util.List;
import java.util.Map;

/**
 * SelectedPlayer's level, records and recent games; its button opens the match history.
 */
public class DetailActivity extends Activity
{

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.activity_detail);
        ((TextView)findViewById(R.id.player)).setText(SelectedPlayer.name + " " + SelectedPlayer.server);
        findViewById(R.id.more).setOnClickListener(view -> startActivity(new Intent(this, MoreActivity.class)));
        // The fetch does network I/O, which Android refuses on the main thread, and views may only
        // be touched on the main thread, hence the worker thread followed by runOnUiThread.
        new Thread(() -> {
            Map detail = new PlayerDetailFetcher(this).fetchDetail(SelectedPlayer.name, SelectedPlayer.server);
            runOnUiThread(() -> show(detail));
        }).start();
    }

    void show(Map detail)
    {
        // An empty map stands for an unknown player: the toast and finish come before any key is
        // read, so the casts below never meet a missing list.
        if(detail.isEmpty())
        {
            Toast.makeText(this, "\u6CA1\u6709\u8BE5\u73A9\u5BB6", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView)findViewById(R.id.dengji)).setText("\u7B49\u7EA7 " + detail.get("dengji"));
        ((TextView)findViewById(R.id.zhandouli)).setText("\u6218\u6597\u529B " + detail.get("zhandouli"));
        ((TextView)findViewById(R.id.zan)).setText("\u88AB\u8D5E " + detail.get("zan"));
        ((TextView)findViewById(R.id.hei)).setText("\u88AB\u62C9\u9ED1 " + detail.get("hei"));
        ((ListView)findViewById(R.id.tongji)).setAdapter(rows(this, (List)detail.get("tongji"), R.layout.item_stats, "pipei1", "pipei2", "pipei3", "pipei4", "pipei5"));
        ((ListView)findViewById(R.id.recent)).setAdapter(rows(this, (List)detail.get("recent"), R.layout.item_recent, "current1", "current2", "current3", "current4"));
    }

    /**
     * An adapter that shows each key of the rows in the view of the same id.
     */
    static SimpleAdapter rows(Activity activity, List data, int layout, String... keys)
    {
        // Each key is resolved at run time to the view id of the same name, so "pipei1" gives
        // R.id.pipei1; keys and ids keep the same order because SimpleAdapter pairs them by index.
        int ids[] = new int[keys.length];
        for(int i = 0; i < keys.length; i++)
            ids[i] = activity.getResources().getIdentifier(keys[i], "id", activity.getPackageName());
        return new SimpleAdapter(activity, data, layout, keys, ids);
    }
}
