/*
 * A RelativeLayout whose height is its width times a ratio read from the ScaleLayout styleable,
 * defaulting to 1 for a square. onMeasure fixes both dimensions itself and then measures the
 * children against them as exact sizes.
 */
package com.zalbetro.fperiod.Common.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalbetro.fperiod.R;

import java.lang.ref.WeakReference;

public class SquareLayout extends RelativeLayout {

    //高度 = 宽度 * widthToHeight
    float defaultWidthToHeight = 1.0f;
    float widthToHeight;
    private WeakReference<Context> weakContext;

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        weakContext = new WeakReference<>(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ScaleLayout);
        // Reads the styleable's first attribute as a float; the array is recycled at once because
        // only this value is kept.
        widthToHeight = typedArray.getFloat(0, defaultWidthToHeight);
        typedArray.recycle();
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        weakContext = new WeakReference<>(context);
    }

    public SquareLayout(Context context) {
        this(context, null);
        weakContext = new WeakReference<>(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //首先重新设置自己的宽度和高度
        int height =(int) (getDefaultSize(0, widthMeasureSpec) * widthToHeight);
        // Height follows the width spec alone and is truncated: width 300 with ratio 1.5 gives
        // 450. With an UNSPECIFIED width, getDefaultSize returns 0, so both sizes become 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        this.setMeasuredDimension(width, height);

        //MeasureSpec.EXACTLY 将模式设置为精准模式
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        // EXACTLY specs make the RelativeLayout measure its children within the computed box
        // instead of the parent's original height spec.
        widthMeasureSpec =  MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
