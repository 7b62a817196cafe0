/*
 * Compound view that inflates R.layout.diary_image_type_view into itself and exposes the image and
 * title children as public fields. Every constructor calls init(), including the standard ones
 * used when the view is declared in XML. As a result, imageView and titleLabel are looked up once,
 * right after construction.
 */
package com.zalbetro.fperiod.Diary.V;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fperiod.R;

import java.util.Date;

public class DiaryImageTypeView extends LinearLayout {
    public ImageView imageView;
    public TextView titleLabel;
    public DiaryImageTypeView(Context context) {
        super(context);
        this.init();
    }

    public DiaryImageTypeView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiaryImageTypeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DiaryImageTypeView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DiaryImageTypeView(final Context context, Date beginData, Date endData, Date centerData) {
        super(context);
        this.init();
    }
    /**
     * Passing this as the root attaches the inflated children to this layout, which is why
     * findViewById on this finds them.
     */
    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.diary_image_type_view, this);
        this.imageView = this.findViewById(R.id.content_imageview);
        this.titleLabel = this.findViewById(R.id.title_label);
    }
}
