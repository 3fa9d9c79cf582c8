/*
 * Shows the current student's name with a barcode image, and lets the user save a snapshot of that
 * card to the device gallery or share it to WeChat or QQ. The barcode and the share popup are
 * built in a one-shot global-layout listener, because the barcode is sized from the image view's
 * measured width and height. Sharing copies the container's drawing cache on a pool thread into
 * bitmapSahre, then hands it to the WeChat or QQ path. Results come back through onResp for WeChat
 * and through onComplete, onError or onCancel for QQ. onDestroy recycles whichever of the two held
 * bitmaps still exist.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.popwindow.ShareMenuPopWindow;
import com.teltator.guardian.util.BarcodeUtils;
import com.teltator.guardian.util.FileUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

@BindEventBus
public class StudentBarcodeActivity extends BaseActivity implements IWXAPIEventHandler, IUiListener {


    private static final String TAG = "StudentBarcodeActivity";
    private LinearLayout llBack;
    private TextView tvName;
    private ImageView ivBarcode;
    private Button btnShare;
    private ImageView ivDownLoad;
    private Bitmap bitmapBarcode;
    private LinearLayout llBarcodeContainer;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private ShareMenuPopWindow shareMenuPopWindow;

    private String WX_APP_ID = "YOUR_WX_APP_ID";
    private String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private IWXAPI iwxapi;
    private Tencent tencent;
    /**
     * Copy of the container snapshot made by shareBarcode; replaced on each share and recycled in
     * onDestroy if still set.
     */
    private Bitmap bitmapSahre;
    /**
     * Built in initViews, shown by shareBarcode on the calling thread and dismissed from the
     * worker once the snapshot copy exists.
     */
    private KProgressHUD createHud;

    /**
     * Passes no extras; the screen reads the student from Global.currentStudentDTO.
     */
    public static void startMe(Activity activity){
        Intent intent = new Intent(activity , StudentBarcodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_barcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field is nulled after recycling so the bitmap is not recycled twice.
        if(bitmapBarcode != null) {
            bitmapBarcode.recycle();
            bitmapBarcode = null;
        }

        if(bitmapSahre != null){
            bitmapSahre.recycle();
            bitmapSahre = null;
        }
    }

    @Override
    protected void initViews() {
        llBack = (LinearLayout)findViewById(R.id.llBack);
        tvName = (TextView)findViewById(R.id.tvName);
        ivBarcode = (ImageView) findViewById(R.id.ivBarcode);
        btnShare = (Button)findViewById(R.id.btnShare);
        ivDownLoad = (ImageView)findViewById(R.id.ivDownLoad);
        llBarcodeContainer = (LinearLayout)findViewById(R.id.llBarcodeContainer);

        createHud = KProgressHUD.create(context)
                .setLabel(context.getString(R.string.toast_create_share_picture))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            finish();
        });

        btnShare.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            View parent = findViewById(R.id.rlMain);
            // Anchored to rlMain at bottom centre; the popup itself is only created by the layout
            // listener in initDatas.
            shareMenuPopWindow.showAtLocation(parent , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0 ,0);
        });


        ivDownLoad.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            viewSnapshot(llBarcodeContainer);
        });
    }


    /**
     * Turns the cache on only long enough to copy it; createBitmap makes an independent bitmap, so
     * the copy survives setDrawingCacheEnabled(false) discarding the cache.
     */
    private void viewSnapshot(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = v.getDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(cacheBitmap);
        v.setDrawingCacheEnabled(false);
        if (bmp != null) {
            // The file name is the student's name plus a fixed suffix, so saving for the same
            // student reuses the same name.
            String name = Global.currentStudentDTO.getName() + "的二维码名片.png";
            FileUtils.saveBitmap2SDcard(bmp, name);
            ToastUtils.msg(context , "已保存图片到本地相册");
            try {
                //该方法是为了可以将照片在相册中显示，
                MediaStore.Images.Media.insertImage(getContentResolver(), new File(Environment.getExternalStorageDirectory().getAbsolutePath(), name).getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index that same path so the gallery picks it up.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), name))));
            if (bmp != null && !bmp.isRecycled()) {
                // The copy is no longer needed once it has been written.
                bmp.recycle();
            }
        } else {
            ToastUtils.error(context , "图片保存失败");
        }
    }

    @Override
    protected void initDatas() {

        // Runs after layout so ivBarcode has non-zero dimensions for updateBarcode. The popup is
        // sized to rlMain; its first click handler shares to WeChat (forward true), the second to
        // QQ. The listener removes itself so this runs once.
        onGlobalLayoutListener = () ->{
            updateBarcode();

            View parent = findViewById(R.id.rlMain);
            shareMenuPopWindow = new ShareMenuPopWindow(context , null , parent.getWidth() , parent.getHeight() , v ->{
                shareBarcode(true);
            } , v -> {
                shareBarcode(false);
            });
            ivBarcode.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);

        };
        ivBarcode.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);


        /// ------------ WX ------------
        //通过WXAPIFactory工厂获取IWXApI的实例
        iwxapi = WXAPIFactory.createWXAPI(this,WX_APP_ID,false);
        // Hands the launching intent to the SDK, so a response carried by it is dispatched to
        // onReq or onResp.
        iwxapi.handleIntent(getIntent(), this);
        // Must use the same app id as createWXAPI above.
        iwxapi.registerApp(WX_APP_ID);

        /// ------------ QQ ------------
        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.msg(this , o.toString());
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.error(this , uiError.errorMessage + "--" + uiError.errorCode + "---" + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        ToastUtils.msg(this , "取消");
    }


    @Override
    public void onReq(BaseReq req) {
        // Logs the transaction and openId only; no action is taken on incoming requests.
        Log.e(TAG, req.transaction);
        Log.e(TAG, req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, resp.transaction);
        Log.e(TAG, resp.openId);
        Log.e(TAG, resp.errCode + " : " + resp.errStr);

        String message;
        // Only denied, OK and user-cancel codes get their own message; every other code falls to
        // the default toast.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                message = "分享被拒绝";
                break;
            case BaseResp.ErrCode.ERR_OK:
                message = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                message = "取消分享";
                break;
            default:
                message = "发送返回";
                break;
        }

        ToastUtils.msg(this , message);
    }

    /**
     * Encodes "BIN" followed by the student id, e.g. id 42 gives "BIN42", at the image view's
     * current size. With no current student it returns before touching the name or image.
     */
    private void updateBarcode() {
        if(Global.currentStudentDTO == null) return;
        String name = Global.currentStudentDTO.getName();
        tvName.setText(name + "的二维码名片");
        bitmapBarcode = BarcodeUtils.creatBarcode("BIN" + Global.currentStudentDTO.getId() , ivBarcode.getWidth() , ivBarcode.getHeight());
        ivBarcode.setImageBitmap(bitmapBarcode);
    }


    /**
     * 分享本地图片到QQ
     */
    public void shareImageToQQ(Bitmap bitmap) {

        // Stops with an error toast when QQ is not installed, before any file is written.
        if(!tencent.isQQInstalled(context)){
            ToastUtils.error(context, getString(R.string.not_install_qq));
            return;
        }

        // Writes the bitmap to disk because the QQ share takes a local file path; the returned
        // path goes into "imageLocalUrl".
        String imgPath = FileUtils.saveBitmap(bitmap , "barcode.jpg");

        Bundle params = new Bundle();
        params.putInt("req_type", 5); //分享类型
        params.putString("imageLocalUrl", imgPath);//图片地址
        params.putString("appName", getString(R.string.app_name));//应用名称
        params.putInt("cflag" , 2);
        // This activity is the listener, so the result arrives in onComplete, onError or onCancel.
        tencent.shareToQQ(this, params, this);
    }

    /**
     * 分享本地图片到微信
     */
    private void shareImageToWX(int target_scene , Bitmap bitmap) {
        // Stops with an error toast when WeChat is not installed, leaving the bitmap unrecycled.
        if(!iwxapi.isWXAppInstalled()){
            ToastUtils.error(context, getString(R.string.not_install_wx));
            return;
        }

        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is scaled before the source is recycled, and bmpToByteArray recycles the
        // thumbnail after encoding it.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumb , true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // shareBarcode always passes WXSceneSession here.
        req.scene = target_scene;

        iwxapi.sendReq(req);
    }

    /**
     * Prefixes the current milliseconds with the type, e.g. "img" at 1700 ms gives "img1700"; null
     * gives just the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes as PNG into memory; with needRecycle true the bitmap is recycled after compress has
     * already written its bytes, so the result stays valid.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the exception handler is only a
            // formality.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * forward true shares to WeChat and false to QQ; the snapshot and share calls run on a pool
     * thread while the HUD is shown.
     */
    private void shareBarcode(boolean forward){
        createHud.show();
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Builds the cache without enabling it, then copies it so the shared bitmap is
                // separate from the view's cache.
                llBarcodeContainer.buildDrawingCache();
                // A copy: the WeChat share recycles the bitmap it is given, and the cache is reused.
                bitmapSahre = Bitmap.createBitmap(llBarcodeContainer.getDrawingCache());
                if(createHud.isShowing()){
                    createHud.dismiss();
                }
                if(forward){
                    shareImageToWX(SendMessageToWX.Req.WXSceneSession , bitmapSahre);
                }else{
                    shareImageToQQ(bitmapSahre);
                }
            }
        });

    }
}
