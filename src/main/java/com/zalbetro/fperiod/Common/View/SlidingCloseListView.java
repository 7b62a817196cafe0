/*
 * A ListView that, after over-scrolling at its first or last item, can be dragged bodily at half
 * the finger's speed, with a downward drag shrinking it and fading a background toward a close.
 * onOverScrolled and the scroll listener together maintain overScrolled, which isNeedMove checks
 * along with the drag direction and the visible items. Touches are ignored while the 200 ms
 * snap-back started by animation() runs, tracked through animationFinish. Callbacks go to a
 * SlidingCloseLayout.LayoutScrollListener, and a release either reports a close or animates the
 * scale back to 1.
 */
package com.zalbetro.fperiod.Common.View;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * @des 可以往下拖拽关闭的ListView
 *   对下拉的跟随做了一定的处理
 */

public class SlidingCloseListView extends ListView {
    private float y;
    private Rect normal = new Rect();// 矩形(这里只是个形式，保存布局正常时候的上下左右的位置，以便backToNormal)
    private boolean isCount = false;// 是否开始计算
    private int previousY;
    private int previousX;
    private boolean isScrollingUp = false;
    /**
     * Lower clamp for the drag scale; on release, a close is reported only when scaleY is strictly
     * below it.
     */
    public float threshold = 0.94f;
    private Drawable mBackground;
    private SlidingCloseLayout.LayoutScrollListener mScrollListener;

    /**
     * False while the snap-back animation runs; commOnTouchEvent drops every event until it ends.
     */
    private boolean animationFinish = true;

