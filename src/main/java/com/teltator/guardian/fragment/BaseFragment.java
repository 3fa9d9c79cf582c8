/*
 * Template base for fragments. onCreateView inflates the layout from getLayoutId, then calls
 * initViews, initEvents and initDatas in that order on the same root view, so each hook can rely
 * on the work of the earlier ones. Subclasses annotated with BindEventBus are registered on the
 * default EventBus and receive every UpdateDataEvent. They are unregistered in onDestroy.
 */
package com.teltator.guardian.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.util.StringUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(getLayoutId(), container, false);
        // Registration happens before the init hooks run, so a subclass can already receive events
        // posted while it sets itself up. Unannotated subclasses never receive onUpdateDataEvent.
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        initViews(mView);
        initEvents(mView);
        initDatas(mView);
        return mView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDataEvent(UpdateDataEvent eventBean) {
        Log.e(BaseFragment.this.getClass().getSimpleName(), "更新数据-[" + BaseFragment.this.getClass().getSimpleName() + "] : " + new Gson().toJson(eventBean));
        // The event's class-name list and this fragment's simple class name go to
        // StringUtils.isItem, and updateUi runs only when it returns true. For example, a list
        // holding only "CalendarDetailsFragment" redraws just that class.
        if (StringUtils.isItem(eventBean.getClassNames(), BaseFragment.this.getClass().getSimpleName())) {
            updateUi(eventBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets fragments without BindEventBus reach this point without
        // calling unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //加载布局
    protected abstract int getLayoutId();

    //初始化 view
    protected abstract void initViews(View view);

    //初始化 event
    protected abstract void initEvents(View view);

    //初始化 data
    protected abstract void initDatas(View view);

    //更新界面
    protected abstract void updateUi(UpdateDataEvent eventBean);
}
