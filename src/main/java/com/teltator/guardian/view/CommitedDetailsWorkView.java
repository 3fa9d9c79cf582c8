package com.teltator.guardian.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.solver.widgets.Rectangle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;
import com.dorvito.flashcorrect.basemodule.dto.QuestionStudentDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.teltator.gchart.util.FontUtil;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.CommonUtils;
import com.teltator.guardian.util.UiUtils;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class CommitedDetailsWorkView extends RelativeLayout {
    private static final String TAG = "CommitedWorkView";
    private static final float dashLineInterval = 10.0F;
    private static final float dashLineWidth = 1.0F;
    /**
     * Used as a raw pixel width for example outlines, unlike dashLineWidth, which is converted
     * from dip.
     */
    private static final float dashLineWidthStrong = 1.0F;

    private Context context;
    /**
     * True selects statistics overlays with right-count labels and makes processTap ignore taps;
     * false selects message icons and tap selection.
     */
    private boolean showStastics;
    private PhotoView pvImg;
    private Paint signPaint = new Paint();
    private Paint signSelectedPaint = new Paint();
    private Paint personalBgPaint = new Paint();
    private Paint personPaint = new Paint();
    private Paint correctPaint = new Paint();
    private Paint handwritingPaint = new Paint();
    /**
     * Passed through unchanged to QuestionLisenter.onQuestionSelected; it is null until
     * setAnswerImgWithHandWritingAndSign or setAnswerImgWithHandWritingAndCoach runs.
     */
    private Integer pageNo;
    private StudentWorkForStudent workDTO;
    private List<QuestionSignDTO> questionSigns;
    private QuestionLisenter questionLisenter;
    /**
     * Pixel size of the last bitmap loaded by an overlay-drawing method; it stays 0 until one
     * completes, so earlier taps all map to pixel (0, 0).
     */
    private int imageWidth;
    private int imageHeight;
    private String imageUrl;
    /**
     * Each entry is one stroke written as "x,y;x,y;..." in image pixels.
     */
    private String[] pointsArray;
    private Rectangle rectangle;
    /**
     * Image-pixel regions outlined in red by showExampleImg and cropped out by showErrorImg.
     */
    private List<Rectangle> rectangles;
    /**
     * The same-grade group now highlighted; tapping any member again takes the no-selection path
     * in findTapQuestion, so a second tap deselects it.
     */
    private List<QuestionSignDTO> currentSelectedQuestionSigns = new ArrayList<>();
    /**
     * Only the value 0 makes drawUnAnnotation paint the tag; changes take effect on the next
     * redraw.
     */
    private byte correctedStatus = 1; // 是否批改,1:已批改, 0:未批改
    private GestureDetector gestureDetector;
    private CommitedWorkViewClickListener commitedWorkViewClickListener;
    private CommitedWorkViewImageListener commitedWorkViewImageListener;

    public void setCommitedWorkViewImageListener(CommitedWorkViewImageListener commitedWorkViewImageListener) {
        this.commitedWorkViewImageListener = commitedWorkViewImageListener;
    }

    public void setQuestionLisenter(QuestionLisenter questionLisenter) {
        this.questionLisenter = questionLisenter;
    }

    /**
     * PhotoView reports x and y as fractions of the image, for example x 0.5 on a 1200-pixel-wide
     * bitmap becomes pixel 600, matching the sign coordinates.
     */
    private void processTap(float x, float y) {
        if (!showStastics) {
            int xTmp = (int) (x * imageWidth);
            int yTmp = (int) (y * imageHeight);
            String msg = String.format("点击真实坐标 x:%d y:%d", xTmp, yTmp);
            Log.e(TAG, msg);
            findTapQuestion(xTmp, yTmp);
        }
    }

    public CommitedDetailsWorkView(Context context) {
        super(context);
        init(context);
    }

    public CommitedDetailsWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CommitedDetailsWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommitedDetailsWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout must be inflated before pvImg can be found, and the paints are set up before any
     * load can call the draw methods; the loading image stays until a setter loads a page.
     */
    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.commited_work, this);
        pvImg = this.findViewById(R.id.pvImg);
        initPaint();
        //回调
        pvImg.setImageResource(R.mipmap.loading);
        // The external image listener sees every photo tap, including those in statistics mode,
        // before hit-testing runs.
        pvImg.setOnPhotoTapListener((view, x, y) -> {
            if (commitedWorkViewImageListener != null) {
                commitedWorkViewImageListener.onViewTap(view, x, y);
            }
            processTap(x, y);
        });

        // View taps go only to the click listener and never reach question hit-testing.
        pvImg.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (CommitedDetailsWorkView.this.commitedWorkViewClickListener != null) {
                    CommitedDetailsWorkView.this.commitedWorkViewClickListener.onViewClick(view, x, y);
                }
            }
        });
    }


    /**
     * Callback for selection changes from findTapQuestion and showStastics; the rectangles list
     * holds the selected group's regions in image pixels.
     */
    public interface QuestionLisenter {
        void onQuestionSelected(int pageNo, QuestionSignDTO questionSign, CommitedDetailsWorkView questionView, StudentWorkForStudent workDTO, List<QuestionSignDTO> questionSigns, List<Rectangle> rectangles);

        void onNoQuestionSelected();
    }


    private void initPaint() {
        // 题目的Paint
        signPaint.reset();
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setAntiAlias(true);
        signPaint.setStrokeWidth(UiUtils.dip2px(context, dashLineWidth));
        // Integer math gives 15300 / 100 = 153, about 60 % opacity, shared by the outline,
        // highlight and label-background paints.
        int alpha = 255 * 60 / 100;
        signPaint.setARGB(alpha, 45, 135, 250);

        // 选中题目的Paint
        signSelectedPaint.setStyle(Paint.Style.FILL);
        signSelectedPaint.setAntiAlias(true);
        signSelectedPaint.setARGB(alpha, 45, 135, 250);

        // 批改人数背景的Paint
        personalBgPaint.setStyle(Paint.Style.FILL);
        personalBgPaint.setAntiAlias(true);
        personalBgPaint.setARGB(alpha, 45, 135, 250);

        // 正确人数文本的Paint
        personPaint.setColor(Color.WHITE);
        personPaint.setAntiAlias(true);
        personPaint.setStyle(Paint.Style.FILL);
        // Only a starting size; setTextPaintFontSize overwrites it for each sign drawn in
        // statistics mode.
        int fontSize = (int) getResources().getDimension(R.dimen.work_statistic_person_count_size);
        personPaint.setTextSize(fontSize);
        personPaint.setTextAlign(Paint.Align.CENTER);

        // 正确高度文本的Paint
        correctPaint.setColor(Color.WHITE);
        correctPaint.setAntiAlias(true);
        correctPaint.setStyle(Paint.Style.FILL);
        fontSize = (int) getResources().getDimension(R.dimen.work_statistic_count_size);
        correctPaint.setTextSize(fontSize);
        correctPaint.setTextAlign(Paint.Align.CENTER);

        handwritingPaint.setStyle(Paint.Style.STROKE);
        handwritingPaint.setAntiAlias(true);
        handwritingPaint.setColor(Color.RED);
        // The integer resource is used directly as a pixel width, without dip conversion.
        handwritingPaint.setStrokeWidth(context.getResources().getInteger(R.integer.handwriting_paint_stroke_width));

    }

    /**
     * Flattens one level only: each sign with assemble status 1 is replaced by its direct
     * children, and any child that is itself assembled is kept as one entry. A null sign list
     * gives an empty list.
     */
    private List<QuestionSignDTO> getAllDrawableQuestionSign() {
        if (questionSigns == null) {
            return new ArrayList<>();
        }
        List<QuestionSignDTO> allDrawQuestionSigns = new ArrayList<>();
        for (QuestionSignDTO questionSignDTO : questionSigns) {
            if (questionSignDTO.getAssembleStatus().byteValue() == 1) {
                allDrawQuestionSigns.addAll(questionSignDTO.getChildren());
            } else {
                allDrawQuestionSigns.add(questionSignDTO);
            }
        }
        return allDrawQuestionSigns;
    }

    /**
     * Matches by id, not by object identity, so a freshly loaded sign equal in id to a highlighted
     * one counts as selected.
     */
    private boolean itemInSelectedQuesionSigns(QuestionSignDTO questionSignDTO) {
        for (QuestionSignDTO selectedQuestion : currentSelectedQuestionSigns) {
            if (selectedQuestion.getId().equals(questionSignDTO.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hit-tests flattened signs in list order and stops at the first hit, with both edges
     * inclusive: left 100 and width 50 match x from 100 to 150. Signs lacking any coordinate are
     * skipped. A hit on an already selected sign breaks with selected still false, so it falls
     * into the blank-area branch and clears the highlight.
     */
    private void findTapQuestion(int x, int y) {
        boolean selected = false;
        List<QuestionSignDTO> allSameGradeQuestionSign;
        List<QuestionSignDTO> allDrawableQuestionSign = getAllDrawableQuestionSign();
        for (QuestionSignDTO questionSignDTO : allDrawableQuestionSign) {
            if (questionSignDTO.getLeftPoint() == null || questionSignDTO.getTopPoint() == null ||
                    questionSignDTO.getWidth() == null || questionSignDTO.getHeight() == null) {
                continue;
            }
            Integer left = questionSignDTO.getLeftPoint();
            Integer top = questionSignDTO.getTopPoint();
            Integer right = questionSignDTO.getLeftPoint() + questionSignDTO.getWidth();
            Integer bottom = questionSignDTO.getTopPoint() + questionSignDTO.getHeight();
            // Pixel coordinates come from processTap, so they match the signs only after
            // imageWidth and imageHeight reflect the bitmap the signs refer to.
            if (x >= left && x <= right && y >= top && y <= bottom) {
                //判断当前问题有没有被选中
                if (!itemInSelectedQuesionSigns(questionSignDTO)) {
                    // The group may reach beyond the tapped sign; each member gives a Rect for the
                    // highlight drawing and a Rectangle for the listener.
                    allSameGradeQuestionSign = CommonUtils.getAllSameGradeQuestionSign(questionSignDTO, questionSigns);
                    List<Rect> rectList = new ArrayList<>();
                    List<Rectangle> rectangleList = new ArrayList<>();
                    for (QuestionSignDTO item : allSameGradeQuestionSign) {
                        Integer l = item.getLeftPoint();
                        Integer t = item.getTopPoint();
                        Integer r = item.getLeftPoint() + item.getWidth();
                        Integer b = item.getTopPoint() + item.getHeight();
                        rectList.add(new Rect(l, t, r, b));
                        Rectangle rectangle = new Rectangle();
                        rectangle.x = item.getLeftPoint();
                        rectangle.y = item.getTopPoint();
                        rectangle.width = item.getWidth();
                        rectangle.height = item.getHeight();
                        rectangleList.add(rectangle);

                    }
                    // The highlight appears only when the reload completes, while the selection
                    // fields and callback below update at once.
                    showSignSelectedBitmap(rectList);
                    selected = true;
                    currentSelectedQuestionSigns = allSameGradeQuestionSign;
                    if (questionLisenter != null) {
                        // Reports the parent sign when CommonUtils finds one, otherwise the tapped
                        // leaf, but always with the whole group's rectangles.
                        QuestionSignDTO rootQuestionSign = CommonUtils.getParentQuestionSign(questionSignDTO, questionSigns);
                        if (rootQuestionSign != null) {
                            questionLisenter.onQuestionSelected(pageNo, rootQuestionSign, CommitedDetailsWorkView.this, workDTO, questionSigns, rectangleList);
                        } else {
                            questionLisenter.onQuestionSelected(pageNo, questionSignDTO, CommitedDetailsWorkView.this, workDTO, questionSigns, rectangleList);
                        }
                    }
                }
                break;
            }
        }
        //空白区域
        if (!selected) {
            showAnswerImgWithHandWriting();
            currentSelectedQuestionSigns.clear();
            if (questionLisenter != null) {
                questionLisenter.onNoQuestionSelected();
            }
        }

    }

    /**
     * Shows the bare image with no overlays and leaves imageWidth and imageHeight from any earlier
     * overlay load, so taps are scaled with those older sizes.
     */
    public void setAnswerImg(String imageUrl) {
        this.imageUrl = imageUrl;
        this.showStastics = false;
        showAnswerImg();
    }

    /**
     * Uses the view's own context for Glide, while the overlay methods use UiUtils.getContext().
     */
    private void showAnswerImg() {
        Glide.with(context)
                .applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        pvImg.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        pvImg.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Keeps the current showStastics, questionSigns and correctedStatus, so message signs are
     * drawn only if signs were set earlier.
     */
    public void setAnswerImgWithHandWriting(String imageUrl, String[] pointsArray) {
        this.imageUrl = imageUrl;
        this.pointsArray = pointsArray;
        showAnswerImgWithHandWriting();
    }

    /**
     * Draw order matters: strokes first, then message signs outside statistics mode, then the
     * not-corrected tag last so it sits on top. The cast needs Glide to deliver a BitmapDrawable,
     * and new Canvas needs that bitmap to be mutable, or these lines throw.
     */
    private void showAnswerImgWithHandWriting() {
        Glide.with(UiUtils.getContext())
                .applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable needDraw = (BitmapDrawable) resource;
                        Bitmap rawBitmap = needDraw.getBitmap();
                        // Recorded here because processTap scales tap fractions by these values.
                        imageWidth = rawBitmap.getWidth();
                        imageHeight = rawBitmap.getHeight();
                        Canvas canvas = new Canvas(rawBitmap);
                        drawHandWriting(canvas, pointsArray);
                        if (!showStastics) {
                            drawMsgSings(canvas, questionSigns);
                        }
                        drawUnAnnotation(canvas);
                        canvas.save();
                        canvas.restore();
                        pvImg.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        pvImg.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * rectangles is iterated directly in showExampleImg, so it must not be null.
     */
    public void setExampleImg(String imageUrl, String[] pointsArray, List<Rectangle> rectangles) {
        this.imageUrl = imageUrl;
        this.pointsArray = pointsArray;
        this.rectangles = rectangles;
        showExampleImg();
    }

    /**
     * Draws strokes and red region outlines only; no question signs and no not-corrected tag.
     */
    private void showExampleImg() {
        Glide.with(UiUtils.getContext())
                .applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable needDraw = (BitmapDrawable) resource;
                        Bitmap rawBitmap = needDraw.getBitmap();
                        imageWidth = rawBitmap.getWidth();
                        imageHeight = rawBitmap.getHeight();
                        Canvas canvas = new Canvas(rawBitmap);
                        drawHandWriting(canvas, pointsArray);
                        for (Rectangle rectangle : rectangles) {
                            drawSign(canvas, rectangle);
                        }
                        canvas.save();
                        canvas.restore();
                        pvImg.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        pvImg.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Replaces every page field at once; with showStastics true the page gets right-count labels,
     * otherwise only strokes and tag.
     */
    public void setAnswerImgWithHandWritingAndSign(boolean showStastics, String imageUrl, String[] pointsArray, List<QuestionSignDTO> questionSigns, Integer pageNo, StudentWorkForStudent workDTO) {
        this.showStastics = showStastics;
        this.imageUrl = imageUrl;
        this.pointsArray = pointsArray;
        this.questionSigns = questionSigns;
        this.pageNo = pageNo;
        this.workDTO = workDTO;
        showAnswerImgWithHandWritingAndSign();
    }

    /**
     * Stores the same fields but renders through the message-icon path, which skips signs when
     * showStastics is true.
     */
    public void setAnswerImgWithHandWritingAndCoach(boolean showStastics, String imageUrl, String[] pointsArray, List<QuestionSignDTO> questionSigns, Integer pageNo, StudentWorkForStudent workDTO) {
        this.showStastics = showStastics;
        this.imageUrl = imageUrl;
        this.pointsArray = pointsArray;
        this.questionSigns = questionSigns;
        this.pageNo = pageNo;
        this.workDTO = workDTO;
        showAnswerImgWithHandWriting();
    }

    /**
     * Public so callers can repaint after changing state; the signs are drawn only in statistics
     * mode.
     */
    public void showAnswerImgWithHandWritingAndSign() {
        Glide.with(UiUtils.getContext())
                .applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable needDraw = (BitmapDrawable) resource;
                        Bitmap rawBitmap = needDraw.getBitmap();
                        imageWidth = rawBitmap.getWidth();
                        imageHeight = rawBitmap.getHeight();
                        Canvas canvas = new Canvas(rawBitmap);
                        drawHandWriting(canvas, pointsArray);
                        if (showStastics) {
                            drawSings(canvas, questionSigns);

                        }
                        drawUnAnnotation(canvas);
                        canvas.save();
                        canvas.restore();
                        pvImg.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        pvImg.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Rebuilds the message-mode page and then fills each given rectangle with the translucent blue
     * paint over the icons already drawn.
     */
    public void showSignSelectedBitmap(List<Rect> rectList) {
        Glide.with(UiUtils.getContext())
                .applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable needDraw = (BitmapDrawable) resource;
                        Bitmap rawBitmap = needDraw.getBitmap();
                        imageWidth = rawBitmap.getWidth();
                        imageHeight = rawBitmap.getHeight();
                        Canvas canvas = new Canvas(rawBitmap);
                        drawHandWriting(canvas, pointsArray);
                        if (!showStastics) {
                            drawMsgSings(canvas, questionSigns);
                        }
                        Bitmap markBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                        for (Rect rect : rectList) {
                            canvas.drawRect(rect, signSelectedPaint);
                        }
                        canvas.drawBitmap(markBitmap, 0, 0, null);
                        drawUnAnnotation(canvas);
                        canvas.save();
                        canvas.restore();
                        pvImg.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        pvImg.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Either redraw drops any highlight, so the selection is cleared and listeners are told no
     * question is selected even when the flag did not change.
     */
    public void showStastics(boolean showStastics) {
        // 显示统计结果
        this.showStastics = showStastics;
        if (showStastics) {//统计
            showAnswerImgWithHandWritingAndSign();
        } else {//不统计
            showAnswerImgWithHandWriting();
        }
        currentSelectedQuestionSigns.clear();
        if (questionLisenter != null) {
            questionLisenter.onNoQuestionSelected();
        }
    }


    public interface CommitedWorkViewImageListener {
        void onViewTap(View view, float x, float y);
    }

    public interface CommitedWorkViewClickListener {
        void onViewClick(View view, float x, float y);
    }

    /**
     * Does not start a redraw; the new value shows on the next load.
     */
    public void setCorrectedStatus(byte correctedStatus) {
        this.correctedStatus = correctedStatus;
    }

    /**
     * 绘制未批改
     *
     * @param canvas
     */
    private void drawUnAnnotation(Canvas canvas) {
        // Rasterizes the tag drawable at its intrinsic size, with alpha unless it reports itself
        // opaque, then draws it 20 image pixels from the left at the top edge.
        if (correctedStatus == 0) {
            if (getResources() != null) {
                Drawable d = getResources().getDrawable(R.mipmap.tag_unannotation);
                int width = d.getIntrinsicWidth();
                int height = d.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(
                        width,
                        height,
                        d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
                );
                Canvas tmpCanvas = new Canvas(bitmap);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                d.draw(tmpCanvas);

                canvas.drawBitmap(bitmap, (20), 0, null);
            }
        }

    }

    /**
     * A null array draws nothing. The try surrounds the whole loop, so a bad point stops the
     * strokes that follow, while those already drawn stay on the bitmap.
     */
    private void drawHandWriting(Canvas canvas, String[] pointsArray) {
        if (pointsArray == null) {
            return;
        }
        try {
            for (String pointsStr : pointsArray) {
                String[] points = pointsStr.split(";");
                drawHandWritingPoints(canvas, points);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One point draws a dot and more draw a polyline joining consecutive points: "0,0;10,0;10,10"
     * gives two segments. An empty stroke string splits to one empty entry and draws a dot at (0,
     * 0).
     */
    private void drawHandWritingPoints(Canvas canvas, String[] points) {
        if (points.length == 1) {
            Point p = string2Point(points[0]);
            canvas.drawPoint(p.x, p.y, handwritingPaint);
        } else if (points.length > 1) {
            Point p1 = string2Point(points[0]);
            for (int i = 0; i < points.length - 1; i++) {
                Point p2 = string2Point(points[i + 1]);
                canvas.drawLine(p1.x, p1.y, p2.x, p2.y, handwritingPaint);
                p1 = p2;
            }
        }
    }

    /**
     * "12,34" gives (12, 34); any other number of comma parts gives (0, 0); a non-numeric part
     * throws NumberFormatException, which drawHandWriting catches.
     */
    private Point string2Point(String pointStr) {
        String[] xy = pointStr.split(",");
        Point p;
        if (xy != null && xy.length == 2) {
            int x = Integer.parseInt(xy[0]);
            int y = Integer.parseInt(xy[1]);
            p = new Point(x, y);
        } else {
            p = new Point(0, 0);
        }
        return p;
    }

    /**
     * Null or empty lists draw nothing; assembled signs recurse through drawSign.
     */
    private void drawSings(Canvas canvas, List<QuestionSignDTO> childSigns) {
        if (childSigns == null || childSigns.size() <= 0) {
            return;
        }
        for (QuestionSignDTO sign : childSigns) {
            drawSign(canvas, sign);
        }
    }

    /**
     * getAssembleStatus is unboxed here, so it must be non-null. Leaf signs without all four
     * coordinates are skipped; the outline is inset 2 pixels at top and bottom.
     */
    private void drawSign(Canvas canvas, QuestionSignDTO questionSign) {
        if (questionSign.getAssembleStatus().byteValue() == 1) {
            drawSings(canvas, questionSign.getChildren());
        } else if (questionSign.getLeftPoint() != null && questionSign.getTopPoint() != null &&
                questionSign.getWidth() != null && questionSign.getHeight() != null) {
            Integer left = questionSign.getLeftPoint();
            Integer top = questionSign.getTopPoint() + 2;
            Integer right = questionSign.getLeftPoint() + questionSign.getWidth();
            Integer bottom = questionSign.getTopPoint() + questionSign.getHeight() - 2;
            canvas.drawRect(new Rect(left, top, right, bottom), signPaint);

            int rectW, rectH;
            // 当题目高度较小时，画一个小的矩形
            if (questionSign.getHeight() < (context.getResources().getDimension(R.dimen.work_statistic_correct_bg_height) * 1.25)) {
                rectW = (int) context.getResources().getDimension(R.dimen.work_statistic_correct_small_width);
                rectH = (int) context.getResources().getDimension(R.dimen.work_statistic_text_height);
            } else {
                rectW = (int) context.getResources().getDimension(R.dimen.work_statistic_correct_bg_width);
                rectH = (int) context.getResources().getDimension(R.dimen.work_statistic_correct_bg_height);
            }
            // Fits the count text to this box height before it is drawn.
            setTextPaintFontSize(rectH);
            // 先画背景矩形
            String person = String.format("对%d人", questionSign.getRightCount());
            // The label box is anchored to the outline's top-right corner, spanning rectW to the
            // left and rectH down from the inset top.
            canvas.drawRect(new Rect(right - rectW, top, right, top + rectH), personalBgPaint);
            RectF personRect = new RectF(right - rectW, top, right, top + rectH);
            drawPersonText(canvas, person, personRect);

            canvas.save();
            canvas.restore();
        }
    }

    private void drawMsgSings(Canvas canvas, List<QuestionSignDTO> childSigns) {
        if (childSigns == null || childSigns.size() <= 0) {
            return;
        }
        for (QuestionSignDTO sign : childSigns) {
            drawMsgSign(canvas, sign);
        }
    }

    /**
     * Paints leaf outlines and icon boxes from the right edge leftwards: the coach box takes the
     * right edge when coaching status is set, and the voice box sits just left of it, or at the
     * right edge without a coach box.
     */
    private void drawMsgSign(Canvas canvas, QuestionSignDTO questionSign) {
        if (questionSign.getAssembleStatus().byteValue() == 1) {
            drawMsgSings(canvas, questionSign.getChildren());
        } else if (questionSign.getLeftPoint() != null && questionSign.getTopPoint() != null &&
                questionSign.getWidth() != null && questionSign.getHeight() != null) {
            Integer left = questionSign.getLeftPoint();
            Integer top = questionSign.getTopPoint() + 2;
            Integer right = questionSign.getLeftPoint() + questionSign.getWidth();
            Integer bottom = questionSign.getTopPoint() + questionSign.getHeight() - 2;
            canvas.drawRect(new Rect(left, top, right, bottom), signPaint);

            // Both variants use square boxes, and each icon is inset by rectOffset on every side
            // of its box.
            int rectW, rectH, rectOffset;
            // 当题目高度较小时，画一个小的矩形
            if (questionSign.getHeight() < (context.getResources().getDimension(R.dimen.work_statistic_correct_bg_height) * 1.25)) {
                rectW = (int) context.getResources().getDimension(R.dimen.work_statistic_text_height);
                rectH = (int) context.getResources().getDimension(R.dimen.work_statistic_text_height);
                rectOffset = (int) context.getResources().getDimension(R.dimen.work_statistic_voice_offset);
            } else {
                rectW = (int) context.getResources().getDimension(R.dimen.work_statistic_voice_height);
                rectH = (int) context.getResources().getDimension(R.dimen.work_statistic_voice_height);
                rectOffset = (int) context.getResources().getDimension(R.dimen.work_statistic_voice_offset);
            }

            Bitmap coachBitmap = null;
            Bitmap voiceBitmap = null;
            // 先画背景矩形
            int cPresentIndex = right;
            int vPresentIndex = right;
            //绘制辅导
            if (questionSign != null && questionSign.getCoachingStatus()) {
                // The extra rectOffset leaves a gap: with right 500, rectW 30 and offset 4, the
                // coach box spans 470 to 500 and the voice box 436 to 466.
                cPresentIndex = right - rectW - rectOffset;
                //背景
                canvas.drawRect(new Rect(right - rectW, top, right, top + rectH), personalBgPaint);
                //区域位置
                Rect coachRect = new Rect(right - rectW + rectOffset, top + rectOffset, right - rectW + rectOffset + rectW - rectOffset * 2, top + rectH - rectOffset);
                //bitmap
                coachBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_coach_small);
                //绘制
                canvas.drawBitmap(coachBitmap, new Rect(0, 0, coachBitmap.getWidth(), coachBitmap.getHeight()), coachRect, null);
            }

            //绘制语音
            QuestionStudentDTO questionStudentDTO = questionSign.getQuestionStudentDTO();
            // The voice box is drawn only when the student entry exists and its voice review text
            // is non-empty.
            if (!TextUtils.isEmpty(questionStudentDTO != null ? questionStudentDTO.getVoiceReview() : null)) {
                vPresentIndex = cPresentIndex - rectW;
                //背景
                canvas.drawRect(new Rect(vPresentIndex, top, vPresentIndex + rectW, top + rectH), personalBgPaint);
                //区域位置
                Rect voiceRect = new Rect(vPresentIndex + rectOffset, top + rectOffset, vPresentIndex + rectOffset + rectW - rectOffset * 2, top + rectH - rectOffset);
                //bitmap
                voiceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_details_voice_small);
                //绘制
                canvas.drawBitmap(voiceBitmap, new Rect(0, 0, voiceBitmap.getWidth(), voiceBitmap.getHeight()), voiceRect, null);
            }
            canvas.save();
            canvas.restore();
            // Icons are decoded anew for every sign, so they are recycled once drawn onto the
            // page.
            if (coachBitmap != null) {
                coachBitmap.recycle();
            }
            if (voiceBitmap != null) {
                voiceBitmap.recycle();
            }
        }
    }

    // 画例题
    private void drawSign(Canvas canvas, Rectangle rectangle) {
        Integer left = rectangle.x;
        Integer top = rectangle.y;
        Integer right = rectangle.x + rectangle.width;
        Integer bottom = rectangle.y + rectangle.height;
        Rect rect = new Rect(left, top, right, bottom);
        signPaint.setStrokeWidth(dashLineWidthStrong);
        signPaint.setARGB(255, 255, 0, 0);
        canvas.drawRect(rect, signPaint);
        signPaint.setStrokeWidth(UiUtils.dip2px(context, dashLineWidth));
        int alpha = 255 * 60 / 100;
        signPaint.setARGB(alpha, 45, 135, 250);
    }

    /**
     * Centers text in the box: Align.CENTER handles x, and the baseline moves down by half the
     * font height minus the descent; with top -20 and bottom 5 that is 12.5 - 5 = 7.5 pixels below
     * center.
     */
    private void drawPersonText(Canvas canvas, String text, RectF rect) {
        Paint.FontMetrics fontMetrics = personPaint.getFontMetrics();
        float x = rect.centerX();
        float y = rect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(text, x, y, personPaint);
    }

    /**
     * Same centering as drawPersonText, using correctPaint.
     */
    private void drawCorrectText(Canvas canvas, String text, RectF rect) {
        Paint.FontMetrics fontMetrics = correctPaint.getFontMetrics();
        float x = rect.centerX();
        float y = rect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(text, x, y, correctPaint);
    }

    /**
     * Steps the size down from the resource value, one pixel at a time, until the font height is
     * at most height - 5; for a 30-pixel box the text must be 25 or less, and if nothing fits the
     * size ends at 1.
     */
    private void setTextPaintFontSize(float height) {
        // 根据矩形设置合适的字体大小
        int fontSize = (int) getResources().getDimension(R.dimen.work_statistic_person_count_size);
        for (int i = fontSize; i > 0; i--) {
            personPaint.setTextSize(i);
            float h = FontUtil.getFontHeight(personPaint);
            if (h > height - 5) {
                continue;
            } else {
                break;
            }
        }
    }


    public void setCommitedWorkViewClickListener(CommitedWorkViewClickListener commitedWorkViewClickListener) {
        this.commitedWorkViewClickListener = commitedWorkViewClickListener;
    }

    /**
     * rectangles may be null or empty, which shows the whole page with strokes instead of crops.
     */
    public void setErrorImg(String imageUrl, String[] pointsArray, List<Rectangle> rectangles) {
        this.imageUrl = imageUrl;
        this.pointsArray = pointsArray;
        this.rectangles = rectangles;
        showErrorImg();
    }

    /**
     * Crops each region from the page after strokes are drawn and stacks the crops vertically on a
     * white bitmap, showing that new bitmap in place of the loaded one.
     */
    private void showErrorImg() {
        Glide.with(UiUtils.getContext())
                .applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable needDraw = (BitmapDrawable) resource;
                        Bitmap rawBitmap = needDraw.getBitmap();
                        imageWidth = rawBitmap.getWidth();
                        imageHeight = rawBitmap.getHeight();
                        Canvas canvas = new Canvas(rawBitmap);
                        drawHandWriting(canvas, pointsArray);
                        canvas.save();
                        canvas.restore();

                        // widthSum holds the widest region and heightSum the total height: regions
                        // 300×100 and 200×50 give a 300×150 bitmap.
                        if (rectangles != null && !rectangles.isEmpty()) {
                            int widthSum = 0;
                            int heightSum = 0;
                            for (Rectangle rectangle : rectangles) {
                                if (widthSum < rectangle.width) {
                                    widthSum = rectangle.width;
                                }
                                heightSum += rectangle.height;
                            }
                            Bitmap subBitmap = null;
                            Bitmap newBitmap = Bitmap.createBitmap(widthSum, heightSum, Bitmap.Config.RGB_565);
                            Canvas tmpCanvas = new Canvas(newBitmap);
                            tmpCanvas.drawColor(context.getResources().getColor(R.color.white));
                            int yAxis = 0;
                            for (Rectangle rectangle : rectangles) {
                                // Each region must lie inside the loaded bitmap, or createBitmap
                                // throws IllegalArgumentException.
                                subBitmap = Bitmap.createBitmap(rawBitmap, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
                                int maxWidth = widthSum;
                                if (widthSum < rectangle.width) {
                                    maxWidth = rectangle.width;
                                }

                                // Centers narrower crops: the 200-wide region above is drawn at x
                                // (300 - 200) / 2 = 50 and y 100.
                                tmpCanvas.drawBitmap(subBitmap, (maxWidth - rectangle.width) / 2, yAxis, new Paint());
                                yAxis += rectangle.height;
                                // The crop is no longer needed once drawn onto tmpCanvas.
                                recycleBitmap(subBitmap);
                            }
                            tmpCanvas.save();
                            tmpCanvas.restore();
                            pvImg.setImageBitmap(newBitmap);
                        } else {
                            pvImg.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        pvImg.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Does nothing for null or already recycled bitmaps.
     */
    private void recycleBitmap(Bitmap bm) {
        if (bm != null) {
            if (!bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    public void releaseBitmap() {
    }
}
