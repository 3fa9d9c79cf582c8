/*
 * Shows the guardians bound to the current student and lets the user invite more guardians through
 * a WeChat or QQ link, open pending applications, transfer the admin role, remove a bound
 * guardian, or unbind themselves from the student. Each onResume fetches both guardian lists from
 * the server in guadians(). The lists are refilled on the UI thread, and then the no-argument
 * updateUi() sets the banner, the manage menu and the add button. The screen reads and rewrites
 * shared state in Global.currentStudentDTO and Global.currentGuardianDTO. The isProcessing flag
 * keeps the two unbind requests from overlapping.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianStudentAssociationDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentGuardianDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestStudentUnbindGuardianV2;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.GuardianAdapter;
import com.teltator.guardian.dialog.BottomShareDialog;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.dialog.InfoDialog;
import com.teltator.guardian.dialog.SubmitDialog;
import com.teltator.guardian.eventbus.UpdateCalendarStatus;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.popwindow.FamilyManagerMenuPopWindow;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.threadmanager.ThreadPoolManager;
import com.google.gson.Gson;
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
import com.zyyoona7.popup.EasyPopup;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 家庭版
 */
@BindEventBus
public class FamilyManagerActivity extends BaseActivity implements IWXAPIEventHandler, IUiListener {

    /**
     * Log tag for the WeChat callbacks onReq and onResp.
     */
    private static final String TAG = "TAG";

    /**
     * 返回按钮
     */
    private LinearLayout llBack;

    /**
     * 成员列表
     */
    private RecyclerView recyclerView;

    /**
     * 底部新建按钮
     */
    private LinearLayout llAdd;

    /**
     * 学生名字
     */
    private TextView tvName;

    /**
     * 手机号
     */
    private TextView tvMobile;

    /**
     * 我的条形码
     */
    private LinearLayout llBarcode;

    /**
     * 新申请按钮视图
     */
    private RelativeLayout rlNewApplication;

    /**
     * 新申请文字提示
     */
    private TextView tvNewApplication;

    /**
     * 管理
     */
    private LinearLayout llmanagermore;
    /**
     * 适配器
     */
    private GuardianAdapter guardianAdapter;

    /**
     * 右边内容布局
     */
    private ScrollView sv_view;

    /**
     * Created on the first tap of llmanagermore and then reused, so its views, and the text color
     * stashed in tvAdmin's tag, persist between openings.
     */
    private EasyPopup easyPopup;

    /**
     * 监护人列表数据
     */
    private List<GuardianStudentAssociationDTO> guardianDTOs = new ArrayList<>();

    /**
     * 新申请of监护人列表数据
     */
    private List<GuardianStudentAssociationDTO> unBoundGuardianDTOs = new ArrayList<>();

    /**
     * 是否正在处理解除监护人操作
     */
    private boolean isProcessing = false;

    /**
     * 家庭成员点击对象
     */
    private View clickedView;

    /**
     * 家庭成员数组的点击项
     */
    private int currentPostion;

    /**
     * 弹出菜单窗口
     */
    private FamilyManagerMenuPopWindow familyManagerMenuPopWindow;

    /**
     * 解绑监护人弹出框
     */
    private ConfirmDialog confirmDialog;

