/*
 * Sets process-wide defaults before any screen runs. A static block registers default header and
 * footer factories for every SmartRefreshLayout. onCreate stores the application context for the
 * static getContext accessor, sets up URL bases, starts JPush and configures the player library.
 * UiUtils.init runs on a background pool only when the current process name equals the package
 * name, so other processes skip it.
 */
package com.teltator.guardian;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;
import com.kk.taurus.exoplayer.ExoMediaPlayer;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.record.PlayRecordManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class App extends Application {
    public static boolean ignoreMobile;
    static {
        // Registered in a static block, so the factories are set once when the class is first
        // loaded, ahead of onCreate.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            layout.setPrimaryColorsId(R.color.list_bg, R.color.text_second);
            return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
        });
    }

    /**
     * Set in onCreate, so getContext returns null if it is called before that.
     */
    private static Context context;
    public static Context getContext()
    {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Global.initUrlBase(context);
        // The process name matches the package name only in the main process, so UiUtils.init is
        // skipped in any other process of the app.
        if (getPackageName().equals(UiUtils.getProcessName(this))) {
            ThreadPoolManager.getSendStaticThreadPoolProxy().execute(() -> {
                UiUtils.init(getApplicationContext());
            });
        }

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        inintPlayer();
    }

    private void inintPlayer(){
        // Registers ExoMediaPlayer under plan id 2 and makes it the default, with up to 100 play
        // records kept. PlayerLibrary.init comes last, after all config is set.
        PlayerConfig.addDecoderPlan(new DecoderPlan(PLAN_ID_EXO, ExoMediaPlayer.class.getName(), "ExoPlayer"));
        PlayerConfig.setDefaultPlanId(PLAN_ID_EXO);
        PlayerConfig.setUseDefaultNetworkEventProducer(true);
        PlayerConfig.playRecord(true);
        PlayRecordManager.RecordConfig recordConfig = new PlayRecordManager.RecordConfig.Builder()
                .setMaxRecordCount(100)
                .build();
        PlayRecordManager.setRecordConfig(recordConfig);
        PlayerLibrary.init(this);
    }

    /**
     * Decoder plan ids. inintPlayer registers only PLAN_ID_EXO.
     */
    public static final int DEFAULT_PLAN_ID = 0;

    public static final int PLAN_ID_IJK = 1;

    public static final int PLAN_ID_EXO = 2;
}
