/*
 * Groups a GridView, its BaseAdapter, a section title TextView and an int position into one holder
 * with no methods.
 */
package com.zalbetro.fperiod.Diary.C;

import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

class ViewHolder{
    GridView gridView;
    int myPosition;
    BaseAdapter adapter;
    TextView sectionTitle;
}
