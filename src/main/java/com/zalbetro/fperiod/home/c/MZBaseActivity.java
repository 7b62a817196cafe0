/*
 * Every screen extends this class. It wraps its base context in the language chosen through
 * MultiLanguage and records itself in a static field on create and on resume, so
 * getCurrentActivity returns the screen most recently created or resumed.
 */
package com.zalbetro.fperiod.home.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.github.jokar.multilanguages.library.MultiLanguage;

/**
 * Base of every screen: each activity takes the app's chosen language, and the activity in
 * front is kept for the code that needs one (set before the subclass inflates its layout).
 */
public class MZBaseActivity extends AppCompatActivity {
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale must be applied here, before the activity loads any resource, so strings and
        // layouts come out in the chosen language.
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming an older screen after a newer one closes makes it current again.
        currentActivity = this;
    }

    /** Light status bar: dark icons on a light background. */
    public void setBarLightStyle() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
