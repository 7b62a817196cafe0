/*
 * A ScrollView whose first child can be dragged past the top or bottom edge, following the finger
 * at half speed, with a downward drag treated as a request to close. Touch events go from
 * onTouchEvent into commOnTouchEvent, which offsets the child, shrinks the whole view toward
 * threshold, fades the optional background and notifies a LayoutScrollListener. The child's
 * resting bounds are saved in normal on the first offsetting move and restored on release by
 * animation(). On release, the current scale decides between reporting a close and animating the
 * scale back to 1.
 */
package com.zalbetro.fperiod.Common.View;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * @des 可以往下拖拽关闭，往上拖拽回弹的布局
 */
public class SlidingCloseLayout extends ScrollView{
    /**
     * First child found after inflation; it stays null when there are no children, and then all
     * drag handling is skipped.
     */
    private View inner;
    /**
     * Local Y of the previous move event, used to get the per-event movement.
     */
    private float y;
    /**
     * Empty means no drag offset is active; it is filled on the first offsetting move and emptied
     * again once the bounds are restored.
     */
    private Rect normal = new Rect();// 矩形(这里只是个形式，保存布局正常时候的上下左右的位置，以便backToNormal)
    /**
     * False at start and after each release, so the first move's delta is zeroed instead of being
     * measured from a stale y.
     */
    private boolean isCount = false;// 是否开始计算
    private boolean isScrolledToTop = false;
    private boolean isScrolledToBottom = false;
    /**
     * Raw screen Y at touch-down; diffY is measured from it, and 0 is treated as unset.
     */
    private int previousY;
    private int previousX;
    private boolean isScrollingUp = false;
    /**
     * Lowest scale the drag can reach; once scaleY is at or below it, a further downward move or a
     * release reports a close.
     */
    public float threshold = 0.999f;
    private Drawable mBackground;
    private LayoutScrollListener mScrollListener;

    public SlidingCloseLayout(Context context) {
        this(context,null);
    }

    public SlidingCloseLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SlidingCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 对scrollview里面添加的view进行操作
     * */
    @Override protected void onFinishInflate()
    {
        super.onFinishInflate();
        if(getChildCount() > 0){
            inner = getChildAt(0);
        }
    }

    /**
     * 滚动回弹的监听器
     */
    public interface LayoutScrollListener{
        /**
         * 布局被关闭
         * */
        void onLayoutClosed();

        /**
         * 回弹开始
         */
        void onLayoutScrollRevocer();

        /**
         * 按下
         * */
        void onLayoutScrollTouchDown();

        /**
         * 滚动中
         * before  是下拉时候背景的透明度   范围(0-1)
         */
        void onLayoutScrolling(float before);

    }

    /**
     * 添加监听器
     * @param scrollListener
     * */
    public void setLayoutScrollListener(LayoutScrollListener scrollListener){
        this.mScrollListener = scrollListener;
    }

    /**
     * 设置渐变的背景
     * */
    public void setGradualBackground(Drawable background){
        this.mBackground = background;
    }

