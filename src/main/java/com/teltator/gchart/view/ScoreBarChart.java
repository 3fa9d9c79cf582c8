package com.teltator.gchart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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
 * 成绩展示柱形图
 */
public class ScoreBarChart extends BaseChart {
    private static final int DEFAULT_TEXT_COLOR_COORDINATE = Color.parseColor("#939393");//坐标轴颜色
    private static final float DEFAULT_TEXT_SIZE_COORDINATE = 13;//坐标轴文字大小
    private static final float DEFAULT_TEXT_SIZE_TAG = 13;//提示文字大小
    private static final int DEFAULT_TEXT_COLOR_TAG = Color.parseColor("#939393");//Y轴及标题文字颜色
    private static final float DEFAULT_TEXT_SPACE = 3;//文字距离底部离底部距离
    private static final int DEFAULT_BAR_COLOR = Color.parseColor("#6DBAFF");//柱形颜色
    private static final int DEFAULT_BAR_COLOR_IMPORTTANT = Color.parseColor("#FBD191");//低分柱形颜色
    private static final float DEFAULT_BAR_WIDTH = 40;//柱子宽度
    private static final float DEFAULT_BAR_ITEM_SPACE = 4;//空白间隙
    private static final float DEFAULT_BAR_VERTICAL_OFFSET = 2;//柱形纵坐标的偏移量
    private static final float DEFAULT_AVERAGE_LINE_INTERVAL = 8;//平均线虚线间隔
    private static final float DEFAULT_AVERAGE_LINE_WIDTH = 1.5f;//平均线宽度

    /**
     * Most negative x at which the first bar may start; evaluatorFling clamps scrolling so
     * leftStartPointX + mMoveLen never goes below it. It is set to 0 when scrolling is off.
     */
    private float minLeftPointX;//滑动时最小的左侧起点

    private float averageLineWidth;//平均线宽度
    private float averageLineInterval;//平均线虚线间隔
    private Paint scoreAveragePaint = new Paint();//平均线画笔

    private float barItemSpace;//空白间隙
    private float barWidth;//柱状宽度
    private float textSpace;//文字距离底部离底部距离
    private int textColorCoordinate;//坐标轴颜色
    private int textColorTag;//提示数据颜色
    private int barColor;//柱形颜色
    private int barColorImportant;//低分柱形颜色
    private float textSizeCoordinate;//坐标轴文字大小
    private float textSizeTag; //提示文字大小

    private float barVerticalOffset;//柱形与纵坐标的偏移量

    private List<BarBean> dataList;
    private List<String> labelList;

    /**
     * Chart origin in view pixels: x is the left edge of the bar area after the reserved Y-label
     * width, and y is the bar baseline above the X captions. Both are recomputed in
     * evaluatorByData.
     */
    private PointF zeroPoint = new PointF();
    /**
     * leftStartPointX is the unscrolled x of the first bar; animPro is the animated value stored
     * by evaluatorData and multiplied into every bar height.
     */
    private float leftStartPointX, animPro;
    /**
     * Height and leading of the coordinate text: the height keeps room for X captions below
     * zeroPoint.y and the leading places their baseline.
     */
    private int heightCoordinate, leadCoordinate;

    /**
     * After evaluatorByData, YMARK is the value per grid step, YMARK_MAX is YMARK times YMARK_NUM,
     * YMARK_ALL_H is the pixel height of the Y range and YMARK_H is one step of it.
     */
    private int YMARK = 1;//y轴Mark
    private int YMARK_MAX = 1;
    private int YMARK_NUM = 3;//Y轴等分格数（绘制4条横线）
    private int YMARK_H;
    private int YMARK_ALL_H;
    private int YMARK_MAX_WIDTH;
    /**
     * When true, the next layout pass starts a scrollable chart scrolled fully right, so the last
     * bar is visible.
     */
    private boolean showEnd = false;
    public ScoreBarChart(Context context) {
        this(context, null);
    }

