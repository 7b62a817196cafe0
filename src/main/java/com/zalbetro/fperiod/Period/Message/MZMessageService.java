/*
 * Android service that cannot be bound, since onBind returns null, and whose base context is
 * passed through MultiLanguage.setLocal before it is attached.
 */
package com.zalbetro.fperiod.Period.Message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.github.jokar.multilanguages.library.MultiLanguage;

public class MZMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }
}
