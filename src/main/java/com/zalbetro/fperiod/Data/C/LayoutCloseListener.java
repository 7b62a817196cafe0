/*
 * Closes the user center screen once its sliding layout reports that it has been dragged shut. The
 * touch-down, scrolling and recover events do nothing.
 */
package com.zalbetro.fperiod.Data.C;

import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;

class LayoutCloseListener implements SlidingCloseLayout.LayoutScrollListener {
    final UserCenterActivity activity;

    LayoutCloseListener(final UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutScrollTouchDown() {
    }

    @Override
    public void onLayoutScrolling(float rate) {
    }

    @Override
    public void onLayoutClosed() {
        // Goes through UserCenterActivity.finish, which also plays the slide-down exit animation.
        activity.finish();
    }

    @Override
    public void onLayoutScrollRevocer() {
    }
}
