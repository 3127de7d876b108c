/*
 * Page-link click handler that opens a fresh MoreActivity with its stored page number as the
 * String extra "page", then finishes the current one.
 */
package com.selvevik.lol;

import android.content.Intent;
import android.view.View;

final class PageLinkListener implements View.OnClickListener
{
    final MoreActivity activity;
    final int page;
    
    PageLinkListener(MoreActivity moreactivity, int page)
    {
        super();
        activity = moreactivity;
        this.page = page;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, MoreActivity.class);
        intent.putExtra("page", String.valueOf(page));
        activity.startActivity(intent);
        // Finishing here makes the new page replace this screen instead of piling up.
        activity.finish();
    }
}
