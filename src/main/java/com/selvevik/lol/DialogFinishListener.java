/*
 * Dialog button handler that finishes the SearchActivity given at construction, whichever button
 * index is clicked.
 */
package com.selvevik.lol;

import android.content.DialogInterface;

final class DialogFinishListener implements android.content.DialogInterface.OnClickListener
{
    final SearchActivity activity;
    
    DialogFinishListener(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
