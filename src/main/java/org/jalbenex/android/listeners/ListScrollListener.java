/*
 * Pauses Picasso loads tagged with the given Context while a list flings, and resumes them when
 * the list is idle or being dragged by touch, so images are not fetched during fast scrolling.
 */
package org.jalbenex.android.listeners;

import android.content.Context;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

public class ListScrollListener implements AbsListView.OnScrollListener {

    private final Context context;

    public ListScrollListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.with(context);
        // FLING is the remaining scroll state, so the else branch runs only while flinging; only
        // requests tagged with this same context object are affected.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            System.out.println("List.Image: resumed");
            picasso.resumeTag(context);
        } else {
            System.out.println("List.Image: paused");
            picasso.pauseTag(context);
        }
    }

    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
