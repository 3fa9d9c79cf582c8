/*
 * Shows a work image with an audio clip playing under it, titled as review or coaching by the type
 * extra. initDatas picks the view from the rectangles JSON: no rectangles shows the whole image,
 * one shows a crop, and two or more show the marked-up view. The rotate button, the back button
 * and onConfigurationChanged keep screenPort and the visibility of the portrait and landscape
 * audio layouts in step; both layouts were given to AudioPlayer. Tapping the image toggles a black
 * full-screen mode that hides the title and controls, and showFullScreen uses screenPort to decide
 * which control layout to restore.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.solver.widgets.Rectangle;

import com.bumptech.glide.Glide;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.AudioPlayer;
import com.teltator.guardian.view.CommitedWorkView;
import com.teltator.guardian.view.FitsSystemWindowFramelayout;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 描述：语音辅导或语音点评
 */
@BindEventBus
public class TutorAudioActivity extends BaseActivity {
    /**
     * Extra keys, used by startMe to write the values and by initDatas to read them.
     */
    private static final String KEY_IMAGE = "key_image";
    private static final String KEY_AUDIO = "key_audio";
    private static final String KEY_RECTANGLES = "key_rectangles";
    private static final String KEY_TYPE = "key_type";

    private LinearLayout llBack;
    private PhotoView pvImg;
    private TextView tvTopTitle;
    private LinearLayout llAudioPort;
    private LinearLayout llAudioLand;
    private AudioPlayer audioPlayer;
    private ImageView ivAudioRotate;
    /**
     * Read by showFullScreen to choose which audio layout comes back when full-screen is left.
     */
    private boolean screenPort = true;//是否为竖屏
    private RelativeLayout ll_title;
    private CommitedWorkView cwv;//可以显示多个检查框的定制ImageView
    private FitsSystemWindowFramelayout fitfl;