    /**
     * 监听滚动
     * clampedY是表示是否滚动到头了
     * */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A scrollY of 0 means the top edge; any other clamped value is taken as the bottom edge.
        if(scrollY == 0){
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        }else{
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }
    }

    /**
     * 复写scrollview的ontouch方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(inner != null){
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 触摸事件
     *
     * @param ev
     */
    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int rawY = (int)ev.getRawY();
        int rawX = (int)ev.getRawX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollListener.onLayoutScrollTouchDown();

                previousX = rawX;
                previousY = rawY;

                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, because y still holds the previous event's
                // position.
                int deltaY = (int) (y - ev.getY()); // 滑动距离

                y = ev.getY();
                if(!isCount){
                    deltaY = 0;
                }

                if(isNeedMove()){
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        this.normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
                    }
                    // Halving the delta makes the child lag behind the finger, and moving it by
                    // layout rather than by scrolling lets it leave the edge.
                    inner.layout(inner.getLeft(), inner.getTop() - deltaY / 2, inner.getRight(), inner.getBottom() - deltaY / 2);

                    if(previousY == 0){
                        previousY = rawY;
                    }

                    // Total distance in screen pixels since touch-down, positive downward, unlike
                    // deltaY, which covers only one event.
                    int diffY = rawY - previousY;

                    //记录下用户是向上滑动还是向下滑动了
                    isScrollingUp = diffY <= 0;

                    // Only a downward drag with the child pushed below its top edge shrinks and
                    // fades the view.
                    if(!isScrollingUp && previousY > 0 && inner.getTop() > 0){
                        //如果已经到设定好的大小了，再缩就关闭
                        if(Math.abs(getScaleY()) <= this.threshold){
                            layoutExitAnim();
                        }

                        // Scale drops by 0.001 per pixel and is clamped at threshold. With the
                        // default 0.999, diffY 1 gives 0.999 and diffY 200 gives max(0.8, 0.999) =
                        // 0.999, so the next such move reports a close.
                        float dis = Math.max(Math.abs(1 - diffY * 1.0f / 1000), this.threshold);
                        this.setScaleX(dis);
                        this.setScaleY(dis);

                        if(mBackground != null){

                            //下拉之后屏幕变透明
                            int alpha = (int)(Math.abs(diffY * 1.0f) * 255) / this.getHeight();
                            // Alpha falls in proportion to the drag over the view height: diffY
                            // 400 on a 2000 px view gives 51, so the background is drawn at 204
                            // and the listener receives 0.2.
                            mBackground.setAlpha(255 - alpha);

                            mScrollListener.onLayoutScrolling(alpha / 255f);
                        }

                    }
                }
                // Later move deltas are real until the next release clears this.
                isCount = true;
                break;
            case MotionEvent.ACTION_UP:
                // Snap the child back only if a move actually offset it.
                if (isNeedAnimation()) {
                    animation();
                }
                isCount = false;
                if(Math.abs(getScaleY()) <= threshold){

                    layoutExitAnim();
                }else{
                    layoutRecoverAnim();
                }
                break;

        }
    }

    /**
     * Lays the child out at its saved bounds at once and draws a 200 ms translation from the
     * dragged top toward the saved top. It then empties normal so the next drag saves fresh
     * bounds, which means normal must be filled before this call.
     */
    public void animation() {

        TranslateAnimation anim = new TranslateAnimation(0, 0, inner.getTop(), normal.top);
        anim.setDuration(200);
        inner.startAnimation(anim); // 开始动画

        inner.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();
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
    public boolean isNeedMove() {
        // offset is the largest scroll position, so the child may be offset only at the very top
        // or the very bottom of the content.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();

        if ((scrollY == 0)) {
            return true;
        }else if(scrollY == offset){
            return true;
        }
        return false;
    }

    //下拉到一定的程度之后执行的退出操作
    public void layoutExitAnim(){
        // Only notifies the listener; closing or animating out is left to it.
        if(mScrollListener != null){
            mScrollListener.onLayoutClosed();
        }
    }

    /**
     * Animates both scales back to 1 over 100 ms at the same time. The background is reset to
     * fully opaque, and the recover callback fires, only when a gradual background was set.
     */
    private void layoutRecoverAnim(){
        ObjectAnimator oa_x =  ObjectAnimator.ofFloat(SlidingCloseLayout.this,"scaleX",SlidingCloseLayout.this.getScaleX(),1.0f);
        oa_x.setDuration(100);
        oa_x.start();
        ObjectAnimator oa_y =  ObjectAnimator.ofFloat(SlidingCloseLayout.this,"scaleY",SlidingCloseLayout.this.getScaleY(),1.0f);
        oa_y.setDuration(100);
        oa_y.start();
        if(mBackground != null){
            mBackground.setAlpha(255);
            mScrollListener.onLayoutScrollRevocer();
        }
    }
}
