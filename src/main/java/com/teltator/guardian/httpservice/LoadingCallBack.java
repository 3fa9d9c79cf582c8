/*
 * Shows a spinning progress HUD for a pending request, but only if the request is still running
 * one second after the callback is built. The constructor creates the HUD and starts a one-second
 * timer on the Android main thread. When the timer fires, the HUD is shown unless accessFinally
 * has already set hasFinish or the activity is finishing. accessFinally marks completion and
 * dismisses the HUD, and accessFailure shows the message through Global with code -1.
 */
package com.teltator.guardian.httpservice;

import android.app.Activity;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public abstract class LoadingCallBack<T> implements AccessCallback<T>{

    private Activity context;
    private KProgressHUD loadingHud;
    private boolean             hasFinish;

    public KProgressHUD getLoadingHud() {
        return loadingHud;
    }

    /**
     * Passing hasFinish as true means the timer never shows the HUD. With false, a request that
     * ends at 400 ms sets hasFinish before the 1000 ms tick, so nothing appears.
     */
    public LoadingCallBack(Activity context, boolean hasFinish) {
        loadingHud = KProgressHUD.create(context)
                .setLabel( context.getString( R.string.toast_loading_data ) )
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.hasFinish = hasFinish;
        this.context = context;
        Observable.timer( 1 ,  TimeUnit.SECONDS)
                .subscribeOn( AndroidSchedulers.mainThread())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe( next ->{
                    if (!this.hasFinish && !context.isFinishing()) {
                        if (loadingHud != null) {
                            loadingHud.show();
                        }
                    }
                } );
    }

    @Override
    public void accessFinally() {
        // Setting the flag before dismissing makes a timer tick that arrives later skip show().
        hasFinish = true;
        Observable.just(loadingHud)
                .subscribeOn( AndroidSchedulers.mainThread())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(kProgressHUD -> {
                    loadingHud.dismiss();
                });
        getLoadingHud().dismiss();
    }

    @Override
    public void accessFailure(String message) {
        Global.showToastErrorCodeMessage( context , -1 , message);
    }
}
