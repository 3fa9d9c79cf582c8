/*
 * Shows a set of coaching images in a swipeable pager, with a teacher label and a 1-based page
 * counter, and lets the user switch to video or voice coaching when those lists are present. The
 * starting orientation comes from an intent extra; a rotate button, the back button and the back
 * key then move between a portrait view with a title bar and a landscape full-screen view. The
 * shared screenPort flag records which of these is wanted. Tapping an image toggles the title bar
 * and swaps between a white framed look and a black, system-UI-hidden look through
 * setBackGroundFullAndBlack.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingItemDTO;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingListDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.ShowImageCoachAdapter;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情
 */
public class DetailsImageActivity extends AppCompatActivity {

    /**
     * Intent extra key for the requested starting orientation; when the extra is absent, onCreate
     * falls back to portrait.
     */
    private static final String IS_PORT = "is_port";

    private LinearLayout llBack;
    private RelativeLayout ll_title;
    private ViewPager viewpage;
    private RelativeLayout rlContainer;
    private ImageView ivRotate;
    private ImageView ivVideo;
    private ImageView ivVoice;
    private TextView tvTeacher;
    private TextView tvPage;


    private ShowImageCoachAdapter adapter;
    /**
     * Index of the page now shown; onPageSelected keeps it in step with the pager and uses it for
     * the counter and teacher label.
     */
    private int select;
    private List<ExampleQuestionCoachingItemDTO> data;
    /**
     * Start page index; nothing here changes it, so the pager always opens on the first image.
     */
    private int position=0;
    /**
     * True while portrait is wanted; the rotate button clears it, and the back key and back button
     * set it again, so it tracks requests rather than the actual configuration.
     */
    private boolean screenPort = true;
    /**
     * Set only in initDatas when the coaching DTO has a non-empty video list; it picks the icon
     * and decides whether tapping opens the video screen or shows a toast.
     */
    private boolean isHasVideo;
    private boolean isHasVoice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_image);

        // Must be read before initViews, which uses screenPort to decide whether the rotate button
        // is shown.
        screenPort = getIntent().getBooleanExtra(IS_PORT , true);

        Immerse.setStatusBarLightMode(this, Color.WHITE);
        //默认竖屏显示
        if (!screenPort) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Views must be bound before initDatas fills them and before initEvents attaches listeners
        // to them.
        initViews();
        initDatas();
        initEvents();
    }


    /**
     * Static launcher that packs the orientation wish into the IS_PORT extra so onCreate can lock
     * the screen to portrait or landscape.
     */
    public static void startMe(Activity activity , boolean screenPort) {
        Intent intent = new Intent(activity , DetailsImageActivity.class);
        intent.putExtra(IS_PORT , screenPort);
        activity.startActivity(intent);
    }

    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        ll_title = findViewById(R.id.ll_title);
        viewpage = findViewById(R.id.viewpage);
        rlContainer = findViewById(R.id.rl_pager_container);
        ivRotate = findViewById(R.id.iv_Rotate);
        ivVideo = findViewById(R.id.ivVideo);
        ivVoice = findViewById(R.id.ivVoice);
        tvTeacher = findViewById(R.id.tvTeacher);
        tvPage = findViewById(R.id.tvPage);
        // The rotate button is offered only in portrait, because its handler acts only when the
        // current orientation is portrait.
        if (screenPort){
            ivRotate.setVisibility(View.VISIBLE);
        }else{
            ivRotate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape gets FLAG_FULLSCREEN and no rotate button; any other orientation restores the
        // white status bar, drops the flag and shows the rotate button again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时全屏显示并隐藏旋转按钮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ivRotate.setVisibility(View.GONE);
        } else {
            Immerse.setStatusBarLightMode(this, Color.WHITE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ivRotate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key does not leave; it requests portrait and restores the title
        // bar and white background. Only a back press in portrait closes the screen.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ivRotate.setVisibility(View.VISIBLE);
            screenPort = true;
            ll_title.setVisibility(View.VISIBLE);
            setBackGroundFullAndBlack(false);
        }else {
            super.onBackPressed();
        }
    }

    protected void initEvents() {
        // The back button closes the screen only in portrait; in landscape it requests portrait
        // and keeps the screen open.
        llBack.setOnClickListener(view -> {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                finish();
            }else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ivRotate.setVisibility(View.VISIBLE);
                screenPort = true;
            }
        });
        ivRotate.setOnClickListener(view -> {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                screenPort = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // INVISIBLE hides the button but keeps its place in the layout, unlike the GONE
                // used elsewhere.
                ivRotate.setVisibility(View.INVISIBLE);
            }

        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns at once when Global.isFastClick() reports true, so a quick double tap
                // does not start the next screen twice.
                if (Global.isFastClick()){
                    return;
                }
                if (isHasVideo){
                    // Starts the video screen with the negated screenPort value and finishes this
                    // one, so back from there does not return here.
                    DetailsPlayerActivity.startMe(DetailsImageActivity.this,!screenPort);
                    finish();
                }else{
                    ToastUtils.msg(DetailsImageActivity.this, "暂无视频辅导");
                }
            }
        });

        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.isFastClick()){
                    return;
                }
                if (isHasVoice){
                    // Passes screenPort unchanged, then finishes this screen in the same way as
                    // the video button.
                    DetailsVoiceActivity.startMe(DetailsImageActivity.this,screenPort);
                    finish();
                }else{
                    ToastUtils.msg(DetailsImageActivity.this, "暂无音频辅导");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected void initDatas() {
        // Reads the coaching data from the shared Global.tutorMessage holder, so it must be filled
        // before this screen starts; the images list supplies the pages.
        ExampleQuestionCoachingListDTO exampleQuestionCoachingListDTO =  Global.tutorMessage.getExampleQuestionCoachingListDTO();
        data = exampleQuestionCoachingListDTO.getImages();
        select = position;
        tvTeacher.setText("来自："+data.get(select).getTeacherName()+"老师");
        // Counter is 1-based: with select 0 and 5 images it shows "1/5".
        tvPage.setText(select+1+"/"+data.size());
        // Voice and video are each counted as available only when their list is non-null and holds
        // at least one entry.
        if (exampleQuestionCoachingListDTO !=null && exampleQuestionCoachingListDTO.getVoices() != null && !exampleQuestionCoachingListDTO.getVoices().isEmpty()){
            isHasVoice = true;
        }
        if (exampleQuestionCoachingListDTO != null && exampleQuestionCoachingListDTO.getVideo() != null && !exampleQuestionCoachingListDTO.getVideo().isEmpty()){
            isHasVideo = true;
        }

        if (isHasVideo){
            ivVideo.setImageResource(R.mipmap.icon_image_video);
        }else{
            ivVideo.setImageResource(R.mipmap.icon_image_video_none);
        }
        if (isHasVoice){
            ivVoice.setImageResource(R.mipmap.icon_image_voice);
        }else{
            ivVoice.setImageResource(R.mipmap.icon_image_voice_none);
        }
        // The adapter gets the image list plus a new empty list for its third argument.
        adapter = new ShowImageCoachAdapter(this,data,new ArrayList<>());
        viewpage.setAdapter(adapter);
        // A limit equal to the image count keeps every page built, so swiping back does not reload
        // images.
        viewpage.setOffscreenPageLimit(data.size());
        viewpage.setCurrentItem(select);
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: moving to the third of 5 pages gives position 2, so select becomes 2
                // and the counter reads "3/5".
                select = position;
                tvPage.setText(select+1+"/"+data.size());
                tvTeacher.setText("来自："+data.get(select).getTeacherName()+"老师");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping an image flips the title bar: a visible bar is hidden and the view turns black
        // and full screen, and a hidden bar is shown and the normal look returns. Both
        // orientations take the same steps.
        adapter.setOnImageListener((view, x, y) -> {
            if (screenPort){
                if(ll_title.getVisibility() == View.VISIBLE) {
                    //点击图片  隐藏   标题栏
                    ll_title.setVisibility(View.GONE);
                    setBackGroundFullAndBlack(true);
                }else{
                    //点击图片  显示   标题栏
                    ll_title.setVisibility(View.VISIBLE);
                    setBackGroundFullAndBlack(false);
                }
            }else{
                if(ll_title.getVisibility() == View.VISIBLE) {
                    //点击图片  隐藏   标题栏
                    ll_title.setVisibility(View.GONE);
                    setBackGroundFullAndBlack(true);
                }else{
                    //点击图片  显示   标题栏
                    ll_title.setVisibility(View.VISIBLE);
                    setBackGroundFullAndBlack(false);
                }
            }
        });

        // Same toggle for taps that reach the adapter's committed-work listener.
        adapter.setOnCommitedWorkViewImageListener((view, x, y) -> {
            if(ll_title.getVisibility() == View.VISIBLE) {
                //点击图片  隐藏   标题栏
                ll_title.setVisibility(View.GONE);
                setBackGroundFullAndBlack(true);
            }else{
                //点击图片  显示   标题栏
                ll_title.setVisibility(View.VISIBLE);
                setBackGroundFullAndBlack(false);
            }
        });
    }

      /**
       * b true gives a black container, black status and navigation bars and hidden system UI; b
       * false gives the configured light background, white bars and visible system UI. In both
       * cases FLAG_FULLSCREEN follows the current orientation: cleared in portrait and set in
       * landscape.
       */
      private void setBackGroundFullAndBlack(boolean b) {
          if (b){
              enterFullScreen(this);
              rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
              Immerse.setStatusBarLightMode(this, Color.BLACK);
              if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
              }else{
                  getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
              }
              getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
          }else{
              exitFullScreen(this);
              Immerse.setStatusBarLightMode(this, Color.WHITE);
              if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
              }else{
                  getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
              }
              rlContainer.setBackgroundColor(getResources().getColor(R.color.img_show_des_bg));
              getWindow().setNavigationBarColor(Color.WHITE);
          }
    }

    /**
     * Builds a system UI flag set for the API level: from 16 it lays content out behind the status
     * and navigation bars and hides both, and from 19 it adds the immersive flags so the bars stay
     * hidden until swiped. Older levels only dim and hide navigation.
     */
    private static void enterFullScreen(final Activity mActivity) {
        int flag;
        if (Build.VERSION.SDK_INT >= 16) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            if (Build.VERSION.SDK_INT >= 19) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
        } else {
            flag = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        View decorView = mActivity.getWindow().getDecorView();
        // The flags are applied only when the window already has a decor view.
        if (decorView != null) {
            decorView.setSystemUiVisibility(flag);
        }
    }

    /**
     * From API 16 this keeps only the layout flags, so the bars come back while content still lays
     * out behind them; below 16 the flag stays 0 and all flags are cleared.
     */
    private static void exitFullScreen(Activity mActivity) {
        int flag = 0;
        if (Build.VERSION.SDK_INT >= 16) {
            //清除全屏状态
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        View decorView = mActivity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(flag);
        }
    }

    public void goneSystemUi() {
        // Between API 12 and 18 it hides navigation and the status bar; from 19 it adds sticky
        // immersive mode. At API 11 or lower neither branch runs and nothing changes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public void visibleSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // View.VISIBLE is 0, so on API 12 to 18 this clears every system UI flag. From 19 it
            // sets immersive plus fullscreen instead.
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 通过反射判断当前主题是否为透明或浮动主题
     *
     * @return 是否为透明主题
     */
    private boolean isTranslucentOrFloating() {
        try {
            // Reads the platform's internal Window styleable array by reflection and resolves it
            // against this activity's theme, then calls ActivityInfo.isTranslucentOrFloating on
            // the result.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = this.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            boolean isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            // The TypedArray is recycled only on the success path; any exception along the way is
            // printed and the method returns false.
            ta.recycle();
            m.setAccessible(false);
            return isTranslucentOrFloating;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean fixOrientation() {
        try {
            // Reaches the private mActivityInfo field of Activity by reflection and writes -1 into
            // its screenOrientation. It returns true on success, or prints the exception and
            // returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
