/*
 * Acts only on the broadcast for a tapped notification. It parses the notification's JSON extra
 * into JPushActionDTO, splits the work's assign time into year, month and day, and brings
 * MainActivity to the front if it is not in the foreground. It then delivers a
 * MainActivitySwitchEvent: directly when there is a subscriber, or as a sticky event when there is
 * none.
 */
package com.teltator.guardian.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvito.flashcorrect.basemodule.dto.push.JPushActionDTO;
import com.dorvito.flashcorrect.basemodule.util.DateUtils;
import com.google.gson.Gson;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.eventbus.MainActivitySwitchEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送通知被点击：打开主页，切换到作业页中该作业布置的日期（通知属于另一个孩子时先询问是否切换）
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other JPush broadcast returns here without parsing anything.
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        JPushActionDTO push = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JPushActionDTO.class);
        Calendar assignTime = Calendar.getInstance();
        // In this pattern the milliseconds follow a colon, not a dot, so the assign time must use
        // that form to be parsed.
        assignTime.setTime(DateUtils.parse(push.getWorkAssignTime(), "yyyy-MM-dd'T'HH:mm:ss:SSS"));

        if (!MainActivity.isForeground) {
            Intent main = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
            // together with SINGLE_TOP reuses a MainActivity already in the task and closes the
            // screens above it.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(main);
        }
        MainActivitySwitchEvent event = new MainActivitySwitchEvent(push.getAction(), push.getUserId(), push.getUserName(),
                assignTime.get(Calendar.YEAR), assignTime.get(Calendar.MONTH) + 1, assignTime.get(Calendar.DAY_OF_MONTH));
        // A plain post reaches only the subscribers registered now, so a MainActivity that has not
        // subscribed yet would miss it; that is why the else branch posts a sticky event.
        if (EventBus.getDefault().hasSubscriberForEvent(MainActivitySwitchEvent.class)) {
            EventBus.getDefault().post(event);
        } else {
            // 主页尚未创建：事件留给它的第一次 onResume
            EventBus.getDefault().postSticky(event);
        }
    }
}
