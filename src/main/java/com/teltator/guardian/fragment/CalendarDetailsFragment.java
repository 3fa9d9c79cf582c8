/*
 * Shows a month calendar of the current student's homework status and a year/month picker. The
 * picker is limited to the months from the student's register month (or the current month, if no
 * student is set) up to the current month. initDatas builds the picker, scrolls to the date given
 * by setDate and loads that month from HttpService.calendar. The reply becomes a day-keyed map
 * passed to the CalendarView. Swiping or picking a month reloads data. Tapping a day posts events
 * asking CalendarFragment to swap this view for the work list.
 */
package com.teltator.guardian.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCalendarDTO;
import com.teltator.gcalendar.view.BeanData;
import com.teltator.gcalendar.view.Calendar;
import com.teltator.gcalendar.view.CalendarView;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.SwitchFragmentEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.module.ProvinceBean;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class CalendarDetailsFragment extends BaseFragment {
    private static final String TAG = "CalendarActivity";

    public static final String KEY_YEAR = "year";
    public static final String KEY_MONH = "month";
    public static final String KEY_DAY = "day";

    /**
     * The year, month (1-12) and day being shown, which every refresh reads. They must be set
     * through setDate before initDatas runs, since initTime compares year and month as ints and so
     * unboxes them.
     */
    private Integer year;
    private Integer month;
    private Integer day;

    private CalendarView cvCalendar;
    private TextView tvMonth;
    private LinearLayout llMonth;
    private ImageView ivMonth;

    /**
     * Maps each day key from StudentWorkCalendarDTO.getDay to that day's status. It is cleared and
     * refilled on each successful response, then handed to the calendar view.
     */
    private Map<String, BeanData> dataMap = new HashMap<>();

    //时间选择器
    private OptionsPickerView pvOptions;
    /**
     * Picker columns. optionsYear holds one ProvinceBean per selectable year with its first and
     * last allowed month. optionsMonth, at the same index, holds that year's month numbers as
     * strings. initTime rebuilds both.
     */
    ArrayList<ProvinceBean> optionsYear = new ArrayList<>();//一级选择器
    ArrayList<ArrayList<String>> optionsMonth = new ArrayList<>();//二级选择器
    /**
     * Initial picker selection: the index of the year entry, and the index of the shown month
     * inside that year's month list.
     */
    private int default_year_index = 0, default_month_index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_details;
    }

    @Override
    protected void initViews(View view) {
        cvCalendar = view.findViewById(R.id.cvCalendar);
        tvMonth = view.findViewById(R.id.tvMonth);
        llMonth = view.findViewById(R.id.llMonth);
        ivMonth = view.findViewById(R.id.ivMonth);
    }

    @Override
    protected void initEvents(View view) {
        // Clicks for which Global.isFastClick returns true are ignored. Opening the picker flips
        // the arrow up, and the dismiss listener flips it back. pvOptions is assigned in
        // initDatas, which finishes before any click can arrive.
        llMonth.setOnClickListener(v -> {
            if (Global.isFastClick()) return;
            ivMonth.setImageResource(R.mipmap.icon_calendar_arrow_up);
            pvOptions.show();
        });
        /**
         * 设置月视图是否可滚动
         */
        cvCalendar.setMonthViewScrollable(true);
        cvCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            /**
             * 选中的日期
             * @param calendar
             * @param isClick 是否为点击选中;true表示用户点击选中;false表示滑动选中
             */
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // A tap opens that day's work list. A swipe only changes the shown month and
                // reloads its data.
                if (isClick) {
                    //点击选中
                    Log.e(TAG, String.format("选中 %04d年%02d月%02d日", calendar.getYear(), calendar.getMonth(), calendar.getDay()));

                    // Both events are addressed to CalendarFragment. The first removes this
                    // fragment; the second shows WorkListFragment with the tapped date, which
                    // CalendarFragment stores before replacing its container.
                    EventBus.getDefault().post(new SwitchFragmentEvent(CalendarFragment.class.getSimpleName(), CalendarDetailsFragment.class.getSimpleName(), false, calendar));
                    EventBus.getDefault().post(new SwitchFragmentEvent(CalendarFragment.class.getSimpleName(), WorkListFragment.class.getSimpleName(), true, calendar));
                } else {
                    // On a swipe only year and month change and day keeps its old value. For
                    // example, month 3 appears in the label as "03".
                    year = calendar.getYear();
                    month = calendar.getMonth();
                    tvMonth.setText(String.format("%04d年%02d月", year, month));
                    getStudentWorkCalendar();
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
    }

    @Override
    protected void initDatas(View view) {
        // Calls the private no-argument updateUi rather than the event handler, so the picker is
        // built as well as the data loaded.
        updateUi();
    }

    @Override
    protected void updateUi(UpdateDataEvent eventBean) {
        // An UpdateDataEvent naming this class only reloads the current month's data. The picker,
        // label and scroll position stay as they are.
        getStudentWorkCalendar();
    }

    /**
     * Only stores the values. They take effect when the view is next created or refreshed, so the
     * call must come before the fragment is shown.
     */
    public void setDate(Integer year, Integer month, Integer day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * initTime must run before initOptionPicker, because the picker reads the default indexes and
     * lists that initTime computes. This method also runs after each picker confirmation, which
     * builds a new picker.
     */
    private void updateUi() {
        initTime();
        initOptionPicker();

        ivMonth.setImageResource(R.mipmap.icon_calendar_arrow_down);
        tvMonth.setText(String.format("%04d年%02d月", this.year, this.month));
        // A picker choice changes only year and month, so this scroll reuses the day from setDate.
        cvCalendar.scrollToCalendar(year, month, day);

        getStudentWorkCalendar();
    }

    private void initTime() {
        optionsYear.clear();
        optionsMonth.clear();
        Date curDate = java.util.Calendar.getInstance().getTime();

        // The range starts at the student's register month, or at the current month when no
        // student is set. Both ends are formatted with StringUtils.formatDateyyyyMM and split on
        // "-", with index 0 read as the year and index 1 as the month.
        String startTimeStr = StringUtils.formatDateyyyyMM(Global.currentStudentDTO != null ? Global.currentStudentDTO.getRegisterTime() : curDate);//开始时间
        String endTimeStr = StringUtils.formatDateyyyyMM(new Date());//结束时间

        String[] startArr = startTimeStr.split("-");//开始时间解析
        String[] end1Arr = endTimeStr.split("-");//结束时间解析

        int startYear = Integer.valueOf(startArr[0]);//开始时间-年
        int startMonth = Integer.valueOf(startArr[1]);//开始时间-月
        int endYear = Integer.valueOf(end1Arr[0]);//结束时间-年
        int endMonth = Integer.valueOf(end1Arr[1]);//结束时间-月

        // Take start year S with month 11 and end year S+2 with month 2. This yields three entries
        // with months 11-12, 1-12 and 1-2, and default_year_index becomes 2, the last year. In the
        // same-year case there is one entry from startMonth to endMonth.
        if (startYear == endYear) {
            default_year_index = 0;
            optionsYear.add(new ProvinceBean(endYear, "" + endYear, "" + startMonth, "" + endMonth));
        } else {
            for (int i = startYear; i <= endYear; i++) {
                if (i == startYear) {
                    optionsYear.add(new ProvinceBean(i, "" + i, "" + startMonth, "" + "12"));
                } else if (i == endYear) {
                    default_year_index = endYear - startYear;
                    optionsYear.add(new ProvinceBean(i, "" + i, "1", "" + endMonth));
                } else {
                    optionsYear.add(new ProvinceBean(i, "" + i, "1", "" + "12"));
                }
            }
        }

        // Expands each range into month strings and records where year/month sits in its year's
        // list. For example, range 11-12 with month 12 gives default_month_index 1. If year/month
        // lies outside every range, the previous default_month_index is kept.
        for (int i = 0; i < optionsYear.size(); i++) {
            ArrayList<String> monthList = new ArrayList<>();
            ProvinceBean bean = optionsYear.get(i);
            int j = 0;
            for (int m = Integer.valueOf(bean.getStartMonth()); m <= Integer.valueOf(bean.getEndMonth()); m++) {
                monthList.add("" + m);
                if (Integer.parseInt(bean.getYear()) == year && m == month) {
                    default_month_index = j;
                }
                j = j + 1;
            }
            optionsMonth.add(monthList);
        }
    }

    private void initOptionPicker() {
        //条件选择器
        Activity activity = getActivity();
        // options1 indexes optionsYear and options2 indexes that year's month list. The chosen
        // values replace year and month, then the whole view is rebuilt on the UI thread.
        pvOptions = new OptionsPickerBuilder(activity, (options1, options2, options3, v) -> {
            String yearPick = optionsYear.get(options1).getPickerViewText();
            String monthPick = optionsMonth.get(options1).get(options2);
            year = Integer.parseInt(yearPick);
            month = Integer.parseInt(monthPick);
            activity.runOnUiThread(() -> updateUi() );
        })
                .setTitleText("选择时间")
                .setContentTextSize(20)
                .setDividerColor(Color.parseColor("#ebebeb"))
                .setSelectOptions(default_year_index, default_month_index)
                .setBgColor(Color.WHITE)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("完成")//确认按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setCancelColor(Color.parseColor("#0DB2EF"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#0DB2EF"))//确定按钮文字颜色
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels(" ", "月", "")//设置选择的三级单位
                .setOutSideColor(Color.parseColor("#1A000000"))//弹窗外颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {

                    }
                })
                .build();
        // Restores the down arrow whenever the picker closes, matching the up arrow set when it
        // opens.
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                ivMonth.setImageResource(R.mipmap.icon_calendar_arrow_down);
            }
        });

        // Two levels only. Each optionsMonth entry must line up by index with its optionsYear
        // entry.
        pvOptions.setPicker(optionsYear, optionsMonth);//二级选择器
    }

    /**
     * A null list leaves the previous marks untouched. Otherwise the map is cleared first so days
     * from an earlier month don't linger. When two DTOs share a day key, the later one wins.
     */
    private void getStudentWorkCalendarPost(List<StudentWorkCalendarDTO> dtoList) {
        if (dtoList == null) return;
        dataMap.clear();
        for (StudentWorkCalendarDTO dto : dtoList) {
            BeanData data = new BeanData(dto.getHasWork(), dto.getSubmitAllWork(), dto.getFinishWorkNum(), dto.getAchieveAvgWorkNum());
            dataMap.put(dto.getDay(), data);
        }

        cvCalendar.setMonthData(dataMap);
    }

    private void getStudentWorkCalendar() {
        // Without a selected student the request uses id 0. The month key pads the year to four
        // digits and the month to two, so month 3 becomes "-03".
        Long studentId = Global.currentStudentDTO != null ? Global.currentStudentDTO.getId() : Long.valueOf(0L);
        String yearMonth = String.format("%04d-%02d", year, month);
        Activity context = getActivity();
        HttpService.getInstance().calendar(studentId, yearMonth, new LoadingCallBack<List<StudentWorkCalendarDTO>>(context, false) {
            @Override
            public void accessSuccess(int errorCode, String errorMsg, List<StudentWorkCalendarDTO> dtoList) {
                // Only errorCode 0 counts as success. A null list on success shows the empty-work
                // toast, and any other code goes to Global.showToastErrorCodeMessage.
                if (errorCode == 0) {
                    if (dtoList != null) {
                        getStudentWorkCalendarPost(dtoList);
                    } else {
                        ToastUtils.error(context, CalendarDetailsFragment.this.getString(R.string.toast_work_null));
                    }
                } else {
                    Global.showToastErrorCodeMessage(context, errorCode, errorMsg);
                }
            }
        });
    }
}