    //解除孩子绑定
    private TextView tv_solve;
    // 微信分享
    private IWXAPI iwxapi;
    /**
     * The same value goes to both createWXAPI and registerApp in initDatas.
     */
    private String WX_APP_ID = "YOUR_WX_APP_ID";
    // QQ分享
    private Tencent tencent;
    /**
     * Used once in initDatas to create the tencent instance that shareImageToQQ uses.
     */
    private String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * 微信分享
     */
    BottomShareDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_manager;
    }

    /**
     * Starts the screen with no extras, because all the data comes from Global and the server.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, FamilyManagerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // Both lists are cleared when each fetch returns, just before guadians() appends with addAll.
        // onResume calls this each time the screen returns, for example from approval, admin
        // transfer or relationship editing, and without the clear each return would duplicate the
        // entries.
        guadians();
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        recyclerView = findViewById(R.id.recyclerView);
        llAdd = findViewById(R.id.llAdd);
        tvName = findViewById(R.id.tvName);
        tvMobile = findViewById(R.id.tvMobile);
        llBarcode = findViewById(R.id.llBarcode);
        rlNewApplication = findViewById(R.id.rlNewApplication);
        tvNewApplication = findViewById(R.id.tvNewApplication);
        llmanagermore = findViewById(R.id.llmanagermore);
        sv_view = findViewById(R.id.sv_view);
        tv_solve = findViewById(R.id.tv_solve);
        // Built once here; shareBarcode shows it while it builds the invitation link.
        createHud = KProgressHUD.create(context)//初始化 KProgressHUD
                .setLabel(context.getString(R.string.toast_create_share_picture))//显示的label
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);//加载动画
    }

    @Override
    protected void initEvents() {
        // Each listener that checks Global.isFastClick() drops the tap when it returns true.
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            finish();
        });

        llAdd.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            // The dialog is stored in the field before show(), and its callbacks dismiss it
            // through that field. bindWX passes true to shareBarcode for WeChat and bindQQ passes
            // false for QQ. Each tap replaces the field with a new dialog.
            dialog = new BottomShareDialog(this) {
                @Override
                public void bindWX() {
                    shareBarcode(true);
                    dialog.dismiss();
                }

                @Override
                public void bindQQ() {
                    shareBarcode(false);
                    dialog.dismiss();
                }

                @Override
                public void hideDialog() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            dialog.setCancel(true);
            dialog.show();
        });

        tvNewApplication.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            // The pending applications are serialized to JSON with Gson and handed to
            // GuardianApprovalActivity. Any change made there is fetched again by onResume when
            // this screen returns.
            String unBoundGuardiansJson = new Gson().toJson(unBoundGuardianDTOs);
            GuardianApprovalActivity.startMe(context, unBoundGuardiansJson);
        });

        llBarcode.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }

            StudentBarcodeActivity.startMe(context);
        });

        llmanagermore.setOnClickListener(v -> {
            //弹出窗口
            if (easyPopup == null) {
                // The dimmed area is sv_view, tinted black at 0.3 alpha while the menu is open.
                easyPopup = EasyPopup.create()
                        .setContentView(this, R.layout.pop_family_manager_menu)
                        .setAnimationStyle(R.style.RightPopAnim)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.3f)
                        .setDimColor(Color.BLACK)
                        .setDimView(sv_view)
                        .apply();
            }
            //以管理按钮为锚点显示菜单，不偏移
            easyPopup.showAtAnchorView(llmanagermore, 2, 2, 0, 0);

            // The menu's views are looked up and their listeners set again on every opening.
            // Because the popup is reused, each new listener replaces the one from the previous
            // opening.
            LinearLayout ll_invite_parents = (LinearLayout) easyPopup.findViewById(R.id.ll_invite_parents);
            LinearLayout ll_change_admin = (LinearLayout) easyPopup.findViewById(R.id.ll_change_admin);

            ImageView imageView = (ImageView) easyPopup.findViewById(R.id.iv_admin);
            TextView tvAdmin = (TextView) easyPopup.findViewById(R.id.tv_admin);

            // The two size checks together mean exactly one bound guardian. The transfer option is
            // greyed out only when that single guardian is primary, for example [A(primary)]. An
            // empty list, or a list of two or more, takes the else branch and enables the option.
            if (guardianDTOs.size() <= 1 && guardianDTOs.size() > 0 && guardianDTOs.get(0).isPrimaryStatus()) {
                // 第一主要家长, 关闭选项
                if (tvAdmin.getTag() == null) {
                    // The original ColorStateList is stashed the first time the label is greyed
                    // out. The null check stops a later opening from overwriting the stash with
                    // the grey color, so the else branch can always restore the real colors.
                    tvAdmin.setTag(tvAdmin.getTextColors());
                }
                imageView.setColorFilter(getResources().getColor(R.color.enabled_color));
                tvAdmin.setTextColor(getResources().getColor(R.color.enabled_color));
                ll_change_admin.setEnabled(false);
            }
            else
            {
                imageView.clearColorFilter();
                if (tvAdmin.getTag() != null) {
                    tvAdmin.setTextColor((ColorStateList) tvAdmin.getTag());
                }
                ll_change_admin.setEnabled(true);
            }

            // Opens the same bottom share dialog as llAdd, then closes the menu.
            ll_invite_parents.setOnClickListener(view -> {

                if (Global.isFastClick()) {
                    return;
                }

                dialog = new BottomShareDialog(this) {
                    @Override
                    public void bindWX() {
                        shareBarcode(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void bindQQ() {
                        shareBarcode(false);
                        dialog.dismiss();
                    }

                    @Override
                    public void hideDialog() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                };
                dialog.setCancel(true);
                dialog.show();

                easyPopup.dismiss();
            });

            // Unlike the other entries, this one has no fast-click guard. Any admin change is
            // picked up by onResume when the user returns.
            ll_change_admin.setOnClickListener(view -> {
                Intent intent = new Intent(this, TransferAdminActivity.class);
                startActivity(intent);

                easyPopup.dismiss();
            });
        });

        //初始化弹出菜单窗口
        familyManagerMenuPopWindow = new FamilyManagerMenuPopWindow(context, sv_view,
                getResources().getDimensionPixelSize(R.dimen.binding_child_add_menu_width),
                getResources().getDimensionPixelSize(R.dimen.binding_child_add_menu_height),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both listeners of this pop window only show a toast.
                        ToastUtils.msg(FamilyManagerActivity.this, "点击了邀请家长");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.msg(FamilyManagerActivity.this, "转让管理员");
                    }
                });
        // With more than one bound guardian, the current student is looked up in the logged-in
        // guardian's own student list. If that entry has primary status, infoDialog is shown
        // instead of the confirmation; otherwise submitDialog asks to confirm. With exactly one
        // guardian the confirmation appears directly. With an empty list the tap does nothing.
        tv_solve.setOnClickListener(v -> {

            if (guardianDTOs != null && guardianDTOs.size() > 1) {
                List<StudentDTO> studentDTOS = Global.currentGuardianDTO.getStudents();
                StudentDTO currentStudentDTO = Global.currentStudentDTO;
                for (StudentDTO studentDTO : studentDTOS) {
                    // The ids are boxed Longs, so equals() is used rather than ==, which would
                    // compare references.
                    if (studentDTO.getId().equals(currentStudentDTO.getId())) {
                        //主账号只显示提示，否则确认解除绑定
                        if (studentDTO.isPrimaryStatus()) {
                            infoDialog.show();
                        } else {
                            submitDialog.show();
                        }
                        break;
                    }
                }

            } else if (guardianDTOs != null && guardianDTOs.size() == 1) {
                //只有一位家长时直接确认解除绑定
                submitDialog.show();
            }
        });
    }

    /**
     * Shown when a primary guardian tries to unbind and when the adapter's change-admin callback
     * fires. Its doOk does nothing, so it only informs.
     */
    private InfoDialog infoDialog;
    private SubmitDialog submitDialog; // 确认解除账号绑定

    @Override
    protected void initDatas() {
        //微信分享注册
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // The activity's launching intent is handed to the WeChat API with this activity as
        // handler, so any request or response it carries reaches onReq or onResp.
        iwxapi.handleIntent(getIntent(), this);
        iwxapi.registerApp(WX_APP_ID);
        //QQ注册
        tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        infoDialog =new InfoDialog(this, new InfoDialog.DialogClickListener() {
            @Override
            public void doOk() {

            }
        },getResources().getString(R.string.family_manager_solve_info));
        // submit() starts the asynchronous unbindchild request and dismisses the dialog straight
        // away, without waiting for the result.
        submitDialog = new SubmitDialog(this, getResources().getString(R.string.solve_child_isok), getResources().getString(R.string.button_text_ok), getResources().getString(R.string.button_text_cancel), new SubmitDialog.DialogListener() {
            @Override
            public void exit() {
                submitDialog.dismiss();
            }

            @Override
            public void submit() {
                // 解除孩子绑定
                unbindchild();
                submitDialog.dismiss();
            }
        });

        // The header is filled from the cached current student. The account is wrapped in
        // parentheses, so "abc" becomes "(abc)". The llAdd visibility set here is provisional:
        // updateUi() overwrites it after each fetch, based on isPrimaryGuardian().
        if (Global.currentStudentDTO != null) {
            String studentName = String.format("%s", Global.currentStudentDTO.getName());
            tvName.setText(studentName);
            String mobilePhone = String.format("(%s)", Global.currentStudentDTO.getAccount());
            tvMobile.setText(mobilePhone);
            if (Global.currentStudentDTO.isPrimaryStatus()) {
                llAdd.setVisibility(View.VISIBLE);
            } else {
                llAdd.setVisibility(View.GONE);
            }
        }
        // Must come before setOnChangeAdminListener below, because this is where guardianAdapter
        // is created.
        initRecyclerView();

        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                // unbindGuardian reads the same position itself, and it also uses clickedView,
                // which the item click stored just before the dialog opened.
                GuardianStudentAssociationDTO info = guardianDTOs.get(currentPostion);
                unbindGuardian();
            }

            @Override
            public void doCancel() {

            }
        }, getString(R.string.dialog_confirm_unbingding));


        // The change-relation callback opens the edit screen with the row's student id and its
        // current relationship. The new value shows up when onResume refetches.
        guardianAdapter.setOnChangeAdminListener(new GuardianAdapter.OnChangeAdminListener() {
            @Override
            public void onChangeAdmin(int position) {
                infoDialog.show(); //有家长权限者
            }

            @Override
            public void onChangeRelation(GuardianStudentAssociationDTO guardianStudentAssociationDTO, int position) {
                //点击家长关系时 进入修改页面
                ChangeChildRelationshipActivity.startMe(FamilyManagerActivity.this, guardianStudentAssociationDTO.getStudentId(), guardianStudentAssociationDTO.getRelationship());
            }
        });
    }

    /**
     * Event-driven refresh does nothing on this screen. The refresh runs through onResume and the
     * private no-argument updateUi().
     */
    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {

    }

    /**
     * The adapter is given the guardianDTOs instance itself. That is why guadians() refills the
     * list with clear/addAll instead of assigning a new list, and why updateUi() only calls
     * notifyDataSetChanged.
     */
    private void initRecyclerView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        guardianAdapter = new GuardianAdapter(this, guardianDTOs, onItemClickListener);

        //设置adapter
        recyclerView.setAdapter(guardianAdapter);
    }

    /**
     * A row tap stores the row's view and position for unbindGuardian, then only asks for
     * confirmation; nothing is sent until doConfirm.
     */
    private GuardianAdapter.OnItemClickListener onItemClickListener = new GuardianAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            clickedView = v;
            currentPostion = position;
            confirmDialog.show();
        }
    };

    /**
     * The banner text comes from a format string filled with the pending count, for example 3
     * pending guardians puts 3 into family_manager_new_application. A primary guardian gets the
     * manage menu and no bottom add button; anyone else gets the reverse.
     */
    private void updateUi() {
        if (unBoundGuardianDTOs.size() > 0) {
            rlNewApplication.setVisibility(View.VISIBLE);
            tvNewApplication.setText(String.format(getString(R.string.family_manager_new_application), unBoundGuardianDTOs.size()));
        } else {
            rlNewApplication.setVisibility(View.GONE);
        }

        guardianAdapter.notifyDataSetChanged();
        if (isPrimaryGuardian()) {
            llmanagermore.setVisibility(View.VISIBLE);
            llAdd.setVisibility(View.GONE);
        } else {
            llmanagermore.setVisibility(View.GONE);
            llAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When no current student is cached, the request is sent with id 0L. A non-zero errorCode only
     * shows a toast and leaves the lists and views as they were.
     */
    private void guadians() {

        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }

        HttpService.getInstance().guadians(studentId, new LoadingCallBack<StudentGuardianDTO>(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, StudentGuardianDTO entity) {
                if (errorCode == 0) {
                    // The lists and updateUi touch the adapter and views, so they are posted to the
                    // UI thread rather than run on whatever thread delivers the callback.
                    context.runOnUiThread(() -> {
                        // The bound guardians feed the RecyclerView; the unbound ones are the
                        // pending applications counted in the banner.
                        guardianDTOs.clear();
                        unBoundGuardianDTOs.clear();
                        if (entity != null) {
                            guardianDTOs.addAll(entity.getBoundGuardians());
                            unBoundGuardianDTOs.addAll(entity.getUnBoundGuardians());
                        }
                        updateUi();
                    });
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }
        });
    }

    /**
     * Unbinds the guardian in the row at currentPostion from the current student. The row view is
     * disabled while the request runs, and a second call is ignored until accessFinally clears
     * isProcessing and enables the row again. On success the lists are fetched again, so the
     * removed guardian disappears.
     */
    private void unbindGuardian() {
        if (isProcessing) {
            return;
        }

        isProcessing = true;
        clickedView.setEnabled(false);

        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }

        GuardianStudentAssociationDTO dto = guardianDTOs.get(currentPostion);
        RequestStudentUnbindGuardianV2 requestStudentUnbindGuardianV2 = new RequestStudentUnbindGuardianV2();
        requestStudentUnbindGuardianV2.setStudentId(studentId);
        requestStudentUnbindGuardianV2.setGuardianId(dto.getGuardianId());
        HttpService.getInstance().unbindGuardian(requestStudentUnbindGuardianV2, new LoadingCallBack<Object>(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, Object entity) {
                if (errorCode == 0) {
                    ToastUtils.success(context, message);
                    loadData();
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                isProcessing = false;
                clickedView.setEnabled(true);
            }
        });
    }

    /**
     * 解除账号绑定
     */
    private void unbindchild() {
        // Unbinds the logged-in guardian from the current student. On success the student is
        // removed from the cached guardian, which is saved again; the first remaining student
        // becomes current; the global student list is refreshed; and the screen closes.
        // isProcessing is shared with unbindGuardian, so neither can start while the other runs.
        if (isProcessing) {
            return;
        }

        isProcessing = true;
        Long studentId = 0L;

        // 家长要解除绑定的孩子id
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }

        RequestStudentUnbindGuardianV2 requestStudentUnbindGuardianV2 = new RequestStudentUnbindGuardianV2();
        requestStudentUnbindGuardianV2.setStudentId(studentId);
        // Unlike unbindGuardian, the guardian id is the logged-in guardian's own id, not a row's.
        requestStudentUnbindGuardianV2.setGuardianId(Global.currentGuardianDTO.getId());
        HttpService.getInstance().unbindGuardian(requestStudentUnbindGuardianV2, new LoadingCallBack<Object>(context, false) {
            @Override
            public void accessSuccess(int errorCode, String message, Object entity) {
                if (errorCode == 0) {
                    ToastUtils.success(context, message);

                    //从当前家长的孩子列表中移除当前孩子
                    if (Global.currentGuardianDTO.getStudents() != null && Global.currentGuardianDTO.getStudents().size() > 0) {
                        // The outer loop body runs at most once, because of the break. The removal
                        // goes through an explicit iterator, and the break comes right after, so
                        // the outer for-each never advances over the changed list.
                        for (StudentDTO mstudentDTO : Global.currentGuardianDTO.getStudents()) {
                            Iterator<StudentDTO> iterator = Global.currentGuardianDTO.getStudents().iterator();
                            if (iterator != null && Global.currentGuardianDTO.getStudents().size() > 0) {
                                while (iterator.hasNext()) {
                                    //只移除当前的孩子
                                    StudentDTO sss = iterator.next();
                                    if (sss.getId().equals(Global.currentStudentDTO.getId())) {
                                        iterator.remove();
                                    }
                                }
                                // Saves the guardian with the student removed. For example,
                                // students [S1, S2] with S1 current become [S2].
                                Global.updateCurrentGuardianDTO(context, Global.currentGuardianDTO);
                                break;
                            }
                        }
                    }
                    // In that example S2 becomes the current student and is saved. When no
                    // students remain, the current student is left as it was and the calendar
                    // event below is posted instead.
                    if (Global.currentGuardianDTO.getStudents() != null && Global.currentGuardianDTO.getStudents().size() > 0) {
                        Global.currentStudentDTO = Global.currentGuardianDTO.getStudents().get(0);
                        // 更新保存当前孩子
                        Global.updateCurrenStudentDTO(context, Global.currentStudentDTO);
                    }
                    // 更新全局孩子列表数据
                    Global.updateAllStudentListData();
                    if (Global.currentGuardianDTO.getStudents().size() == 0) {
                        //通知更新日历状态
                        EventBus.getDefault().post(new UpdateCalendarStatus());
                    }
                    finish();
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, message);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();
                isProcessing = false;
            }
        });
    }

    /**
     * Compares primitive long values, because == on two boxed Longs compares references. Returns
     * true only if the logged-in guardian is among the bound guardians with primary status; an
     * empty list gives false.
     */
    private boolean isPrimaryGuardian() {
        Long guardianId = Global.currentGuardianDTO.getId();

        for (GuardianStudentAssociationDTO dto : guardianDTOs) {
            if(dto.getGuardianId().longValue() == guardianId.longValue() && dto.isPrimaryStatus())
            {
                return true;
            }
        }

        return false;
    }


    private KProgressHUD createHud;

    // 分享邀请链接
    final void shareBarcode(boolean isWX) {

        // The HUD is shown on the calling thread, and the link is built on a pool thread.
        createHud.show();

        ThreadPoolManager.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // 条形码内容
                String barcodeText = "BIN" + Global.currentStudentDTO.getId();

                String studentname = Global.currentStudentDTO.getName();

                if (createHud.isShowing())
                    createHud.dismiss();

                // If the current student appears more than once in the guardian's list, the last
                // match wins; with no match the relation stays empty.
                String relationship = "";
                for (StudentDTO studentDTO : Global.currentGuardianDTO.getStudents()) {
                    if (studentDTO.getId() != null && studentDTO.getId().equals(Global.currentStudentDTO.getId())) {
                        relationship = studentDTO.getRelationship();
                    }
                }
                // 邀请链接
                String shareurl = Global.httpShareBaseUrl + "/invitation?name=" + Uri.encode(studentname) +
                        "&studentId=" + Global.currentStudentDTO.getId()
                        + "&relation=" + Uri.encode(relationship);


                if (isWX )// 微信
                {
                    // The first argument is copied unchanged into the request's scene field.
                    shareImageToWX(0, shareurl, getResources().getString(R.string.gaurdian_app_share_title), getResources().getString(R.string.gaurdian_app_share_subtitle));
                } else // QQ
                {
                    shareImageToQQ(shareurl);
                }
            }
        });
    }


    /**
     * 分享到微信  WXSceneSession好友会话（对话框）， WXSceneTimeline朋友圈,WXSceneFavorite微信收藏
     */
    private void shareImageToWX(int WXSceneSession, String shareUrl, String title, String description) {
        // Sends a webpage message whose thumbnail is the launcher icon as PNG bytes; the decoded
        // bitmap is recycled by bmpToByteArray. The share result comes back through onResp. When
        // WeChat is not installed, only an error toast is shown.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtils.error(context, getString(R.string.not_install_wx));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = FamilyManagerActivity.bmpToByteArray(thumb, true);
        SendMessageToWX.Req wxresp = new SendMessageToWX.Req();
        // Gives "webpage" followed by the current time in milliseconds, so each request carries
        // its own transaction id.
        wxresp.transaction = buildTransaction("webpage");
        wxresp.message = msg;
        wxresp.scene = WXSceneSession;
        iwxapi.sendReq(wxresp);
    }

    /**
     * 分享到QQ
     */
    public void shareImageToQQ(String shareUrl) {
        // Builds the QQ share Bundle from the string resources, the link and a logo URL on
        // Global.HttpServerBaseUrl. The result comes back through this activity's onComplete,
        // onError or onCancel. Any exception is printed and swallowed, so the user sees no
        // message.
        try {
            boolean installQQ = tencent.isQQInstalled(context);
            if (!installQQ) {
                ToastUtils.error(context, getString(R.string.not_install_qq));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            // 标题
            bundle.putString("title", getResources().getString(R.string.gaurdian_app_share_title));
            bundle.putString("summary", getResources().getString(R.string.gaurdian_app_share_subtitle));
            // 超链接
            bundle.putString("targetUrl", shareUrl);
            // 图标的URL地址
            String imageurl = String.format("%s/images/logo_guardian.png", Global.HttpServerBaseUrl);
            bundle.putString("imageUrl", imageurl);
            // 应用名称
            bundle.putString("appName", getString(R.string.app_name));
            tencent.shareToQQ(FamilyManagerActivity.this, bundle, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 实现IWXAPIEventHandler接口后必须要实现的两个方法
    @Override
    public void onReq(BaseReq req) {
        //微信发送请求到第三方应用时，会回调到该方法
        Log.e(TAG, req.transaction);
        // Only logs the incoming request; it shows nothing to the user.
        Log.e(TAG, req.openId);
    }

    /**
     * Turns the WeChat result code into a toast: success, user cancel and auth denied each get
     * their own text, and any other code gets a generic reply text.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, resp.transaction);
        Log.e(TAG, resp.openId);
        Log.e(TAG, resp.errCode + " : " + resp.errStr);
        // 微信分享结果处理
        String result;
        switch (resp.errCode) { //根据需要的情况进行处理
            case BaseResp.ErrCode.ERR_OK:// 分享成功
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
                result = "取消分享";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝
                result = "分享被拒绝";
                break;
            default:// 未知
                result = "发送返回";
                break;
        }
        ToastUtils.msg(this, result);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. When needRecycle is true the
     * bitmap is recycled after compressing, so the caller must not use it again.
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
     * 构建分享请求的 transaction 标识
     */
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond timestamp; otherwise the type comes first, as in
        // "webpage" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // QQ分享
    @Override
    public void onComplete(Object o) {
        // The toast shows the raw response object's toString().
        ToastUtils.msg(this, o.toString());
    }

    /**
     * The toast joins errorMessage, errorCode and errorDetail, separated by dashes.
     */
    @Override
    public void onError(UiError uiError) {
        ToastUtils.error(this, uiError.errorMessage + "--" + uiError.errorCode + "---" + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        ToastUtils.msg(this, "取消");
    }


}
