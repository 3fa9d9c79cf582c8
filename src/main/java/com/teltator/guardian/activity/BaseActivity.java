/*
 * Shared base for the app's screens that fixes the order of setup and hooks common behaviour into
 * the lifecycle. Except on the splash screen itself, onCreate restarts from SplashScreenActivity
 * when the app status is -1 or the activity is being recreated from saved state. Otherwise it sets
 * the layout from getLayoutId, registers with EventBus for classes marked @BindEventBus, and calls
 * initViews, initEvents and initDatas in that order. UpdateDataEvent and FinishActivitiesEvent
 * broadcasts are filtered by simple class name before they reach updateUi or finish the screen.
 * onResume checks the clipboard for a binding code and, outside the binding flow, looks up the
 * matching student and offers to open the binding screens. Touches outside a focused EditText hide
 * the keyboard.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.dialog.BindingConfirmDialog;
import com.teltator.guardian.eventbus.FinishActivitiesEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ClipboardUtils;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.app.AppStatusManager;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate right after super.onCreate. Subclasses and callbacks use it as the
     * Context and Activity for dialogs, toasts and navigation.
     */
    protected Activity context;

    private void restartApp(){
        Intent intent = new Intent(this,SplashScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the existing task, so the app starts again
        // from the splash screen with a fresh back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // android8.0, 透明主题Activity 不允许设定屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Done before super.onCreate, so the activity's orientation is already unspecified
            // when the superclass setup runs.
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        this.context = this;

        // Compared by simple name, so the splash screen itself is never redirected back to the
        // splash screen.
        if(!getClass().getSimpleName().equals(SplashScreenActivity.class.getSimpleName())){
            if(AppStatusManager.getInstance().getAppStatus() == -1){
                //APP因异常关闭了
                restartApp();
                // Returns without setContentView, EventBus registration or the init calls.
                // Subclass onCreate code that runs after super.onCreate must not rely on views
                // being bound.
                return;
            }
            Log.e("onCreate","savedInstanceState:"+savedInstanceState);
            // A non-null state means the system is recreating this activity; instead of restoring
            // from that state, the app is restarted.
            if(savedInstanceState != null){
                //应用被回收了
                restartApp();
                return;
            }
        }

        setContentView(getLayoutId());
        Immerse.setStatusBarLightMode(this, -1);
        // Registration depends on the annotation of the concrete class. onDestroy checks the same
        // annotation, so register and unregister stay paired.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initEvents();
        initDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDataEvent(UpdateDataEvent event) {
        Log.e(getClass().getSimpleName(), "更新数据-[" + this.getClass().getSimpleName() + "] : " + new Gson().toJson(event));
        // Events carry a list of target class names, and updateUi runs only when
        // StringUtils.isItem finds this class's simple name in that list. One event can therefore
        // refresh several chosen screens while the others ignore it.
        if (StringUtils.isItem(event.getClassNames(), getClass().getSimpleName())) {
            updateUi(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivitiesEvent(FinishActivitiesEvent event) {
        // Lets one broadcast close several named screens at once. Only subclasses annotated with
        // @BindEventBus are registered to receive it.
        if (StringUtils.isItem(event.getClassNames(), getClass().getSimpleName())) {
            context.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Runs on every resume, so a binding code copied in another app is picked up when the user
        // comes back.
        checkClipboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    /**
     * 修改默认的screenOrientation
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops orientation requests in the same Android 8.0 translucent or floating case that
        // onCreate handles.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so the tap
        // still reaches its target after the keyboard hides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Keeps the keyboard only for taps strictly inside the focused EditText's window
            // bounds. For example, a field at (40, 200) sized 300x60 keeps taps with 40 < x < 340
            // and 200 < y < 260; a tap exactly on an edge hides the keyboard.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left
                            + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断 Activity 是否 Translucent 或 Floating
     */
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable array and calls
            // ActivityInfo.isTranslucentOrFloating through reflection. Any exception is printed
            // and the method reports false, so the orientation workaround is then skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean)m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation(){
        try {
            // Sets screenOrientation on the activity's private mActivityInfo through reflection,
            // and returns false when the field cannot be reached.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 剪贴板中有以 BIN 开头的绑定码时，清空剪贴板并查询对应学生
     */
    private void checkClipboard(){
        String text = ClipboardUtils.getClipContent(context);
        // The clipboard is cleared before the lookup, so the same code is not handled again on the
        // next resume.
        if(text != null && text.startsWith("BIN")){
            ClipboardUtils.clearClipboard(context);
            getBindingChildByQR(text);
        }
    }

    protected void getBindingChildByQR(String code){
        // Skips the lookup while one of the binding screens is the current activity. The clipboard
        // was already cleared in checkClipboard, so the code is dropped in that case.
        if (getClass().getSimpleName().equals(BindingChildInfoActivity.class.getSimpleName())||
                getClass().getSimpleName().equals(BindingChildAccountActivity.class.getSimpleName())||
                getClass().getSimpleName().equals(BindingChildRelationshipActivity.class.getSimpleName()) ||
                getClass().getSimpleName().equals(BindingMethodChooseActivity.class.getSimpleName())){
            return;
        }
        // Code 0 and code 702 both show a confirmation dialog naming the student in result.
        // Confirming on 0 opens BindingChildInfoActivity with the student as JSON, and confirming
        // on 702 opens BindingChildAccountActivity prefilled with the student's account.
        HttpService.getInstance().getBindingChildByQR(code,  new LoadingCallBack<StudentDTO>(context, true) {
            @Override
            public void accessSuccess(int code, String message, StudentDTO result) {
                if (code == 0) {
                    String name = String.format(getString(R.string.barcode_binding_detect), result.getName());
                    BindingConfirmDialog dialog = new BindingConfirmDialog(context, new BindingConfirmDialog.DialogClickListener() {
                        @Override
                        public void doConfirm() {
                            // 跳转到绑定学生信息详情页
                            String json = new Gson().toJson(result);
                            // The student is passed as a Gson JSON string, which
                            // BindingChildInfoActivity parses back into a StudentDTO.
                            BindingChildInfoActivity.startMe(context, json);
                        }

                        @Override
                        public void doCancel() {
                        }
                    }, name);
                    dialog.show();
                } else if (code == 702) {
                    String name = String.format(getString(R.string.barcode_binding_detect), result.getName());
                    BindingConfirmDialog dialog = new BindingConfirmDialog(context, new BindingConfirmDialog.DialogClickListener() {
                        @Override
                        public void doConfirm() {
                            // 跳转到账号绑定页
                            BindingChildAccountActivity.startMe(context, result.getAccount());
                        }

                        @Override
                        public void doCancel() {
                        }
                    }, name);
                    dialog.show();
                } else {
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }
        });
    }

    /**
     * 获取布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * Called from onCreate after setContentView, so findViewById works here.
     */
    protected abstract void initViews();

    /**
     * Called after initViews, so the views bound there can take listeners.
     */
    protected abstract void initEvents();

    /**
     * Called last in onCreate, after listeners are attached, so text set here already triggers any
     * text watchers.
     */
    protected abstract void initDatas();

    /**
     * 数据更新初始化界面
     */
    protected abstract void updateUi(UpdateDataEvent event);

}
