package com.selvevik.lol;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

final class MatchItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final MoreActivity activity;
    final ArrayList matches;
    
    MatchItemClickListener(MoreActivity moreactivity, ArrayList list)
    {
        super();
        activity = moreactivity;
        matches = list;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        Toast.makeText(activity.getApplicationContext(), "\u52A0\u8F7D\u4E2D", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, GameActivity.class);
        // The position indexes matches directly, so that list must match the adapter's order, and
        // each entry must be a HashMap holding a String "id".
        intent.putExtra("id", (String)((HashMap)matches.get(position)).get("id"));
        activity.startActivity(intent);
    }
}
