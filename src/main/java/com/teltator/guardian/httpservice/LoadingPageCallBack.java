/*
 * Works like the loading callback for AccessPageCallback requests: it builds a spinner HUD and
 * shows it only after one second has passed without completion. The constructor starts a
 * main-thread timer that checks hasFinish and whether the activity is finishing before showing the
 * HUD. accessFinally sets hasFinish and dismisses the HUD, and accessFailure passes the message to
 * Global with code -1.
 */
package com.teltator.guardian.httpservice;

import android.app.Activity;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public abstract class LoadingPageCallBack<T> implements AccessPageCallback<T>{

    private Activity context;
    private KProgressHUD loadingHud;
    private boolean             hasFinish;

    public KProgressHUD getLoadingHud() {
        return loadingHud;
    }

    /**
     * A true hasFinish argument suppresses the delayed show entirely. For example, a page request
     * finishing at 700 ms beats the 1000 ms tick, so the HUD is never displayed.
     */
    public LoadingPageCallBack(Activity context, boolean hasFinish) {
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
                        loadingHud.show();
                    }
                } );
    }

    @Override
    public void accessFinally() {
        // Marked first so that any timer tick still pending does not show the HUD after
        // completion.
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
