/*
 * Renders a horizontally scrollable bar chart of per-slot counts, with horizontal grid lines, a
 * label under each slot and count text above each bar. setData copies the bars and labels. Once
 * the view has a measured width, evaluatorByData derives font metrics, the origin, a rounded tick
 * step and axis maximum, the scroll limits and the bar width, and stores them in fields; onMeasure
 * also runs it. drawDefult and drawChart read those fields and shift every x position by mMoveLen,
 * which evaluatorFling keeps within limits. Bar heights are scaled by animPro, which evaluatorData
 * copies from the running animation.
 */
package com.teltator.gchart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.teltator.gchart.R;
import com.teltator.gchart.model.BarBean;
import com.teltator.gchart.util.AngleEvaluator;
import com.teltator.gchart.util.DensityUtil;
import com.teltator.gchart.util.FontUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Important bars get their own colour and a name line drawn between the bar and its count.
 */
public class CommitBarChart extends BaseChart {
    private static final float DEFAULT_TEXT_SIZE_COORDINATE = 13;//字体大小
    private static final int DEFAULT_TEXT_COLOR_COORDINATE = Color.parseColor("#939393");//字体颜色
    private static final float DEFAULT_TEXT_SIZE_TAG = 13;//字体大小
    private static final int DEFAULT_TEXT_COLOR_TAG = Color.parseColor("#939393");//字体颜色
    private static final float DEFAULT_TEXT_SPACE = 3;//文字间距（横向坐标标签与纵向坐标标签同样有效）
    private static final int DEFAULT_BAR_COLOR = Color.parseColor("#6DBAFF");//默认柱状图颜色
    private static final int DEFAULT_BAR_COLOR_IMPORTTANT = Color.parseColor("#0694F9");//重点柱状图颜色
    private static final float DEFAULT_BAR_WIDTH = 30;//柱状图宽度
    private static final float DEFAULT_BAR_ITEM_SPACE = 4;//柱状图间隔
    private static final float DEFAULT_BAR_VERTICAL_OFFSET = 2;//柱状图纵向有效长度偏移
    /**
     * Day mode sizes bars as if this many slots existed, whatever the label count.
     */
    public static final int MAX_DAYS = 7;//最大天数
    public static final int BAR_MODE_HOUR = 0;
    public static final int BAR_MODE_DAY = 1;
    /**
     * Set from the barMode attribute and replaced by every setData call; hour mode shifts bottom
     * labels half a bar right and sizes bars from the label count.
     */
    private int barMode = BAR_MODE_HOUR;

    private float textSizeCoordinate;//坐标轴字体大小
    private int textColorCoordinate;//坐标轴字体颜色
    private float textSizeTag;//标记文字字体大小
    private int textColorTag;//标记文字字体颜色
    private int barColor;//柱状图颜色
    private int barColorImportant;//重点柱状图颜色
    private float barWidth;//柱状图宽度
    private float barItemSpace;//柱状图间隔
    private float barVerticalOffset;//柱状图纵向有效长度偏移

    private int heightCoordinate;//坐标轴字体高度
    private int leadCoordinate;//坐标轴字体头部高度
    private int heightTag;//标记文字字体高度
    private int leadTag;//标记文字字头部高度
    private float textSpace;//文字间距
    /**
     * Raw width from the last onMeasure spec; evaluatorBarWidth divides it among the bars.
     */
    private int viewWidth;
    private List<BarBean> dataList;
    private List<String> labelList;
    private PointF zeroPoint = new PointF();//坐标原点起始坐标
    private int YMARK = 1;//坐标轴刻度
    private int YMARK_H;//每个的刻度高度
    /**
     * Pixel width of the axis maximum text when drawLine is set, else 0; this much space is
     * reserved left of the origin.
     */
    private int YMARK_MAX_WIDTH;
    private int YMARK_ALL_H;//总高度
    private int YMARK_MAX = 1;//坐标轴最大值
    private int YMARK_NUM = 3;//坐标轴刻度数量

    /**
     * Animation progress from 0 to 1 that multiplies every bar height, so bars grow up from the
     * axis.
     */
    private float animPro;

