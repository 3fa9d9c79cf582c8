/*
 * Lists other guardians' applications to bind the child, passed in as JSON, and lets the user
 * approve or refuse each one. initDatas parses the extra into the applications list, which the
 * adapter shows and holds by reference. Each approve or refuse tap sends that application's
 * guardian and student ids with status 1 or 2 to bindingChildProcessing. When the reply's code is
 * 0, the application's bound status is set locally and only its row is redrawn, so the list is
 * never reloaded from the server.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.GuardianStudentAssociationDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestGuardianBindingChildOptional;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.GuardianApprovalAdapter;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Other guardians' applications to bind the child: the primary guardian approves or refuses each.
 */
@BindEventBus
public class GuardianApprovalActivity extends BaseActivity {
    private static final String KEY_JSON = "json";
    /**
     * These two values are sent as the request's status and, on success, are written into the
     * application's bound status.
     */
    private static final byte STATUS_APPROVED = 1;
    private static final byte STATUS_REFUSED = 2;

    private LinearLayout llBack;
    private RecyclerView recyclerView;
    /**
     * The adapter is given this same list, so it is filled with addAll instead of being
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private final List<GuardianStudentAssociationDTO> applications = new ArrayList<>();
    private GuardianApprovalAdapter adapter;

    /**
     * json: the applications, a JSON list of GuardianStudentAssociationDTO.
     */
    public static void startMe(Activity activity, String json) {
        Intent intent = new Intent(activity, GuardianApprovalActivity.class);
        intent.putExtra(KEY_JSON, json);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guardian_approval;
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initDatas() {
        // Gson returns null for a missing extra, which is why the result is checked before it is
        // added.
        List<GuardianStudentAssociationDTO> list = new Gson().fromJson(getIntent().getStringExtra(KEY_JSON),
                new TypeToken<List<GuardianStudentAssociationDTO>>() {
                }.getType());
        if (list != null) {
            applications.addAll(list);
        }
        adapter = new GuardianApprovalAdapter(this, applications, new GuardianApprovalAdapter.OnItemClickListener() {
            @Override
            public void onItemApprovalClick(View view, int index) {
                process(index, STATUS_APPROVED);
            }

            @Override
            public void onItemRefuseClick(View view, int index) {
                process(index, STATUS_REFUSED);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void process(int index, byte status) {
        // A repeat tap inside Global's fast-click window is dropped, so one press sends at most
        // one request.
        if (Global.isFastClick()) {
            return;
        }
        // The list only changes in initDatas, so the index is still valid when the reply arrives,
        // and the callback updates this same object.
        GuardianStudentAssociationDTO application = applications.get(index);
        RequestGuardianBindingChildOptional request = new RequestGuardianBindingChildOptional();
        request.setGuardianId(application.getGuardianId());
        request.setStudentId(application.getStudentId());
        request.setStatus(status);
        HttpService.getInstance().bindingChildProcessing(request, new LoadingCallBack(context, false) {
            @Override
            public void accessSuccess(int code, String message, Object data) {
                // Code 0 is the only success; any other code goes with its message to Global's
                // error toast, and the row stays as it was.
                if (code == 0) {
                    application.setBoundStatus(status);
                    adapter.notifyItemChanged(index);
                    ToastUtils.success(context, message);
                } else {
                    Global.showToastErrorCodeMessage(context, code, message);
                }
            }
        });
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
}
