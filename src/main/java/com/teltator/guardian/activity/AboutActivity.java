/*
 * About screen that shows the app version and the service phone number, and offers version check,
 * feedback, help, dialing and inviting by share. The BaseActivity hooks initViews, initEvents and
 * initDatas are overridden here. initDatas creates the WX and QQ API objects that the share
 * methods use later, and onResume fetches the service phone again each time. The invite row opens
 * a BottomShareDialog. Its choice calls shareBarcode, which hides the progress HUD on a pool
 * thread and then sends a webpage message to WX or a share bundle to QQ. Results come back through
 * onResp for WX, and through onComplete, onError or onCancel for QQ, and each is shown as a toast.
 */
package com.teltator.guardian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.dialog.BottomShareDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.module.TableOtherInfo;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UpdateHelper;
import com.teltator.guardian.util.permission.Permission;
import com.teltator.guardian.util.permission.permissions.PermissionUtils;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

public class AboutActivity extends BaseActivity implements IWXAPIEventHandler, IUiListener {
    private LinearLayout llBack;
    private LinearLayout ll_check_version, ll_feed, ll_use_help, ll_invite_child_use, ll_server_phone;
    private TextView tv_version;
    private TextView tv_item_version;
    TextView tv_service_phone;
    BottomShareDialog shareDialog;


    private IWXAPI iwxapi;
    /**
     * Used both to create the WX API and to register the app with it in initDatas.
     */
    private String WX_APP_ID = "YOUR_WX_APP_ID";