    /**
     * The body is empty, so the ListView's own onScrollChanged is not called.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public SlidingCloseListView(Context context) {
        super(context);
        init();
    }

    public SlidingCloseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll callback clears the flag, so dragging the list needs a fresh
                // over-scroll at an edge.
                overScrolled = false;
            }
        });
    }

    /**
     * True after the list tries to scroll past an end, and false again after the next onScroll
     * callback.
     */
    boolean overScrolled = false;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Only records the event; super is not called here.
        overScrolled = true;
    }

    /**
     * 添加监听器
     *
     * @param scrollListener
     */
    public void setLayoutScrollListener(SlidingCloseLayout.LayoutScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    /**
     * 设置渐变的背景
     */
    public void setGradualBackground(Drawable background) {
        this.mBackground = background;
    }

    /**
     * 复写ontouch方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        commOnTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * 触摸事件
     *
     * @param ev
     */
    public void commOnTouchEvent(MotionEvent ev) {
        if (!animationFinish) {
            return;
        }
        int action = ev.getAction();
        int rawY = (int) ev.getRawY();
        int rawX = (int) ev.getRawX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Seeding y here makes the first move's delta measure from the touch-down point.
                y = ev.getY();
                previousX = rawX;
                previousY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // y is reset to 0 on release, and 0 here is treated as unset, so measuring starts
                // from the current position.
                if (y == 0) {
                    y = ev.getY();
                }

                float eventY = ev.getY();
                // Positive when the finger moves up, pulling past the bottom; negative when it
                // moves down, pulling past the top.
                int deltaY = (int) (y - eventY); // 滑动距离
                y = eventY;

                if (!isCount) {
                    deltaY = 0;
                }

                this.y = ev.getY();

                // The first move after a release has deltaY forced to 0 and so never passes
                // isNeedMove.
                if (isNeedMove(deltaY)) {
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        this.normal.set(getLeft(), getTop(), getRight(), getBottom());
                    }
                    // Moves the list's own bounds by half the delta so it lags behind the finger;
                    // normal keeps the bounds to return to.
                    this.layout(getLeft(), getTop() - deltaY / 2, getRight(), getBottom() - deltaY / 2);

                    int top = getTop();
                    int bottom = getBottom();

                    int diffY = rawY - previousY;

                    //记录下用户是向上滑动还是向下滑动了
                    isScrollingUp = diffY <= 0;

                    // Shrinking and fading happen only when the finger is below its touch-down
                    // point and the list sits below its parent's top.
                    if (!isScrollingUp && previousY > 0 && top > 0) {

                        //如果已经到设定好的大小了，再缩就关闭
                        if (Math.abs(getScaleY()) <= this.threshold) {
                            layoutExitAnim();
                        }

                        // With threshold 0.94, diffY 30 gives a scale of 0.97, diffY 60 gives
                        // 0.94, and diffY 100 is clamped from 0.9 up to 0.94. Reaching 0.94 lets
                        // the next downward move report a close.
                        float dis = Math.max(Math.abs(1 - diffY * 1.0f / 1000), this.threshold);
                        this.setScaleX(dis);
                        this.setScaleY(dis);

                        if (mBackground != null) {

                            //下拉之后屏幕变透明
                            int alpha = (int) (Math.abs(diffY * 1.0f) * 255) / this.getHeight();
                            // Alpha scales with the drag over the view height: diffY 300 on a 1500
                            // px list gives 51, so the background is drawn at 204 and the listener
                            // receives 0.2.
                            mBackground.setAlpha(255 - alpha);

                            mScrollListener.onLayoutScrolling(alpha / 255f);
                        }
                    }
                }
                // Falls back to the current raw Y when touch-down did not record one.
                if (previousY == 0) {
                    previousY = rawY;
                }
                isCount = true;
                break;
            case MotionEvent.ACTION_UP:
                y = 0;
                // isCount is cleared only in this branch, so after a release with no offset the
                // next move's delta is not zeroed.
                if (isNeedAnimation()) {
                    animation();
                    isCount = false;
                }
                // A scale of exactly threshold does not count as a close here, while the move
                // branch uses <=.
                if(Math.abs(getScaleY()) < threshold){
                    layoutExitAnim();
                }else{
                    layoutRecoverAnim();
                }
                break;

        }
    }

    /**
     * Draws the list sliding from its dragged position to the saved one with a relative
     * translation; for example, a dragged top of 150 and a saved top of 0 give a -150 px move.
     * Only when the animation ends is the list laid out at the saved bounds, normal emptied and
     * touch handling re-enabled.
     */
    public void animation() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, normal.top - getTop());
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationFinish = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                layout(normal.left, normal.top, normal.right, normal.bottom);
                normal.setEmpty();
                animationFinish = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim); // 开始动画

    }

    // 是否需要开启动画
    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    /**
     * 是否需要开启移动
     *
     * @return
     */
    public boolean isNeedMove(float deltay) {
        // Needs an over-scroll since the last scroll callback and at least one child. deltay > 0
        // (finger moving up) counts only with the last item visible, and deltay < 0 only with the
        // first item visible.
        if(overScrolled && getChildCount() > 0) {
            //底部上拉
            if (getLastVisiblePosition() == (getCount() - 1) && deltay > 0) {
                return true;
            }
            //顶部下拉
            if (getFirstVisiblePosition() == 0 && deltay < 0) {
                return true;
            }
        }
        return false;
    }

    //下拉到一定的程度之后执行的退出操作
    public void layoutExitAnim() {
        if (mScrollListener != null) {
            mScrollListener.onLayoutClosed();
        }
    }

    /**
     * Restores both scales to 1 over 100 ms; background opacity and the recover callback are
     * touched only when a background was set.
     */
    private void layoutRecoverAnim() {
        ObjectAnimator oaX = ObjectAnimator.ofFloat(this, "scaleX", this.getScaleX(), 1.0f);
        oaX.setDuration(100);
        oaX.start();
        ObjectAnimator oaY = ObjectAnimator.ofFloat(this, "scaleY", this.getScaleY(), 1.0f);
        oaY.setDuration(100);
        oaY.start();
        if (mBackground != null) {
            mBackground.setAlpha(255);
            mScrollListener.onLayoutScrollRevocer();
        }
    }

    public interface LayoutScrollListener {
        void onLayoutClosed();

        void onLayoutScrollRevocer();

        void onLayoutScrolling(float before);
    }
}