    public ScoreBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, and styled attributes are read only after the base
     * constructor has run.
     */
    public ScoreBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Each dimension falls back to a dp or sp default converted to pixels, and each color falls
     * back to its constant. The TypedArray is recycled once read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarChart);

        textSizeCoordinate = a.getDimension(R.styleable.BarChart_textSizeCoordinate, DensityUtil.sp2px(context, DEFAULT_TEXT_SIZE_COORDINATE));
        textSizeTag = a.getDimension(R.styleable.BarChart_textSizeTag, DensityUtil.sp2px(context, DEFAULT_TEXT_SIZE_TAG));

        textSpace = a.getDimension(R.styleable.BarChart_textSpace, DensityUtil.dip2px(context, DEFAULT_TEXT_SPACE));
        barWidth = a.getDimension(R.styleable.BarChart_barWidth, DensityUtil.dip2px(context, DEFAULT_BAR_WIDTH));
        barItemSpace = a.getDimension(R.styleable.BarChart_barItemSpace, DensityUtil.dip2px(context, DEFAULT_BAR_ITEM_SPACE));
        barVerticalOffset = a.getDimension(R.styleable.BarChart_barVerticalOffset, DensityUtil.dip2px(context, DEFAULT_BAR_VERTICAL_OFFSET));

        textColorCoordinate = a.getColor(R.styleable.BarChart_textColorCoordinate, DEFAULT_TEXT_COLOR_COORDINATE);
        textColorTag = a.getColor(R.styleable.BarChart_textColorTag, DEFAULT_TEXT_COLOR_TAG);
        barColor = a.getColor(R.styleable.BarChart_barColor, DEFAULT_BAR_COLOR);
        barColorImportant = a.getColor(R.styleable.BarChart_barColorImportant, DEFAULT_BAR_COLOR_IMPORTTANT);

        averageLineWidth = a.getDimension(R.styleable.BarChart_averageLineWidth, DensityUtil.dip2px(context, DEFAULT_AVERAGE_LINE_WIDTH));
        averageLineInterval = a.getDimension(R.styleable.BarChart_averageLineInterval, DensityUtil.dip2px(context, DEFAULT_AVERAGE_LINE_INTERVAL));
        a.recycle();

    }

    /**
     * Takes the spec sizes as the measured size whatever the mode, then redoes the layout so
     * origin, scale and scroll bounds follow the new size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        evaluatorByData();
        invalidate();
    }

    /**
     * Selects horizontal-only touch handling and creates the two lists that setData later clears
     * and refills.
     */
    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        touchEventType = TOUCH_EVENT_TYPE.EVENT_X;
        dataList = new ArrayList<>();
        labelList = new ArrayList<>();

    }

    /**
     * Draws YMARK_MAX / YMARK + 1 lines, which after evaluatorByData is YMARK_NUM + 1 = 4 lines
     * spaced YMARK_H apart upward from the origin. The right end shifts with the current scroll
     * offset.
     */
    @Override
    public void drawDefult(Canvas canvas) {
        float moveLenX = leftStartPointX + mMoveLen;

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(defColor);
        //绘制横向刻度线
        float _x = 0;
        float _y = 0;
        float _ysb = 0;
        float _ysl = 0;

        for (int i = 0; i <= YMARK_MAX / YMARK; i++) {
            _x = zeroPoint.x;
            _y = zeroPoint.y - (YMARK_H * i);
            _ysb = rectChart.right - moveLenX;
            _ysl = _y;
            if (drawLine) {
                canvas.drawLine(_x, _y, _ysb, _ysl, paint);
            }
            // The bottom line is still drawn when only drawBottomLine is set, so the axis can show
            // without the grid.
            if (drawBottomLine && i == 0) {
                canvas.drawLine(_x, _y, _ysb, _ysl, paint);
            }

        }
    }

    /**
     * Walks the labels, not the data: each label gets an X caption, and it gets a bar only if a
     * BarBean exists at the same index, so surplus beans are not drawn. The dashed average line is
     * drawn last, over the bars.
     */
    @Override
    public void drawChart(Canvas canvas) {
        float moveLenX = leftStartPointX + mMoveLen;
        //绘制主体
        paint.setStyle(Paint.Style.FILL);

        String text;
        float textX, textY;
        for (int i = 0; i < labelList.size(); i++) {
            float x;

            // Captions show only the first two characters, so each label needs at least two or
            // substring throws.
            text = labelList.get(i).substring(0,2);
            // Slots are barWidth + barItemSpace wide from the scrolled start; with the 40dp and
            // 4dp defaults, bar 2 starts 88dp right of moveLenX.
            x = moveLenX + (barWidth + barItemSpace) * i;

            // 画X轴下标
            paintLabel.setTextSize(textSizeCoordinate);
            paintLabel.setColor(textColorCoordinate);
            float font_len = FontUtil.getFontlength(paintLabel, text);
            // Centers the caption under its bar; the baseline sits textSpace plus the font leading
            // below the origin.
            textX = x + barWidth / 2 - font_len / 2;
            textY = zeroPoint.y + textSpace + leadCoordinate;
            canvas.drawText(text, textX, textY, paintLabel);


            // 画柱状
            paintLabel.setTextSize(textSizeTag);
            paintLabel.setColor(textColorTag);

            if (dataList.size() > i) {
                BarBean bean = dataList.get(i);
                float tops;
                if (bean.isLowScore()) {
                    paint.setColor(barColorImportant);
                } else {
                    paint.setColor(barColor);
                }
                // The rect top works out to zeroPoint.y - YMARK_ALL_H × scoreNum × animPro because
                // the added barVerticalOffset is subtracted again. A score number of 1 fills the
                // whole Y height at the end of the animation, whatever YMARK scale getNum
                // produced. The bottom is lifted barVerticalOffset off the axis.
                tops = zeroPoint.y - YMARK_ALL_H * bean.getScoreNum() * animPro + barVerticalOffset;

                // Zero or negative scores draw no rectangle, but their caption is still shown.
                if (bean.getScoreNum() > 0) {
                    canvas.drawRect(new RectF(x, tops - barVerticalOffset, x + barWidth, zeroPoint.y - barVerticalOffset), paint);

                }

            }


        }

        //绘制平均线条
        scoreAveragePaint.reset();
        // The paint is reset and rebuilt on every draw; its color is the low-score default
        // constant, not the barColorImportant attribute.
        scoreAveragePaint.setStyle(Paint.Style.STROKE);
        scoreAveragePaint.setStrokeWidth(averageLineWidth);
        scoreAveragePaint.setColor(DEFAULT_BAR_COLOR_IMPORTTANT);
        scoreAveragePaint.setAntiAlias(true);
        // Dash and gap are both averageLineInterval long.
        DashPathEffect p1 = new DashPathEffect(new float[]{averageLineInterval, averageLineInterval}, 0);
        scoreAveragePaint.setPathEffect(p1);
        float _x = zeroPoint.x;
        // Integer math gives YMARK_H × YMARK_NUM / 2, since YMARK_MAX / YMARK equals YMARK_NUM.
        // With YMARK_H at 100 the line sits 150px above the origin, at mid-grid whatever the data.
        float _y = zeroPoint.y - (YMARK_H * YMARK_MAX / YMARK / 2);
        float _ysb = rectChart.right - moveLenX;
        float _ysl = zeroPoint.y - (YMARK_H * YMARK_MAX / YMARK / 2);
        canvas.drawLine(_x, _y, _ysb, _ysl, scoreAveragePaint);


    }

    /*****
     * 柱形增长动画
     * @return 无数据时返回null
     */
    @Override
    protected ValueAnimator initAnim() {
        // Returns null without data; otherwise the animator runs from 0 to 1 with ease-in-out
        // timing, and evaluatorData stores each frame's value into animPro.
        if (dataList.size() > 0) {
            ValueAnimator anim = ValueAnimator.ofObject(new AngleEvaluator(), 0.0f, 1.0f);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            return anim;
        } else {
            return null;
        }

    }

    @Override
    protected void evaluatorData(ValueAnimator animation) {
        animPro = (float) animation.getAnimatedValue();
    }

    @Override
    protected void evaluatorFling(float moveX) {
        // Keeps mMoveLen within [minLeftPointX - leftStartPointX, 0]; reaching either end snaps to
        // it and cancels a running fling. Example: leftStartPointX 50 and minLeftPointX -400 allow
        // -450 to 0.
        if (leftStartPointX + mMoveLen + moveX <= minLeftPointX) {
            mMoveLen = minLeftPointX - leftStartPointX;
            if (touchAnim != null && touchAnim.isRunning()) {
                touchAnim.cancel();
            }
        } else if (leftStartPointX + mMoveLen + moveX >= leftStartPointX) {
            mMoveLen = 0;
            if (touchAnim != null && touchAnim.isRunning()) {
                touchAnim.cancel();
            }
        } else {
            mMoveLen += moveX;
        }
    }

    /**
     * Read only in evaluatorByData, so it takes effect at the next setData or measure.
     */
    public void setShowEnd(boolean showEnd){
        this.showEnd = showEnd;
    }


    /**
     * Turning animation off sets a zero duration rather than skipping the animator.
     */
    public void setShowAmin(boolean showAmin){

        if (showAmin) {
            setAnimDuration(animDurationDefault);
        }else{
            setAnimDuration(0);
        }
    }

    /*******
     * 初始化数据
     * @param datas 柱形数据
     * @param dataList X轴标签，为空时使用默认科目
     */
    public void setData(List<BarBean> datas, List<String> dataList) {

        Log.w(TAG, "柱状图设置数据" + datas);

        // The parameter dataList is the label list and shadows the field; this.dataList holds the
        // bars.
        this.labelList.clear();
        this.dataList.clear();

        // A null bar list leaves the chart with captions and no bars.
        if (datas != null) {
            this.dataList.addAll(datas);
        }
        // Null or empty labels fall back to nine default subject names.
        if (dataList == null || dataList.size() == 0) {
            dataList = Arrays.asList("语文", "数学", "英语", "地理", "物理", "生物", "历史", "政治", "化学");
        }
        this.labelList.addAll(dataList);

        // Before the first measure the layout is left to onMeasure, which calls evaluatorByData
        // itself.
        if (getMeasuredWidth() > 0) {
            evaluatorByData();
            startDraw = false;
            invalidate();
        }

    }

    /*****
     * 计算指标
     */
    private void evaluatorByData() {
        // total is summed with int truncation at each step; getNum, not getScoreNum, sets the Y
        // scale.
        total = 0;
        paintLabel.setTextSize(textSizeCoordinate);
        heightCoordinate = (int) FontUtil.getFontHeight(paintLabel);
        leadCoordinate = (int) FontUtil.getFontLeading(paintLabel);
        // 原点纵坐标
        zeroPoint.y = getMeasuredHeight() - getPaddingBottom() - 0 - heightCoordinate - textSpace;
        // Reset so the maximum comes from this data alone; with no beans it stays 1 and is then
        // raised to 5.
        YMARK_MAX = 1;
        //计算Y轴最大值和总值
        for (BarBean bean : dataList) {
            total = (int) (total + bean.getNum());
            YMARK_MAX = ((int) bean.getNum() > YMARK_MAX) ? (int) bean.getNum() : YMARK_MAX;
        }
        //Y轴最大值最小为5
        YMARK_MAX = (YMARK_MAX > 5) ? YMARK_MAX : 5;
        //Y轴每格值 默认值
        YMARK = YMARK_MAX / YMARK_NUM + 1;
        //计算每格默认值的数字首位
        String YMARK_STR = YMARK + "";
        // Leading digit of the raw step, used only by the multi-digit branches.
        int YMARK_FIRST = Integer.parseInt(YMARK_STR.substring(0, 1));
        //默认值加1的数字位数是1
        if (("" + YMARK).length() == 1) {
            //默认值是1、2、5 保持不变
            if (YMARK == 1 || YMARK == 2 || YMARK == 5) {
                // One-digit steps: 1, 2 and 5 stay, 3 and 4 become 5, and 6 to 9 become 10.
                // Example: max 5 gives 5/3+1 = 2, which is kept, so the axis tops at 6.
                YMARK = YMARK;
            } else {
                //3、4改为5，其他值改为10
                YMARK = (YMARK == 3 || YMARK == 4) ? 5 : 10;
            }
        }
        //默认值加1的数字位数是2
        else if (("" + YMARK).length() == 2) {
            // Multi-digit steps round up to the next leading digit: max 40 gives 14, leading 1
            // becomes 2, the step is 20 and the axis max is 60. A leading 9 rolls over, so 95
            // becomes 100. Steps of seven or more digits are kept as they are.
            YMARK_FIRST++;
            YMARK = YMARK_FIRST * 10;
        }
        //默认值加1的数字位数是3
        else if (("" + YMARK).length() == 3) {
            YMARK_FIRST++;
            YMARK = YMARK_FIRST * 100;
        }
        //默认值加1的数字位数是4
        else if (("" + YMARK).length() == 4) {
            YMARK_FIRST++;
            YMARK = YMARK_FIRST * 1000;
        }
        //默认值加1的数字位数是5
        else if (("" + YMARK).length() == 5) {
            YMARK_FIRST++;
            YMARK = YMARK_FIRST * 10000;
        }
        //默认值加1的数字位数是6
        else if (("" + YMARK).length() == 6) {
            YMARK_FIRST++;
            YMARK = YMARK_FIRST * 100000;
        }
        // Y轴高度 等分高度 最大值等于Y轴等分值乘以等分个数
        YMARK_MAX = YMARK * YMARK_NUM;
        //Y轴所有高度
        YMARK_ALL_H = (int) (zeroPoint.y - getPaddingTop() - heightCoordinate);
        //Y轴等分高度
        YMARK_H = (int) ((float) YMARK_ALL_H / (float) YMARK_NUM);
        // 获取Y轴最大值宽度
        paintLabel.setTextSize(textSizeCoordinate);
        // Room for the widest Y value text is reserved left of the bars only when grid lines are
        // drawn.
        YMARK_MAX_WIDTH = (drawLine) ? (int) FontUtil.getFontlength(paintLabel, YMARK_MAX + "") : 0;
        int real_width = (int) (rectChart.right - rectChart.left - YMARK_MAX_WIDTH - textSpace);

        //计算宽度是否溢出
        float totalWidth = (barWidth + barItemSpace) * Math.max(dataList.size(), labelList.size());
        // Scrolling is enabled only when all bars and labels together are wider than the area left
        // of the reserved Y-label width.
        touchEnable = (totalWidth > real_width);

        // Only rectChart.left is truncated to int here.
        zeroPoint.x = (int) rectChart.left + YMARK_MAX_WIDTH + textSpace;
        leftStartPointX = zeroPoint.x;

        if (touchEnable) {
            // Chosen so that at full scroll the last bar or label ends at rectChart.right.
            minLeftPointX = (int) rectChart.right - totalWidth;
            // With showEnd the chart starts at full scroll; for example, rectChart.right 1000 and
            // totalWidth 1320 give minLeftPointX -320, and the offset moves the first bar there.
            mMoveLen = (showEnd) ? minLeftPointX - leftStartPointX : 0;
        } else {
            // Without overflow the scroll offset resets, so an earlier scroll cannot persist.
            minLeftPointX = 0;
            mMoveLen = 0;
        }

    }

}