    private Tencent tencent;
    private String QQ_APP_ID = "YOUR_QQ_APP_ID";//填上你自己的APP_ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);

    }

    @Override
    protected void initViews() {
        llBack              = (LinearLayout) findViewById(R.id.llBack);
        ll_check_version    = (LinearLayout) findViewById(R.id.ll_check_version);
        ll_feed             = (LinearLayout) findViewById(R.id.ll_feed);
        ll_use_help         = (LinearLayout) findViewById(R.id.ll_use_help);
        ll_server_phone     = (LinearLayout) findViewById(R.id.ll_server_phone);
        ll_invite_child_use = (LinearLayout) findViewById(R.id.ll_invite_child_use);
        tv_version          = (TextView) findViewById(R.id.tv_version);
        tv_item_version     = (TextView) findViewById(R.id.tv_item_version);
        tv_service_phone    = (TextView) findViewById(R.id.tv_service_phone);
        // Built once here and reused by every shareBarcode call, which dereferences it, so
        // initViews must run before any share.
        createHud = KProgressHUD.create(context)
                .setLabel(context.getString(R.string.toast_create_share_picture))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener((v) -> {
            finish();
        });

        // UpdateHelper is configured through static setters, so the activity and both flags are
        // set again on every tap before doVersionCheck starts.
        ll_check_version.setOnClickListener(v -> {
            UpdateHelper.initHelper(AboutActivity.this);
            UpdateHelper.setOneButton(true);
            UpdateHelper.setForceCheck(true);
            UpdateHelper.doVersionCheck();
        });
        ll_feed.setOnClickListener(v -> {
            FeedbackActivity.startMe(AboutActivity.this);
        });

        ll_use_help.setOnClickListener(v -> {
            WebBrowserActivity.startMe(AboutActivity.this, getString(R.string.mine_option_help), Global.HelpUrl);
        });

        ll_server_phone.setOnClickListener(v -> {
            // Dialing goes ahead only once CALL_PHONE is granted. The number is read from
            // tv_service_phone, which getServicePhoneInfo fills on success, and an empty number
            // does nothing.
            PermissionUtils.applicationPermissions(context, new PermissionUtils.PermissionListener() {
                @Override
                public void onSuccess(Context mContext) {
                    String phone = tv_service_phone.getText().toString().trim();
                    if (phone == null || phone.equals("")) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                @Override
                public void onFailed(Context mContext) {
                    ToastUtils.error(context, mContext.getResources().getString(R.string.toast_phone_fail));
                }
            }, Permission.CALL_PHONE);
        });

        ll_invite_child_use.setOnClickListener(v -> {
            // The dialog is created lazily. hideDialog dismisses it, cancels it and nulls it, so
            // the next tap builds a new one, while the WX and QQ choices only dismiss it and keep
            // it for reuse.
            if (shareDialog == null) {
                shareDialog = new BottomShareDialog(AboutActivity.this) {
                    @Override
                    public void bindWX() {
                        shareBarcode(true);
                        shareDialog.dismiss();
                    }

                    @Override
                    public void bindQQ() {
                        shareBarcode(false);
                        shareDialog.dismiss();
                    }

                    @Override
                    public void hideDialog() {
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                            shareDialog.cancel();
                            shareDialog = null;
                        }
                    }
                };
                shareDialog.setCancel(true);
            }
            shareDialog.show();
        });

    }

    @Override
    protected void initDatas() {

        // handleIntent passes this activity's launch intent to the WX API with this class as the
        // handler, so onReq or onResp can run if that intent carries a WX callback.
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        iwxapi.handleIntent(getIntent(), this);
        iwxapi.registerApp(WX_APP_ID);

        //QQ
        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());

        // The same version name fills both the header and the version row.
        String currentAppName = Global.getAppVersionName(AboutActivity.this);
        tv_version.setText(currentAppName);
        tv_item_version.setText(currentAppName);
    }

    /**
     * Log tag for the WX callback logs in onReq and onResp.
     */
    private static final String TAG = "TAG";

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the shown number follows the server after returning to
        // this screen.
        getServicePhoneInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    private KProgressHUD createHud;

    /**
     * Shows the HUD, then on a pool thread hides it and dispatches to WX when isWX is true, or to
     * QQ otherwise. Global.currentStudentDTO must be non-null, because its id and name are read
     * before anything else.
     */
    final void shareBarcode(boolean isWX) {
        createHud.show();
        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {

                String barcode = "BIN" + Global.currentStudentDTO.getId();
                String text = Global.currentStudentDTO.getName();

                if (createHud.isShowing()) {
                    createHud.dismiss();
                }

                // Appends a fixed query, so a base B gives B?type=student for both share targets.
                String downloadUrl = Global.httpShareStudentDownloadBaseUrl+"?type=student";

                if (isWX == true) {
                    shareImageToWX(0,
                            downloadUrl,
                            getResources().getString(R.string.student_app_share_title),
                            getResources().getString(R.string.student_app_share_subtitle)
                    );
                }else {
                    shareImageToQQ(downloadUrl);
                }
            }
        });
    }

    //微信分享
    private void shareImageToWX(int who, String shareUrl, String title, String text) {
        //TODO 1、判断本机是否有微信
        if (!iwxapi.isWXAppInstalled()) {
            // Returns after an error toast when WX is missing, so no request is built.
            ToastUtils.error(context, getString(R.string.not_install_wx));
            return;
        }

        //TODO 2、初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        //连接
        webpage.webpageUrl = shareUrl;

        //TODO 3、用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //消息标题
        msg.title = title;
        //消息内容
        msg.description = text;
        // The launcher icon becomes the thumbnail as PNG bytes. Passing true recycles the bitmap
        // after compression, so it must not be used afterwards.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_student_launcher);
        //缩略图
        msg.thumbData = bmpToByteArray(thumb, true);

        //TODO 4、构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "webpage" followed by the current milliseconds, for example webpage123456
        // when the clock reads 123456.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //转发到聊天界面
        req.scene = who;//SendMessageToWX.Req.WXSceneSession

        // The outcome is not returned here. It arrives later through onResp.
        iwxapi.sendReq(req);
    }

    /**
     * QQ分享
     * @param downloadUrl
     */
    public void shareImageToQQ(String downloadUrl) {
        //本机是否安装QQ
        if (!tencent.isQQInstalled(context)) {
            // Like the WX path, returns after a toast, so no bundle is sent when QQ is missing.
            ToastUtils.error(context, getString(R.string.not_install_qq));
            return;
        }

        // These bundle keys are what tencent.shareToQQ reads. Their values are the download link,
        // the shared title and subtitle strings, the logo URL and the app name.
        final Bundle bundle = new Bundle();
        //这条分享消息被好友点击后的跳转URL。
        String targetUrl = downloadUrl;
        //分享类型、标题和摘要。
        bundle.putInt("req_type", 1);
        bundle.putString("title", getResources().getString(R.string.student_app_share_title));
        bundle.putString("summary", getResources().getString(R.string.student_app_share_subtitle));

        String logo = "/images/logo_student.png";
        // Joins the server base and the fixed path, so a base B gives B/images/logo_student.png.
        // The same value goes into both imageUrl and imageLocalUrl.
        String imageUrl = String.format("%s%s", Global.HttpServerBaseUrl, logo);

        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", targetUrl);

        bundle.putString("imageUrl", imageUrl);
        bundle.putString("imageLocalUrl", imageUrl);
        //应用名称
        bundle.putString("appName", getString(R.string.app_name));

        // This activity is the IUiListener, so the result comes back to onComplete, onError or
        // onCancel.
        tencent.shareToQQ(this, bundle, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming WX requests are only logged and not otherwise acted on.
        Log.e(TAG, baseReq.transaction);
        Log.e(TAG, baseReq.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, resp.transaction);
        Log.e(TAG, resp.openId);
        Log.e(TAG, resp.errCode + " : " + resp.errStr);
        String result;
        // Maps the WX result code to a toast: success, user cancel and auth denial each get their
        // own text, and any other code gets a generic sent message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //TODO 5、分享成功
                result = "分享成功";
                break;
            //TODO 6、用户取消分享
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享";
                break;
            //TODO 7、用户拒绝授权分享
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享被拒绝";
                break;
            default:
                result = "发送返回";
                break;
        }

        ToastUtils.msg(this, result);
    }

    @Override
    public void onComplete(Object o) {
        // Shows whatever the QQ SDK passed back, through toString, so o must be non-null.
        ToastUtils.msg(this, o.toString());
    }

    @Override
    public void onError(UiError uiError) {
        // Shows the message, the code and the detail joined as message--code---detail.
        ToastUtils.error(this, uiError.errorMessage + "--" + uiError.errorCode + "---" + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        ToastUtils.msg(this, "取消");
    }

    /**
     * Compresses into memory at quality 100, which PNG ignores because it is lossless. Recycling
     * is safe after compress because the bytes are already in the stream. A failed close is only
     * printed, and the bytes are still returned.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null type gives just the millisecond count. Otherwise the type is prefixed, so two calls
     * within the same millisecond produce the same tag.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /***
     * 查询服务电话
     */
    private void getServicePhoneInfo() {
        // On retValue 0, the phone row shows dto.getContent(). Any other value goes to the shared
        // error-toast helper with its code and message, and the row keeps its previous text.
        HttpService.getInstance().servicephone(
                1,
                new LoadingCallBack<TableOtherInfo>(context, false) {
                    @Override
                    public void accessSuccess(int retValue, String message, TableOtherInfo dto) {
                        if (retValue == 0) {
                            tv_service_phone.setText(dto.getContent());
                        } else {
                            Global.showToastErrorCodeMessage(context, retValue, message);
                        }
                    }
                });
    }
}