    /**
     * When scrolling is enabled, true makes evaluatorByData start fully scrolled to the minimum
     * offset instead of at 0.
     */
    private boolean showEnd = true;
    /**
     * X of the first bar's left edge before scrolling; equal to zeroPoint.x after evaluatorByData.
     */
    private float leftStartPointX;
    /**
     * Lowest allowed position for the first bar's left edge; evaluatorFling keeps leftStartPointX
     * + mMoveLen at or above it.
     */
    private float minLeftPointX;

    /**
     * Takes effect on the next evaluatorByData pass, that is the next measure or a setData after
     * measuring.
     */
    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    public CommitBarChart(Context context) {
        this(context, null);
    }

    public CommitBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommitBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Each dimension default is converted from sp or dp with the context's density; the TypedArray
     * is recycled only after every value is read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.BarChart);
        textSizeCoordinate = tArray.getDimension(R.styleable.BarChart_textSizeCoordinate, DensityUtil.sp2px(context, DEFAULT_TEXT_SIZE_COORDINATE));
        textSizeTag = tArray.getDimension(R.styleable.BarChart_textSizeTag, DensityUtil.sp2px(context, DEFAULT_TEXT_SIZE_TAG));
        textSpace = tArray.getDimension(R.styleable.BarChart_textSpace, DensityUtil.dip2px(context, DEFAULT_TEXT_SPACE));

        barWidth = tArray.getDimension(R.styleable.BarChart_barWidth, DensityUtil.dip2px(context, DEFAULT_BAR_WIDTH));
        barItemSpace = tArray.getDimension(R.styleable.BarChart_barItemSpace, DensityUtil.dip2px(context, DEFAULT_BAR_ITEM_SPACE));
        barVerticalOffset = tArray.getDimension(R.styleable.BarChart_barVerticalOffset, DensityUtil.dip2px(context, DEFAULT_BAR_VERTICAL_OFFSET));

        textColorCoordinate = tArray.getColor(R.styleable.BarChart_textColorCoordinate, DEFAULT_TEXT_COLOR_COORDINATE);
        textColorTag = tArray.getColor(R.styleable.BarChart_textColorTag, DEFAULT_TEXT_COLOR_TAG);
        barColor = tArray.getColor(R.styleable.BarChart_barColor, DEFAULT_BAR_COLOR);
        barColorImportant = tArray.getColor(R.styleable.BarChart_barColorImportant, DEFAULT_BAR_COLOR_IMPORTTANT);

        barMode = tArray.getInt(R.styleable.BarChart_barMode, BAR_MODE_HOUR);
        tArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec modes are not used: the view takes both spec sizes as they are, whatever the
        // mode.
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int valueWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int valueHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = valueWidth;
        setMeasuredDimension(valueWidth, valueHeight);

        // Must follow setMeasuredDimension, because evaluatorByData reads getMeasuredHeight and
        // evaluatorBarWidth reads viewWidth.
        evaluatorByData();
        invalidate();

    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // The lists are created once here; setData only clears and refills them and never replaces
        // them.
        touchEventType = TOUCH_EVENT_TYPE.EVENT_X;
        dataList = new ArrayList<>();
        labelList = new ArrayList<>();
    }

    @Override
    public void drawDefult(Canvas canvas) {

        // stopX subtracts this scrolled start from rectChart.right, so scrolling left (negative
        // mMoveLen) lengthens the grid lines.
        float realLeftStartPointX = leftStartPointX + mMoveLen;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(defColor);
        // After evaluatorByData, YMARK_MAX is exactly YMARK * YMARK_NUM, so i runs from 0 to 3 and
        // draws four lines, one per tick; i == 0 is the axis line.
        for (int i = 0; i <= YMARK_MAX / YMARK; i++) {
            float startX = zeroPoint.x;
            float startY = zeroPoint.y - YMARK_H * i;
            float stopX = rectChart.right - realLeftStartPointX;
            float stopY = zeroPoint.y - YMARK_H * i;
            if(drawLine){
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
            // Lets the axis line appear when drawLine is off.
            if(drawBottomLine){
                if (i == 0) {
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
        }
    }

    @Override
    public void drawChart(Canvas canvas) {

        float realLeftStartPointX = leftStartPointX + mMoveLen;

        //坐标

        paint.setStyle(Paint.Style.FILL);
        // Slots follow labelList: a bar without a label is not drawn, and a label without a bar
        // draws only its text.
        for (int i = 0; i < labelList.size(); i++) {
            //底部刻度
            String str1 = labelList.get(i);
            // Slot i starts i steps of bar width plus gap from the scrolled start; with width 40
            // and gap 4, slot 2 starts at start + 88.
            float realLeft1 = (barItemSpace  + barWidth) * i + realLeftStartPointX;
            paintLabel.setTextSize(textSizeCoordinate);
            paintLabel.setColor(textColorCoordinate);
            float strWidth1 = FontUtil.getFontlength(paintLabel, str1);
            // In hour mode the label centre moves from the bar centre to the bar's right edge,
            // next to the gap before the following slot.
            float optionLeftOffect = barMode == BAR_MODE_HOUR ? barWidth / 2 : 0;
            float startX1 = realLeft1 + barWidth / 2 - strWidth1 / 2 + optionLeftOffect;
            // The baseline goes textSpace plus leadCoordinate below the axis, inside the band
            // evaluatorByData reserved under zeroPoint.y.
            float startY1 = zeroPoint.y + textSpace + leadCoordinate;
            canvas.drawText(str1, startX1, startY1, paintLabel);

            /**柱状图*/
            paintLabel.setTextSize(textSizeTag);
            paintLabel.setColor(textColorTag);
            if (dataList.size() > i) {
                BarBean bar = dataList.get(i);
                if (bar.isImportant()) {
                    paint.setColor(barColorImportant);
                } else {
                    paint.setColor(barColor);
                }
                //柱状图
                float rectLeft = realLeft1;
                float rectTop = zeroPoint.y - YMARK_ALL_H * (bar.getNum() / YMARK_MAX) * animPro;
                // With a zero count rectTop equals zeroPoint.y, so no bar is drawn but its count
                // text still sits just above the axis.
                if (bar.getNum() > 0) {
                    // Both edges are lifted by barVerticalOffset, so the bar's bottom stays that
                    // far above the axis line.
                    canvas.drawRect(new RectF(rectLeft, rectTop - barVerticalOffset, rectLeft + barWidth, zeroPoint.y - barVerticalOffset), paint);
                }
                // Important bars stack two lines: the name next to the bar and the count one font
                // height above it.
                if (bar.isImportant()) {
                    paint.setColor(barColorImportant);
                    String topStr = bar.getName();
                    float textWidth2 = FontUtil.getFontlength(paintLabel, topStr);
                    float startX2 = rectLeft + barWidth / 2 - textWidth2 / 2;
                    //文字显示在柱状图上方
                    float startY2 = rectTop - textSpace - heightTag + leadTag;
                    canvas.drawText(topStr, startX2, startY2, paintLabel);
                    float textHeight = FontUtil.getFontHeight(paintLabel);
                    //绘制标签
                    String showStr = ((int) bar.getNum()) + "人";
                    float textWidth = FontUtil.getFontlength(paintLabel, showStr);
                    //文字显示在名称上方
                    float startX = rectLeft + barWidth / 2 - textWidth / 2;
                    // One tag font height above the name's baseline, so the count line sits
                    // directly over the name.
                    float startY = rectTop - textSpace - heightTag + leadTag - textHeight;
                    canvas.drawText(showStr, startX, startY, paintLabel);
                } else {
                    paint.setColor(barColor);
                    String showStr = ((int) bar.getNum()) + "人";
                    float textWidth2 = FontUtil.getFontlength(paintLabel, showStr);
                    float startX2 = rectLeft + barWidth / 2 - textWidth2 / 2;
                    //文字显示在柱状图上方
                    float startY2 = rectTop - textSpace - heightTag + leadTag;
                    canvas.drawText(showStr, startX2, startY2, paintLabel);
                }

            }
        }
    }

    @Override
    protected ValueAnimator initAnim() {
        // Returns null when there is no data; otherwise a 0-to-1 animator with an
        // accelerate-decelerate curve, whose values evaluatorData copies into animPro.
        ValueAnimator anim = null;
        if (dataList.size() > 0) {
            anim = ValueAnimator.ofObject(new AngleEvaluator(), 0f, 1f);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            return anim;
        } else {
            return null;
        }
    }

    @Override
    protected void evaluatorData(ValueAnimator anim) {
        // The Float cast relies on the 0f and 1f endpoints passed to ofObject in initAnim.
        animPro = (Float) anim.getAnimatedValue();
    }


    @Override
    protected void evaluatorFling(float fling) {
        //fling为正代表手指从左往右滑动，为负代表手指从右往左滑动
        Log.i(TAG, "fling = " + fling);
        // origin is where the first bar's left edge would land; the branches keep mMoveLen between
        // minLeftPointX - leftStartPointX and 0.
        float origin = leftStartPointX + mMoveLen + fling;
        if (origin <= minLeftPointX) {
            // Pinned at the far end, and a running touch animation is cancelled so it does not
            // keep pushing past the limit.
            mMoveLen = minLeftPointX - leftStartPointX;
            if (touchAnim != null && touchAnim.isRunning()) {
                touchAnim.cancel();
            }
        } else {
            // Equivalent to mMoveLen + fling >= 0; for example, mMoveLen -30 with fling 50 clamps
            // to 0, not 20.
            if (leftStartPointX + mMoveLen + fling >= leftStartPointX) {
                mMoveLen = 0;
                if (touchAnim != null && touchAnim.isRunning()) {
                    touchAnim.cancel();
                }
            } else {
                mMoveLen += fling;
            }
        }
    }

    public void setShowAmin(boolean isShowAmin) {
        if (isShowAmin) {
            // A zero duration switches the animation off; true restores the default duration.
            setAnimDuration(animDurationDefault);
        } else {
            setAnimDuration(0L);
        }
    }

    /**
     * 设置图表数据
     *
     * @param dataList
     */
    public void setData(List<BarBean> dataList, List<String> labels, int barMode) {
        Log.w(TAG, "柱状图设置数据" + dataList);
        this.barMode = barMode;
        labelList.clear();
        this.dataList.clear();
        if (null != dataList) {
            this.dataList.addAll(dataList);
        }
        // Missing labels get seven hour labels only in hour mode; in day mode the list stays
        // empty, so drawChart draws neither labels nor bars.
        if (null == labels || labels.size() == 0) {
            if (this.barMode == BAR_MODE_HOUR) {
                labelList.addAll(Arrays.asList("<18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"));
            }
        } else {
            labelList.addAll(labels);
        }
        // Before the first measure the layout fields are left alone, because onMeasure runs
        // evaluatorByData itself.
        if (getMeasuredWidth() > 0) {
            evaluatorByData();
            this.startDraw = false;
            invalidate();
        }
    }


    /**
     * 数据转换
     */
    private void evaluatorByData() {
        // total is rebuilt from scratch as the sum of counts, truncated to int after each
        // addition.
        total = 0;
        paintLabel.setTextSize(textSizeCoordinate);
        heightCoordinate = (int) FontUtil.getFontHeight(paintLabel);
        leadCoordinate = (int) FontUtil.getFontLeading(paintLabel);
        paintLabel.setTextSize(textSizeTag);
        heightTag = (int) FontUtil.getFontHeight(paintLabel);
        leadTag = (int) FontUtil.getFontLeading(paintLabel);
        //纵坐标原点
        zeroPoint.y = getMeasuredHeight() - getPaddingBottom() - 0 - heightCoordinate - textSpace;
        // Reset before scanning so a smaller data set is not scaled to an old maximum; a floor of
        // 5 keeps the step at 2 or more.
        YMARK_MAX = 1;
        for (BarBean bar : dataList) {
            total = (int) (total + bar.getNum());
            YMARK_MAX = (int) bar.getNum() > YMARK_MAX ? (int) bar.getNum() : YMARK_MAX;
        }
        if (YMARK_MAX <= 5) {
            YMARK_MAX = 5;
        }
        // The step is a third of the maximum plus one, rounded up. Single digits 3 and 4 become 5,
        // 6 to 9 become 10, and 1, 2 and 5 stay. Two to six digits become the first digit plus
        // one, times their power of ten, so even 20 becomes 30. For example, max 47 gives 16, then
        // 20, and an axis of 60; max 5 gives 2 and an axis of 6. Seven or more digits stay
        // unrounded.
        YMARK = YMARK_MAX / YMARK_NUM + 1;
        //将最大数的第一位数整数化后加1并在原第一位上加1
        int markStr1 = Integer.parseInt(("" + YMARK).substring(0, 1)) + 1;

        if (("" + YMARK).length() == 1) {
            YMARK = YMARK == 3 || YMARK == 4 || YMARK == 6 || YMARK == 7 || YMARK == 8 || YMARK == 9 ? (YMARK == 3 || YMARK == 4 ? 5 : 10) : YMARK;
        } else if (("" + YMARK).length() == 2) {
            YMARK = markStr1 * 10;
        } else if (("" + YMARK).length() == 3) {
            YMARK = markStr1 * 100;
        } else if (("" + YMARK).length() == 4) {
            YMARK = markStr1 * 1000;
        } else if (("" + YMARK).length() == 5) {
            YMARK = markStr1 * 10000;
        } else if (("" + YMARK).length() == 6) {
            YMARK = markStr1 * 100000;
        }
        // The maximum is snapped to three whole steps, which fixes the number of grid lines
        // drawDefult draws.
        YMARK_MAX = YMARK * YMARK_NUM;
        //总长度
        YMARK_ALL_H = (int) (zeroPoint.y - getPaddingTop() - heightCoordinate);
        //单位高度
        YMARK_H = (int) ((float) YMARK_ALL_H / YMARK_NUM);

        //纵坐标最大值宽度
        paintLabel.setTextSize(textSizeCoordinate);
        if(drawLine){
            YMARK_MAX_WIDTH = (int) FontUtil.getFontlength(paintLabel, "" + YMARK_MAX);
        }else{
            YMARK_MAX_WIDTH = 0;
        }
        //柱状图可用宽度
        int allBarValidWidth = (int) (rectChart.right - rectChart.left - YMARK_MAX_WIDTH - textSpace);
        //柱宽超过可用宽度时可滑动
        if (barWidth > allBarValidWidth) {
            touchEnable = true;
        } else {
            touchEnable = false;
        }
        zeroPoint.x = (int) rectChart.left + YMARK_MAX_WIDTH + textSpace;
        leftStartPointX = zeroPoint.x;
        if (touchEnable) {
            // The scroll limit lets the first bar's left edge travel to one bar width left of the
            // chart's right edge.
            float lastLeft = (int) rectChart.right - barWidth;
            minLeftPointX = lastLeft;
            mMoveLen = showEnd ? (minLeftPointX - leftStartPointX) : 0;
        } else {
            minLeftPointX = 0;
            mMoveLen = 0;
        }
        // Runs last because it needs leftStartPointX, set just above.
        evaluatorBarWidth();

    }


    /**
     * Day mode always divides by 7.5; for example, viewWidth 1080, leftStartPointX 60 and
     * barItemSpace 12 give (1080 - 120 - 72) / 7.5 = 118.4 px per bar.
     */
    void evaluatorBarWidth() {
        if (this.barMode == BAR_MODE_HOUR) {
            int size = labelList.size();
            // With no labels in hour mode the width is left unchanged.
            if (size > 0) {
                // The new width does not depend on the current barWidth, so repeated calls give
                // the same result. The space taken out is the left inset on both sides, the gaps,
                // and half of the new bar for the shifted hour labels.
                barWidth = (viewWidth - leftStartPointX * 2 - barItemSpace * (size - 1)) / (size + 0.5f);
            }
        } else {
            //计算7天时的宽度
            barWidth = (viewWidth - leftStartPointX * 2 - barItemSpace * (MAX_DAYS - 1)) / (MAX_DAYS + 0.5f);
        }
    }


}
