/*
 * LinearLayout subclass that keeps the Context it was built with and calls init() from its only
 * constructor; init() has an empty body.
 */
package com.zalbetro.fperiod.Diary.V;

import android.content.Context;
import android.widget.LinearLayout;

public class DiaryCell extends LinearLayout {
    private Context context;

    public DiaryCell(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    private void init() {

    }
}
