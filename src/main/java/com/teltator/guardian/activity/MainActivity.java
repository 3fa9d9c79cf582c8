/*
 * Runs the guardian app's main screen: a pager of three pages (home, work calendar, mine),
 * switched by the bottom tab frames, with the tab highlight following the selected page. On
 * creation it registers a local receiver for push messages, sends the push registration id to the
 * server, registers with EventBus and starts a version check. A MainActivitySwitchEvent moves the
 * pager to the work page for a given date. It arrives either live or as a sticky event picked up
 * in onResume, and it first asks for confirmation when it targets a student other than the
 * selected one. The static isForeground flag is true only between onResume and onPause.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.teltator.gcalendar.view.Calendar;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.MainFragmentPageAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.eventbus.MainActivitySwitchEvent;
import com.teltator.guardian.eventbus.PushAllUpdateDataEvent;
import com.teltator.guardian.eventbus.PushPendingUpdateDataEvent;
import com.teltator.guardian.eventbus.SwitchFragmentEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.fragment.CalendarFragment;
import com.teltator.guardian.fragment.HomeFragment;
import com.teltator.guardian.fragment.MineFragment;
import com.teltator.guardian.fragment.WorkCalendarFragment;
import com.teltator.guardian.fragment.WorkListFragment;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.jpush.JPushUtil;
import com.teltator.guardian.jpush.LocalBroadcastManager;
import com.teltator.guardian.util.UpdateHelper;
import com.teltator.guardian.view.CanScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static final int REQUEST_CODE_CALENDAR = 100;

	private static final String TAG = MainActivity.class.getSimpleName();

	// for push service
	public static boolean isForeground = false;
	/**
	 * KEY_MESSAGE and KEY_EXTRAS are the intent extras MessageReceiver reads from a
	 * MESSAGE_RECEIVED_ACTION broadcast.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Intent extra read in onCreate; when it is absent the default is true, so a plain start of
	 * this screen refreshes user data.
	 */
	public static final String KEY_UPDATE_USER_DATA = "update_user_data";
	/**
	 * One-shot switch: false skips the user-data refresh only on the first onResume, because
	 * onResume sets it back to true afterwards.
	 */
	private boolean updateUserData;

	/**
	 * Pass false when the caller has just loaded the guardian and student data, so the first
	 * resume does not fetch them again.
	 */
	public static void startMe(Activity activity, boolean updateUserData) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra(KEY_UPDATE_USER_DATA, updateUserData);
		activity.startActivity(intent);
	}

	//广播接收器
	private MessageReceiver messageReceiver;
	//广播的唯一标示符。
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private CanScrollViewPager vpMain;
	private LinearLayout llTabAll;

	/**
	 * Field names do not match the view ids: flPageUncommit, btnPageUncommit and tvPageUncommit
	 * hold the home tab, and the Corrected fields hold the work tab.
	 */
	private FrameLayout flPageUncommit;
	private Button btnPageUncommit;
	private TextView tvPageUncommit;

	private FrameLayout flPageCorrected;
	private Button btnPageCorrected;
	private TextView tvPageCorrected;

	private FrameLayout flPageMine;
	private Button btnPageErrorBook;
	private TextView tvPageErrorBook;

	private Button btnPageMine;
	private TextView tvPageMine;

	private HomeFragment homeFragment;
	private MineFragment mineFragment;
	private WorkCalendarFragment calendarFragment;
	/**
	 * Order in this list fixes the page indices used by onClick, jump2Page and onPageSelected: 0
	 * home, 1 work calendar, 2 mine.
	 */
	private List<Fragment> fragmentList;
	private MainFragmentPageAdapter mainFragmentPageAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Immerse.translucentStatusBar(this, true);

		// Read here rather than in onResume because onResume overwrites the field after its first
		// use.
		updateUserData = getIntent().getBooleanExtra(KEY_UPDATE_USER_DATA, true);

		registerMessageReceiver();  // used for receive msg
		updateRegistrationID();

		// The guard is needed because EventBus throws if the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		checkNewVersion();
	}

	@Override
	protected void updateUi(UpdateDataEvent event) {

	}

	/**
	 * Returns false when no student is selected, so an event for any child then goes through the
	 * confirmation dialog.
	 */
	private boolean isCurrentStudent(Long userId) {
		return Global.currentStudentDTO != null && Global.currentStudentDTO.getId().equals(userId);
	}

	/**
	 * Linear scan of the guardian's students by id. When no id matches, the current selection is
	 * left unchanged. Requires the guardian, its student list and userId to be non-null.
	 */
	private void switchStudent(Context context, Long userId) {
		List<StudentDTO> students = Global.currentGuardianDTO.getStudents();
		for (StudentDTO studentDTO : students) {
			if (userId.equals(studentDTO.getId())) {
				Global.updateCurrenStudentDTO(context, studentDTO);
				break;
			}
		}
	}

	/**
	 * The date event is posted before the page change for every action. Action 1 then shows page 1
	 * and requests all data, action 0 shows page 1 and requests pending data, and any other action
	 * only sets the date.
	 */
	private void jump2Page(int action, int year, int month, int day, boolean updateData) {
		Calendar calendar = new Calendar();
		calendar.setYear(year);
		calendar.setMonth(month);
		calendar.setDay(day);
		// 跳转日期
		EventBus.getDefault().post(new SwitchFragmentEvent(CalendarFragment.class.getSimpleName(),
				WorkListFragment.class.getSimpleName(), true, calendar));
		switch (action) {
			case 1:
				vpMain.setCurrentItem(1);
				if (updateData) {
					// The refresh request is posted 1000 ms later on the pager's handler, so it
					// runs after the page switch rather than during it.
					vpMain.postDelayed(() -> EventBus.getDefault().post(new PushAllUpdateDataEvent()), 1000);
				}
				break;
			case 0:
				vpMain.setCurrentItem(1);
				if (updateData) {
					vpMain.postDelayed(() -> EventBus.getDefault().post(new PushPendingUpdateDataEvent()), 1000);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * ThreadMode.MAIN delivers this on the UI thread, which the pager calls and the dialog
	 * require.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainActivitySwitch(MainActivitySwitchEvent event) {
		if (isCurrentStudent(event.getUserId())) {
			jump2Page(event.getAction(), event.getYear(), event.getMonth(), event.getDay(), true);
		} else {
			// The current child's name is shown as an empty string when no student is selected.
			String content = String.format("当前选中的孩子为 %s \n您确定要切换到孩子 %s 吗？",
					Global.currentStudentDTO != null ? Global.currentStudentDTO.getName() : "",
					event.getUserName());
			new ConfirmDialog(context, new ConfirmDialog.DialogClickListener() {
				@Override
				public void doConfirm() {
					// Order matters here: the student is switched before the jump, so the data
					// requests posted by jump2Page apply to the newly selected child.
					switchStudent(context, event.getUserId());
					jump2Page(event.getAction(), event.getYear(), event.getMonth(), event.getDay(), true);
					Global.updateAllStudentListData();
				}

				// Cancelling drops the event, so the page and the selected student stay as they
				// were.
				@Override
				public void doCancel() {

				}
			}, content).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes registerMessageReceiver from onCreate; without it the receiver would outlive this
		// activity.
		LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(messageReceiver);
		super.onDestroy();

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		// vpMain must already be bound when onResume runs. The refresh starts 500 ms later, and
		// its completion callback updates the mine page only if that fragment exists.
		if (updateUserData) {
			vpMain.postDelayed(() ->
			{
				Global.updateUserData(context, true, () ->
				{
					if (mineFragment != null) {
						mineFragment.updateUserInfo();
					}
				});
			}, 500);
		}
		updateUserData = true;
		// A notification tapped before this screen existed left its switch here; it runs once the
		// pages are laid out, so the work tab's calendar receives the date.
		MainActivitySwitchEvent pushed = EventBus.getDefault().removeStickyEvent(MainActivitySwitchEvent.class);
		// removeStickyEvent both returns and clears the event, so a notification's switch is
		// handled at most once even across later resumes.
		if (pushed != null) {
			vpMain.post(() -> onMainActivitySwitch(pushed));
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the whole task to the background instead of finishing this activity, so the
		// main screen survives the press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);  // 实现Home键效果
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initDatas() {
		homeFragment = new HomeFragment();
		calendarFragment = new WorkCalendarFragment();
		mineFragment = new MineFragment();
		Calendar calendar = new Calendar();
		java.util.Calendar cal = java.util.Calendar.getInstance();
		calendar.setYear(cal.get(java.util.Calendar.YEAR));
		// java.util.Calendar months are zero-based, so January's MONTH value 0 becomes 1 here, the
		// numbering the work calendar is given.
		calendar.setMonth(cal.get(java.util.Calendar.MONTH) + 1);
		calendar.setDay(cal.get(java.util.Calendar.DAY_OF_MONTH));
		calendarFragment.setDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
		fragmentList = new ArrayList<>();
		fragmentList.add(homeFragment);
		fragmentList.add(calendarFragment);
		fragmentList.add(mineFragment);

		mainFragmentPageAdapter = new MainFragmentPageAdapter(getSupportFragmentManager());
		mainFragmentPageAdapter.setFragList(fragmentList);
		vpMain.setAdapter(mainFragmentPageAdapter);
		// The pager starts on page 0, so the home tab is marked selected by hand; onPageSelected
		// only runs on a later page change.
		btnPageUncommit.setSelected(true);
		tvPageUncommit.setSelected(true);
	}

	@Override
	protected void initEvents() {
		flPageUncommit.setOnClickListener(this);
		flPageCorrected.setOnClickListener(this);
		flPageMine.setOnClickListener(this);
		vpMain.setNoScroll(true);
		setViewPagerEvent();
	}

	@Override
	protected void initViews() {
		vpMain = findViewById(R.id.vpMain);
		// With three pages, a limit of 3 keeps every page alive, so switching tabs does not
		// recreate fragments or lose their state.
		vpMain.setOffscreenPageLimit(3);
		llTabAll = findViewById(R.id.llTabAll);

		flPageUncommit = findViewById(R.id.flPageHome);
		flPageCorrected = findViewById(R.id.flPageWork);
		flPageMine = findViewById(R.id.flPageMine);

		btnPageUncommit = findViewById(R.id.btnPageHome);
		btnPageCorrected = findViewById(R.id.btnPageWork);
		btnPageErrorBook = findViewById(R.id.btnPageErrorBook);
		btnPageMine = findViewById(R.id.btnPageMine);

		tvPageUncommit = findViewById(R.id.tvPageHome);
		tvPageCorrected = findViewById(R.id.tvPageWork);
		tvPageErrorBook = findViewById(R.id.tvPageErrorBook);
		tvPageMine = findViewById(R.id.tvPageMine);
	}

	@Override
	public void onClick(View view) {
		// Maps each tab frame to its fixed page index; the pager's listener then updates the
		// highlights.
		switch (view.getId()) {
		case R.id.flPageHome:
			vpMain.setCurrentItem(0);
			break;
		case R.id.flPageWork:
			vpMain.setCurrentItem(1);
			break;
		case R.id.flPageMine:
			vpMain.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	private void unSelectTextAndButton() {
		btnPageUncommit.setSelected(false);
		tvPageUncommit.setSelected(false);
		btnPageCorrected.setSelected(false);
		tvPageCorrected.setSelected(false);
		btnPageMine.setSelected(false);
		tvPageMine.setSelected(false);
	}

	private void setViewPagerEvent() {
		vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Clears every tab first, so exactly one tab is highlighted after each page
				// change.
				unSelectTextAndButton();
				switch (vpMain.getCurrentItem()) {
				case 0:
					btnPageUncommit.setSelected(true);
					tvPageUncommit.setSelected(true);
					break;
				case 1:
					btnPageCorrected.setSelected(true);
					tvPageCorrected.setSelected(true);
					break;
				case 2:
					btnPageMine.setSelected(true);
					tvPageMine.setSelected(true);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void checkNewVersion() {
		UpdateHelper.initHelper(this);
		UpdateHelper.setOneButton(false);
		UpdateHelper.setForceCheck(false);
		UpdateHelper.doVersionCheck();
	}

	/**
	 * Prefers the id cached in Global and falls back to the JPush SDK. When both are empty, no
	 * request is sent. The server's reply is ignored.
	 */
	private void updateRegistrationID() {
		String id = Global.registrationId;
		if (TextUtils.isEmpty(id)) id = JPushInterface.getRegistrationID(context);
		if (!TextUtils.isEmpty(id)) {
			HttpService.getInstance().updateRegistrationId(id, new LoadingCallBack(context, true) {
				@Override
				public void accessSuccess(int code, String message, Object data) {

				}
			});
		}
	}

	//for receive customer msg from jpush server
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only the message broadcast action is handled. The extras line is added only when
				// the extras string is non-empty.
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append("message : " + messge + "\n");
					if (!JPushUtil.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}
					setCostomMsg(showMsg.toString());
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Registered through the app's own LocalBroadcastManager in onCreate and removed through the
	 * same manager in onDestroy.
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
	}

	private void setCostomMsg(String msg) {
	}
}