    /**
     * iamgeKey and audioKey are relative keys that get prefixed with the server base URL.
     * rectanglesJson is a Gson list of Rectangle, and type 0 means review while other values mean
     * coaching.
     */
    public static void startMe(Activity activity, String iamgeKey, String audioKey, String rectanglesJson, int type) {
        Intent intent = new Intent(activity, TutorAudioActivity.class);
        intent.putExtra(KEY_IMAGE, iamgeKey);
        intent.putExtra(KEY_AUDIO, audioKey);
        intent.putExtra(KEY_RECTANGLES, rectanglesJson);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutor_audio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.setStatusBarLightMode(this, 0xFFFFFFFF);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        ll_title = findViewById(R.id.ll_title);
        pvImg = findViewById(R.id.pvImg);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        ivAudioRotate = findViewById(R.id.ivAudioRotate);
        llAudioPort = findViewById(R.id.llAudioPort);
        llAudioLand = findViewById(R.id.llAudioLand);
        fitfl = findViewById(R.id.fitfl);
        llAudioPort.setVisibility(View.VISIBLE);
        // Created with an empty url and both layouts; the real url is set in initDatas.
        audioPlayer = new AudioPlayer(this, "", llAudioPort, llAudioLand);
        cwv = findViewById(R.id.cwv);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            // In landscape, back returns to portrait and restores the portrait controls instead of
            // finishing.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                screenPort = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ivAudioRotate.setVisibility(View.VISIBLE);
                llAudioLand.setVisibility(View.GONE);
                llAudioPort.setVisibility(View.VISIBLE);
                ivAudioRotate.setVisibility(View.VISIBLE);
            }
        });

        //切换横屏竖屏
        ivAudioRotate.setOnClickListener(v -> onRotateClick());

        //显示全屏
        pvImg.setOnViewTapListener((view, x, y) -> showFullScreen());

        cwv.setCommitedWorkViewClickListener((view, x, y) -> showFullScreen());
    }

    //横竖屏切换
    private void onRotateClick() {
        // Only acts from portrait; in landscape the rotate button is hidden and back handles the
        // return.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenPort = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ivAudioRotate.setVisibility(View.GONE);
            llAudioPort.setVisibility(View.GONE);
            llAudioLand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the resources rather than newConfig, then applies the same
        // visibility rules as the button handlers, so a device rotation keeps the layouts
        // consistent.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            screenPort = true;
            ivAudioRotate.setVisibility(View.VISIBLE);
            llAudioPort.setVisibility(View.VISIBLE);
            llAudioLand.setVisibility(View.GONE);
        } else {
            screenPort = false;
            ivAudioRotate.setVisibility(View.GONE);
            llAudioPort.setVisibility(View.GONE);
            llAudioLand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDatas() {
        String imageKey = getIntent().getStringExtra(KEY_IMAGE);
        String audioKey = getIntent().getStringExtra(KEY_AUDIO);
        String jsonRectangle = getIntent().getStringExtra(KEY_RECTANGLES);
        int type = getIntent().getIntExtra(KEY_TYPE, 0);//点评还是辅导 0 点评
        // With no rectangles the whole image is loaded into the zoomable PhotoView.
        if (TextUtils.isEmpty(jsonRectangle)) {
            Glide.with(this)
                    .load(Global.OssServerBaseUrl + imageKey)
                    .placeholder(R.mipmap.loading)
                    .into(pvImg);
        } else {
            // A TypeToken is needed because a generic List type cannot be passed to Gson as a
            // plain class.
            List<Rectangle> rectangles = new Gson().fromJson(jsonRectangle, new TypeToken<List<Rectangle>>() {
            }.getType());
            // Two or more rectangles are all drawn over the full image by the CommitedWorkView.
            if (rectangles.size() >= 2) {
                cwv.setVisibility(View.VISIBLE);
                pvImg.setVisibility(View.GONE);
                String jsonFullUrl = Global.getImgFullUrl(imageKey);
                cwv.setErrorImg(jsonFullUrl, null, rectangles);
            } else if (rectangles.size() == 1) {//只有第一个
                cwv.setVisibility(View.GONE);
                pvImg.setVisibility(View.VISIBLE);
                Rectangle rectangle = rectangles.get(0);
                // A single rectangle is turned into a crop URL. For example, x=10, y=20,
                // width=100, height=50 requests only that region, which is shown zoomable in the
                // PhotoView.
                String cropImgUrl = Global.getImgCropFullUrl(imageKey, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
                Glide.with(TutorAudioActivity.this).applyDefaultRequestOptions(Global.glideOptions).load(cropImgUrl).into(pvImg);
            } else {
                // An empty parsed list falls back to the full image, just as an empty string does.
                cwv.setVisibility(View.GONE);
                pvImg.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(Global.OssServerBaseUrl + imageKey)
                        .placeholder(R.mipmap.loading)
                        .into(pvImg);
            }
        }
        // The url is handed to the player and playback starts right away.
        if (!TextUtils.isEmpty(audioKey)) {
            audioPlayer.setUrl(Global.OssServerBaseUrl + audioKey);
            audioPlayer.play(Global.OssServerBaseUrl + audioKey);
        }
        // 0 is review and any other value is coaching; TutorActivity passes 1.
        if (type == 0) {
            tvTopTitle.setText("语音点评");
        } else {
            tvTopTitle.setText("语音辅导");
        }
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy to release the player.
        audioPlayer.onDestroy();
    }

    //切换全屏与显示布局
    private void showFullScreen() {
        // The title's visibility tells which state is showing. Hiding removes the title and both
        // audio layouts; restoring brings back only the layout for the current orientation.
        if (screenPort) {
            if (ll_title.getVisibility() == View.VISIBLE) {
                ll_title.setVisibility(View.GONE);
                llAudioPort.setVisibility(View.GONE);
                llAudioLand.setVisibility(View.GONE);
                setBackGroundFullAndBlack(true);
            } else {
                ll_title.setVisibility(View.VISIBLE);
                llAudioPort.setVisibility(View.VISIBLE);
                llAudioLand.setVisibility(View.GONE);
                setBackGroundFullAndBlack(false);
            }
        } else {
            if (ll_title.getVisibility() == View.VISIBLE) {
                ll_title.setVisibility(View.GONE);
                llAudioLand.setVisibility(View.GONE);
                llAudioPort.setVisibility(View.GONE);
                setBackGroundFullAndBlack(true);
            } else {
                ll_title.setVisibility(View.VISIBLE);
                llAudioLand.setVisibility(View.VISIBLE);
                llAudioPort.setVisibility(View.GONE);
                setBackGroundFullAndBlack(false);
            }
        }

    }

    /**
     * true paints the frame and navigation bar black and hides the system bars; false restores the
     * normal colours and bars.
     */
    private void setBackGroundFullAndBlack(boolean isAllScreen) {
        if (isAllScreen) {
            enterFullScreen(this);
            fitfl.setBackgroundColor(getResources().getColor(R.color.black));
            Immerse.setStatusBarLightMode(this, 0xFF000000);
            //全屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        } else {
            exitFullScreen(this);
            Immerse.setStatusBarLightMode(this, 0xFFFFFFFF);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            fitfl.setBackgroundColor(getResources().getColor(R.color.img_show_des_bg));
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    // 进入全屏状态栏
    private static void enterFullScreen(Activity activity) {
        int option;
        // Hides the status and navigation bars and lays content out under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            // IMMERSIVE_STICKY lets the bars appear briefly on a swipe and then hide again without
            // clearing these flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // KITKAT + 的情况下使用沉浸模式
                option |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

        } else {
            // Older levels can only dim the bars and hide navigation.
            option = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(option);
        }
    }

    // 退出全屏的状态栏动作
    private static void exitFullScreen(Activity activity) {

        int option;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // The layout flags are kept, so content is still laid out under the bars while the
            // bars become visible again.
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        } else {

            // Clearing all flags restores the default system UI on older levels.
            option = 0;

        }

        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(option);
        }
    }
}
