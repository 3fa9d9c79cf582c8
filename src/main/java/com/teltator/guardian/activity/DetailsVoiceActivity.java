/*
 * Plays the voice coaching clips of the current tutoring item while showing its marked-up question
 * image, and switches between a portrait and a landscape layout. onCreate reads the requested
 * orientation, then runs initViews, initDatas and initEvents in that order. Views and the
 * AudioPlayer must exist before initDatas starts the first clip from Global.tutorMessage, and
 * listeners are attached last. The screenPort field and the visibility of the title bar and the
 * two audio panels are shared state that the rotation, back and tap-to-fullscreen handlers keep in
 * step. Popup lists let the user pick another clip, and the image and video buttons hand over to
 * sibling detail screens and finish this one.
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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingItemDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.AudioPopAdapter;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.AudioPlayer;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.view.CommitedWorkView;
import com.github.chrisbanes.photoview.PhotoView;
import com.zyyoona7.popup.EasyPopup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DetailsVoiceActivity extends AppCompatActivity {
    /**
     * Intent extra key for the starting orientation; true, or no extra at all, means portrait.
     */
    private static final String IS_PORT = "is_port";
    /**
     * True while the portrait layout is active; showFullScreen and the image and video buttons
     * read it to decide which panel to toggle and which mode to pass on.
     */
    private boolean screenPort=true;
    private LinearLayout llBack;
    private RelativeLayout ll_title;
    private RelativeLayout rlContainer,llAudioLand;
    private LinearLayout llAudioPort,llAudioProcess;
    private ImageView ivAudioRotate,ivAudioList,ivAudioListPort;
    private ImageView ivVideo,ivImage,ivAudioAvatarPort;
    private TextView tvAudioNamePort,tvAudioNameLand,tvAudioSchoolPort,tvAudioSchoolLand,tvAudioTimePort,tvAudioTimeLand;
    private PhotoView photoView;
    private CommitedWorkView cwv;
    /**
     * Both are set in initDatas from whether the coaching DTO has a non-empty video or image list;
     * they choose the button icons and whether a tap opens another screen or shows a toast.
     */
    private boolean isHasVideo,isHasImage;
    /**
     * Replaced as a whole in initDatas by the voice list from Global.tutorMessage; both popup
     * adapters receive this same list.
     */
    private List<ExampleQuestionCoachingItemDTO> listData = new ArrayList<>();
    /**
     * Created in initViews with an empty URL, so initViews must run before initDatas, which gives
     * it the first real clip; released in onDestroy.
     */
    AudioPlayer audioPlayer;
    /**
     * Full URL of the clip currently loaded, built as Global.OssServerBaseUrl plus the item URL;
     * empty until initDatas sets it from the first voice item.
     */
    String path = "";

    /**
     * The orientation choice travels as the IS_PORT extra: true opens in portrait, false in
     * landscape with the status bar hidden.
     */
    public static void startMe(Activity activity, boolean screenPort){
        Intent intent = new Intent(activity, DetailsVoiceActivity.class);
        intent.putExtra(IS_PORT,screenPort);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_voice);
        Immerse.setStatusBarLightMode(this, Color.WHITE);
        // A missing extra falls back to portrait.
        screenPort = getIntent().getBooleanExtra(IS_PORT,true);
        // Orientation and the FLAG_FULLSCREEN window flag are requested before any view is built,
        // so landscape starts without the status bar.
        if(!screenPort){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Order matters: initViews reads screenPort to choose the visible audio panel and creates
        // audioPlayer, initDatas immediately plays through it, and initEvents wires the listeners
        // afterwards.
        initViews();
        initDatas();
        initEvents();
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns to portrait instead of leaving, restoring bars, background,
        // title, portrait panel and rotate button; only in portrait does it close the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Undoes any black tap-to-fullscreen state first, because showFullScreen may have
            // hidden the bars and darkened the container.
            setBackGroundFullAndBlack(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenPort = true;
            ivAudioRotate.setVisibility(View.VISIBLE);
            llAudioLand.setVisibility(View.GONE);
            llAudioPort.setVisibility(View.VISIBLE);
            ivAudioList.setVisibility(View.GONE);
            ll_title.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        ll_title = findViewById(R.id.ll_title);
        rlContainer = findViewById(R.id.rl_pager_container);
        ivVideo = findViewById(R.id.ivVideo);
        ivImage = findViewById(R.id.ivImage);
        llAudioPort = findViewById(R.id.llAudioPort);
        ivAudioAvatarPort = findViewById(R.id.ivAudioAvatarPort);
        tvAudioNamePort = findViewById(R.id.tvAudioNamePort);
        tvAudioSchoolPort = findViewById(R.id.tvAudioSchoolPort);
        tvAudioTimePort = findViewById(R.id.tvAudioTimePort);
        llAudioProcess = findViewById(R.id.llAudioProcess);
        ivAudioListPort = findViewById(R.id.ivAudioListPort);
        llAudioLand = findViewById(R.id.llAudioLand);
        tvAudioNameLand = findViewById(R.id.tvAudioNameLand);
        tvAudioSchoolLand = findViewById(R.id.tvAudioSchoolLand);
        tvAudioTimeLand = findViewById(R.id.tvAudioTimeLand);
        ivAudioRotate = findViewById(R.id.ivAudioRotate);
        ivAudioList = findViewById(R.id.ivAudioList);
        // Both close controls are hidden on this screen, in either orientation.
        findViewById(R.id.ivAudioCloseLand).setVisibility(View.GONE);
        findViewById(R.id.tvAudioClosePort).setVisibility(View.GONE);

        photoView = findViewById(R.id.pvImage);
        cwv = findViewById(R.id.cwv);

        // Panel visibility mirrors screenPort: portrait shows the portrait panel and the rotate
        // button, and landscape shows the landscape panel and the list button.
        if (screenPort){
            llAudioPort.setVisibility(View.VISIBLE);
            llAudioLand.setVisibility(View.GONE);
            ivAudioList.setVisibility(View.GONE);
            ivAudioRotate.setVisibility(View.VISIBLE);
        }else {
            llAudioPort.setVisibility(View.GONE);
            llAudioLand.setVisibility(View.VISIBLE);
            ivAudioList.setVisibility(View.VISIBLE);
            ivAudioRotate.setVisibility(View.GONE);
        }
        audioPlayer = new AudioPlayer(this,"",llAudioPort,llAudioLand);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig, and updates
        // screenPort so later taps act on the layout that is really showing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            ivAudioList.setVisibility(View.GONE);
            llAudioPort.setVisibility(View.VISIBLE);
            llAudioLand.setVisibility(View.GONE);
            screenPort = true;
        } else {
            ivAudioRotate.setVisibility(View.GONE);
            llAudioLand.setVisibility(View.VISIBLE);
            llAudioPort.setVisibility(View.GONE);
            screenPort = false;
        }
    }

    protected void initEvents() {
        // In portrait the back arrow finishes; in landscape it switches to portrait like
        // onBackPressed, but does not call setBackGroundFullAndBlack or show ll_title.
        llBack.setOnClickListener(v -> {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                finish();
            }else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                screenPort = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ivAudioRotate.setVisibility(View.VISIBLE);
                llAudioLand.setVisibility(View.GONE);
                llAudioPort.setVisibility(View.VISIBLE);
                ivAudioList.setVisibility(View.GONE);
            }
        });

        ivAudioRotate.setOnClickListener(v -> onRotateClick());
        // Empty listeners make both panels clickable, so taps on them are consumed by the panel
        // itself rather than passed on to views beneath.
        llAudioPort.setOnClickListener(v -> {});
        llAudioLand.setOnClickListener(v -> {});

        // Tapping either the plain image or the marked-up work view toggles the surrounding chrome
        // through showFullScreen.
        photoView.setOnViewTapListener((view, x, y)->{showFullScreen();});
        cwv.setCommitedWorkViewClickListener((view, x, y)->{showFullScreen();});

        // Landscape list: a side popup 294 dp wide and as tall as the screen, anchored to the
        // fitfl view.
        ivAudioList.setOnClickListener(v -> {
            EasyPopup easyPopup = EasyPopup.create()
                    .setContentView(DetailsVoiceActivity.this,R.layout.audio_pop_list)
                    .setAnimationStyle(R.style.RightPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(false)
                    .setWidth(UiUtils.dip2px(DetailsVoiceActivity.this,294))
                    .setHeight(UiUtils.getScreenHeight())
                    .setDimValue(0.0f)
                    ;
            easyPopup.apply();
            easyPopup.showAtAnchorView(findViewById(R.id.fitfl),3, 2);
            // The list and adapter are rebuilt on every tap, so the adapter always gets the
            // current path and listData.
            RecyclerView recyclerView = easyPopup.findViewById(R.id.rvlist);
            recyclerView.setLayoutManager(new LinearLayoutManager(DetailsVoiceActivity.this));
            recyclerView.setAdapter(new AudioPopAdapter(this, path, listData, new AudioPopAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ExampleQuestionCoachingItemDTO dto) {
                    // The popup closes on any choice, including the clip that is already playing.
                    easyPopup.dismiss();
                    // path is always base URL plus item URL, so tapping the clip that is playing
                    // leaves playback alone instead of restarting it. The test compares the full
                    // URL, so only the clip that is playing is skipped.
                    if (!path.equals(Global.OssServerBaseUrl + dto.getUrl())){
                        // path is rebuilt with the base URL so the comparison on later taps
                        // uses the same form.
                        path = Global.OssServerBaseUrl +  dto.getUrl();
                        // setUrl and play get the same path, then setAudioMessage relabels both
                        // panels for the chosen teacher.
                        audioPlayer.setUrl(path);
                        audioPlayer.play(path);
                        setAudioMessage(dto);
                    }
                }
            }));
        });

        // Portrait list: a full-width popup sized to the item count at 73 dp per row minus 1 dp,
        // so 2 items give 145 dp and 3 give 218 dp; zero, one or more than three items use 294 dp.
        ivAudioListPort.setOnClickListener(v->{
            // This starting value is always overwritten by one of the three branches below.
            int height = UiUtils.dip2px(this,294);
            if (listData.size() <= 1){
                height = UiUtils.dip2px(this,294);
            }else if (listData.size() <= 3){
                height = UiUtils.dip2px(this,listData.size() * 73 - 1);
            }else {
                height = UiUtils.dip2px(this,294);
            }
            EasyPopup easyPopup = EasyPopup.create()
                    .setContentView(DetailsVoiceActivity.this,R.layout.audio_pop_list)
                    .setAnimationStyle(R.style.RightPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(false)
                    .setWidth(UiUtils.getScreenWidth())
                    .setHeight(height)
                    .setDimValue(0.0f)
                    ;
            easyPopup.apply();
            // Anchored to the llAudioProcess row of the portrait panel.
            easyPopup.showAtAnchorView(findViewById(R.id.llAudioProcess),1, 1);
            RecyclerView recyclerView = easyPopup.findViewById(R.id.rvlist);
            recyclerView.setLayoutManager(new LinearLayoutManager(DetailsVoiceActivity.this));
            recyclerView.setAdapter(new AudioPopAdapter(this, path, listData, new AudioPopAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ExampleQuestionCoachingItemDTO dto) {
                    easyPopup.dismiss();
                    // Same rule as the landscape list: only a different clip reloads and restarts
                    // playback.
                    if (!path.equals(Global.OssServerBaseUrl + dto.getUrl())){
                        path = Global.OssServerBaseUrl +  dto.getUrl();
                        audioPlayer.setUrl(path);
                        audioPlayer.play(path);
                        setAudioMessage(dto);
                    }
                }
            }));
        });

        ivImage.setOnClickListener(v -> {
            // Ignores the tap while Global.isFastClick() returns true.
            if (Global.isFastClick()) {
                return;
            }
            // With images present, the image details screen opens in the same orientation mode and
            // this screen finishes, so the two replace each other instead of stacking; otherwise a
            // toast is shown.
            if (isHasImage) {
                DetailsImageActivity.startMe(DetailsVoiceActivity.this, screenPort);
                finish();
            }else {
                ToastUtils.msg(DetailsVoiceActivity.this, "暂无图片辅导");
            }
        });
        ivVideo.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            if (isHasVideo){
                // The video screen receives the inverse of screenPort, while the image screen
                // above gets screenPort unchanged.
                DetailsPlayerActivity.startMe(DetailsVoiceActivity.this, !screenPort);
                finish();
            }else {
                ToastUtils.msg(DetailsVoiceActivity.this,"暂无视频辅导");
            }
        });
    }

    /**
     * Acts only in portrait: it hides the status bar, requests landscape, swaps to the landscape
     * panel and shows the list button. The rotate button is hidden in landscape, so it is not
     * reachable there.
     */
    private void onRotateClick() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenPort = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ivAudioRotate.setVisibility(View.GONE);
            llAudioPort.setVisibility(View.GONE);
            llAudioLand.setVisibility(View.VISIBLE);
            ivAudioList.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fills the portrait and the landscape text views alike, so whichever panel shows after a
     * rotation already has the clip's teacher, school and date; the teacher name gets the 老师
     * suffix.
     */
    public void setAudioMessage(ExampleQuestionCoachingItemDTO dto){
        tvAudioNamePort.setText(StringUtils.getTeacherName(dto.getTeacherName()) + "老师");
        tvAudioSchoolPort.setText(StringUtils.getSchoolName(dto.getSchoolName()));
        tvAudioTimePort.setText(StringUtils.formatDateYMD(dto.getPublishTime()));
        tvAudioNameLand.setText(StringUtils.getTeacherName(dto.getTeacherName()) + "老师");
        tvAudioSchoolLand.setText(StringUtils.getSchoolName(dto.getSchoolName()));
        tvAudioTimeLand.setText(StringUtils.formatDateYMD(dto.getPublishTime()));

        // A null or empty avatar URL shows the default avatar; otherwise Glide loads the full URL,
        // crops it to a circle and shows the same default icon while loading.
        if (TextUtils.isEmpty(dto.getAvatarUrl())) {
            ivAudioAvatarPort.setImageResource(R.mipmap.icon_avatar_selected);
        } else {
            Glide.with(this)
                    .load(Global.getImgFullUrl(dto.getAvatarUrl()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.icon_avatar_selected)
                    .into(ivAudioAvatarPort);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in initViews once the activity is torn down.
        audioPlayer.onDestroy();
    }

    /**
     * The voice list must hold at least one item: listData.get(0) throws IndexOutOfBoundsException
     * on an empty list, and that first item is played at once.
     */
    protected void initDatas() {
        listData = Global.tutorMessage.getExampleQuestionCoachingListDTO().getVoices();
        ExampleQuestionCoachingItemDTO dto = listData.get(0);
        // Built the same way as in the popup handlers, so their equality check matches the clip
        // started here.
        path = Global.OssServerBaseUrl + dto.getUrl();
        audioPlayer.setUrl(path);
        audioPlayer.play(path);
        setAudioMessage(dto);

        // Chooses how to show the question image from tutorMessage's rectangles: none (null or
        // empty) loads the whole image into photoView with a loading placeholder.
        if (Global.tutorMessage.getList() == null || Global.tutorMessage.getList().isEmpty()){
            Glide.with(this).load(Global.getImgFullUrl(Global.tutorMessage.getUrl()))
                    .placeholder(R.mipmap.loading)
                    .into(photoView);
        }else {
            List<Rectangle> list = Global.tutorMessage.getList();
            // Two or more rectangles show the whole image with all of them drawn in cwv. Exactly
            // one loads the URL built by Global.getImgCropFullUrl from that rectangle's x, y,
            // width and height.
            if (list.size() >= 2){
                cwv.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                String commitedImgUrl = Global.getImgFullUrl(Global.tutorMessage.getUrl());
                cwv.setErrorImg(commitedImgUrl, null,list);
            }else {
                cwv.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                String photoUrl = Global.getImgCropFullUrl(Global.tutorMessage.getUrl(),
                        list.get(0).x,
                        list.get(0).y,
                        list.get(0).width,
                        list.get(0).height);
                Glide.with(this)
                        .applyDefaultRequestOptions(Global.glideOptions)
                        .load(photoUrl)
                        .into(photoView);
            }
        }

        // Video counts as available only when the coaching DTO exists and its video list is
        // non-null and non-empty; images below follow the same rule.
        if (Global.tutorMessage.getExampleQuestionCoachingListDTO()!=null
                && Global.tutorMessage.getExampleQuestionCoachingListDTO().getVideo()!=null
                && !Global.tutorMessage.getExampleQuestionCoachingListDTO().getVideo().isEmpty()){
            isHasVideo = true;
        }else {
            isHasVideo = false;
        }

        if (Global.tutorMessage.getExampleQuestionCoachingListDTO()!=null
                && Global.tutorMessage.getExampleQuestionCoachingListDTO().getImages()!=null
                && !Global.tutorMessage.getExampleQuestionCoachingListDTO().getImages().isEmpty()){
            isHasImage = true;
        }else {
            isHasImage = false;
        }
        // The icons switch to a "none" variant when there is nothing to open, matching the toast
        // the buttons show.
        if (isHasImage){
            ivImage.setImageResource(R.mipmap.icon_voice_image_details);
        }else {
            ivImage.setImageResource(R.mipmap.icon_voice_image_details_none);
        }

        if (isHasVideo){
            ivVideo.setImageResource(R.mipmap.icon_image_video);
        }else {
            ivVideo.setImageResource(R.mipmap.icon_image_video_none);
        }
    }


    /**
     * ll_title's visibility is the toggle state: while visible, a tap hides the title and the
     * active audio panel and enters black fullscreen, and the next tap restores them. Only the
     * portrait branch also hides and restores the rotate button; the landscape branch leaves the
     * list button as it is.
     */
    private void showFullScreen(){
        if (screenPort){
            if (ll_title.getVisibility() == View.VISIBLE){
                ll_title.setVisibility(View.GONE);
                llAudioPort.setVisibility(View.GONE);
                ivAudioRotate.setVisibility(View.GONE);
                setBackGroundFullAndBlack(true);
            }else {
                ll_title.setVisibility(View.VISIBLE);
                llAudioPort.setVisibility(View.VISIBLE);
                ivAudioRotate.setVisibility(View.VISIBLE);
                setBackGroundFullAndBlack(false);
            }
        }else {
            if (ll_title.getVisibility() == View.VISIBLE){
                ll_title.setVisibility(View.GONE);
                llAudioLand.setVisibility(View.GONE);
                setBackGroundFullAndBlack(true);
            }else {
                ll_title.setVisibility(View.VISIBLE);
                llAudioLand.setVisibility(View.VISIBLE);
                setBackGroundFullAndBlack(false);
            }
        }
    }

    /**
     * True turns on immersive system UI and paints the container, status bar and navigation bar
     * black; false restores the normal container colour and white bars. FLAG_FULLSCREEN is handled
     * the same in both branches: cleared in portrait, set in landscape.
     */
    private void setBackGroundFullAndBlack(boolean isSetBlackFlag) {
        if (isSetBlackFlag) {
            enterFullScreen(this);
            rlContainer.setBackgroundColor(getResources().getColor(R.color.black));
            Immerse.setStatusBarLightMode(this, Color.BLACK);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        } else {
            exitFullScreen(this);
            Immerse.setStatusBarLightMode(this, Color.WHITE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            rlContainer.setBackgroundColor(getResources().getColor(R.color.img_show_des_bg));
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }


    /**
     * 进入全屏模式
     */
    private static void enterFullScreen(Activity activity) {
        // From API 16 the layout flags let content extend under the bars while the hide flags
        // remove them, and from API 19 the immersive flags keep the bars hidden, showing them only
        // briefly after a swipe. Older versions only dim the bars and hide navigation.
        int flag;
        if (Build.VERSION.SDK_INT >= 16) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= 19) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        } else {
            flag = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(flag);
        }
    }

    /**
     * 退出全屏
     */
    private static void exitFullScreen(Activity activity) {
        // Keeps only the layout flags, so the bars return while content stays laid out behind
        // them; below API 16 the value 0 clears every flag.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= 16) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(flag);
        }
    }

    /**
     * API 12 to 18 hides the navigation and status bars; API 19 and up also adds sticky immersive
     * mode; API 11 and below changes nothing.
     */
    public void goneSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void visibleSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName
                    ("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod(
                    "isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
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
