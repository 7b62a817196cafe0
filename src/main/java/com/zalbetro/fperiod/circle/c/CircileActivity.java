/*
 * Shows the cycle screen: binds a CircleCell, a period-tip panel and a SlidingCloseLayout from
 * activity_circle, and sends both the close button and a finished slide-to-close gesture through
 * finishAfterTransition, which adds the custom exit animation. onCreate applies the light bar
 * style before setUpView inflates the layout. setUpView must run before createListView because
 * every lookup there reads that layout. When the cell reports a result, it is redrawn and
 * HomeActivity is told through its static callback.
 */
package com.zalbetro.fperiod.circle.c;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.circle.v.CircleCell;
import com.zalbetro.fperiod.circle.v.PeriodTipView;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

public class CircileActivity extends MZBaseActivity {
    private CircleCell circleCell;
    private PeriodTipView periodTipView;
    private ImageView backgroundView;
    private SlidingCloseLayout mSlideCloseLayout;
    public static Bitmap backgroundImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
    }


    public void setUpView(){
        this.setContentView(R.layout.activity_circle);
        createListView();
    }
    ListView mainListView;
    CircleAdapter circleAdapter;
    void createListView(){
        backgroundView = (ImageView) findViewById(R.id.background_view);
        circleCell = (CircleCell) findViewById(R.id.circleCell);
        // Draws the cell's first state without animation.
        circleCell.refreshViewAnimation(false);
        // The success and error arguments are ignored: any report redraws the cell and calls
        // HomeActivity.callBack with false and null, so that static callback must already be set
        // when the cell fires.
        circleCell.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                circleCell.refreshView();
                HomeActivity.callBack.result(false,null);
            }
        };
        periodTipView = (PeriodTipView) findViewById(R.id.periodTip);
        periodTipView.tipTitleLabel.setText(MZLanguage.localized(R.string.月经小贴士));
        periodTipView.tipContentLabel.setText(MZLanguage.localized(R.string.小贴士内容));

        RelativeLayout pageClose = (RelativeLayout) findViewById(R.id.page_close);
        pageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAfterTransition();
            }
        });

        mSlideCloseLayout = (SlidingCloseLayout) findViewById(R.id.slidingLayout);
        // The slide layout fades the background view's drawable as the page is dragged, so the
        // background view has to be looked up before this line.
        mSlideCloseLayout.setGradualBackground(backgroundView.getBackground());

        // Only a finished slide closes the page; the scrolling, touch-down and recover events do
        // nothing.
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutScrolling(float scrolledPercent) {

            }

            @Override
            public void onLayoutScrollTouchDown() {

            }

            @Override
            public void onLayoutClosed() {
                finishAfterTransition();
            }

            @Override
            public void onLayoutScrollRevocer() {

            }
        });

    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }



}
