/*
 * List-item handler for search results: it shows a short toast, copies the clicked row's name and
 * server into SelectedPlayer, then opens DetailActivity.
 */
package com.selvevik.lol;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

final class SearchResultClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final SearchActivity activity;
    
    SearchResultClickListener(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        Toast.makeText(activity.getApplicationContext(), "\u52A0\u8F7D\u4E2D", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, DetailActivity.class);
        // Both values are read from the clicked row's own TextViews and passed through static
        // SelectedPlayer fields; the intent itself carries no extras.
        SelectedPlayer.name = String.valueOf(((TextView)view.findViewById(R.id.itemname)).getText());
        SelectedPlayer.server = String.valueOf(((TextView)view.findViewById(R.id.itemserver)).getText());
        activity.startActivity(intent);
    }
}
