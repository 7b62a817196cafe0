/* Stand-in for MPAndroidChart's ChartTouchListener (not served here): only its ChartGesture kinds, which the gesture listener receives. */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    /** The gesture a touch sequence turned out to be. */
    public enum ChartGesture {
        /**
         * The library also has X_ZOOM, Y_ZOOM, PINCH_ZOOM and ROTATE.
         */
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
