/*
 * Shows the profile screen. It loads a picture from MZConfig.myProfile with Glide, uses the static
 * backgroundImage as the backdrop, and shows animated text, a feedback button and one social link
 * after a short delay. The five-star label opens the app store. The close button and the
 * slide-to-close gesture both end the screen through finishAfterTransition, which also applies a
 * fade.
 */
package com.zalbetro.fperiod.setting.c;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hanks.htextview.scale.ScaleTextView;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

public class MyProfile extends MZBaseActivity {
    private ImageView profileView;
    private ScaleTextView titleView;
    private ScaleTextView subTitleView;
    private ScaleTextView bodyView;
    private TextView fiveStar;
    private ImageView backgroundView;
    private ScaleTextView bodyView2;
    private LinearLayout linkView;
    /**
     * Static backdrop that the caller must set before starting this activity; setUpView passes it
     * straight to the background ImageView.
     */
    public static Bitmap backgroundImage;
    private SlidingCloseLayout mSlideCloseLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar style is set before the content view is built.
        setBarLightStyle();
        setUpView();
    }

    public void setUpView(){
        setContentView(R.layout.activity_profile);
        profileView = findViewById(R.id.profile_view);
        profileView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the picture asynchronously, so the view fills in after setUpView returns.
        Glide.with(this).load(MZConfig.shareMZConfig(this).myProfile).into(profileView);
        titleView = findViewById(R.id.title_label);
        subTitleView = findViewById(R.id.subTitle);
        bodyView = findViewById(R.id.bodyView);
        fiveStar = findViewById(R.id.fiveStar);
        bodyView2 = findViewById(R.id.bodyView2);
        linkView = findViewById(R.id.linkView);
        fiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemKit.goAppStoreToStoreApp();
            }
        });

        backgroundView = findViewById(R.id.background_view);
        backgroundView.setImageBitmap(backgroundImage);
        findViewById(R.id.page_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAfterTransition();
                return;
            }
        });

        mSlideCloseLayout = findViewById(R.id.slidingLayout);
        mSlideCloseLayout.threshold = 0.9f;
        // The sliding layout gets the backdrop view's background drawable for its gradual
        // background effect.
        mSlideCloseLayout.setGradualBackground(backgroundView.getBackground());
        // Of the scroll callbacks, only onLayoutClosed acts; it closes the screen the same way the
        // close button does.
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutScrollTouchDown() {

            }

            @Override
            public void onLayoutScrolling(float progress) {
            }


            @Override
            public void onLayoutClosed() {
                finishAfterTransition();
            }

            @Override
            public void onLayoutScrollRevocer() {
            }

        });

        MyProfile self = this;
        // A background thread waits 200 ms and then posts the text animation and link setup to the
        // UI thread, because the views may be touched only there. An interrupt just shortens the
        // wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                MyProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.animateText(MZConfig.shareMZConfig(self).profileTitle);
                        subTitleView.animateText(MZConfig.shareMZConfig(self).profileSubTitle);
                        bodyView.animateText("My goal is to make a easy, concise product you exactly want." + "\n" + " Of course couldn't live without your five-star support.");
                        bodyView2.animateText("Or" + "\n" + "If there's any advice and feedback, feel free to message me.");
                        // Sizes are in pixels. The email icon is 110 wide and 110/10*8 = 88 high
                        // (integer division), the social icon is 110 by 110, and both get 25 px
                        // side and 10 px vertical margins.
                        Integer linkWidth = 110;
                        ImageView social = new ImageView(self);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linkWidth,linkWidth/10*8);
                        layoutParams.setMargins(25,10,25,10);
                        social.setLayoutParams(layoutParams);
                        social.setBackgroundResource(R.drawable.email);
                        // The feedback icon is always added, before the language check, so it
                        // appears even when no social link follows.
                        linkView.addView(social);
                        social.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SystemKit.sendFeedback(self);
                            }
                        });
                        // When the app language is "ru" the VK link is offered, and otherwise the
                        // Facebook link. If the chosen link is empty, return ends the posted task,
                        // so no second icon is added.
                        if (MZLanguage.getAppLanguage().equals("ru")) {
                            if (MZConfig.shareMZConfig(self).myVK.isEmpty()) {
                                return;
                            }
                            ImageView socialLink = new ImageView(self);
                            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(linkWidth, linkWidth);
                            linkParams.setMargins(25, 10, 25, 10);
                            socialLink.setLayoutParams(linkParams);
                            socialLink.setBackgroundResource(R.drawable.vk);
                            linkView.addView(socialLink);
                            socialLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The link is read from config again at click time, not at
                                    // setup.
                                    Uri uri = Uri.parse(MZConfig.shareMZConfig(self).myVK);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            if (MZConfig.shareMZConfig(self).myFB.isEmpty()) {
                                return;
                            }
                            ImageView socialLink = new ImageView(self);
                            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(linkWidth, linkWidth);
                            linkParams.setMargins(25, 10, 25, 10);
                            socialLink.setLayoutParams(linkParams);
                            socialLink.setBackgroundResource(R.drawable.facebook);
                            linkView.addView(socialLink);
                            socialLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Uri uri = Uri.parse(MZConfig.shareMZConfig(self).myFB);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                });
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
        // The fade is applied after finishAfterTransition, which both the close button and the
        // slide gesture call.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
