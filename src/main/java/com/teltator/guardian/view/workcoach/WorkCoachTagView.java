/*
 * Shows a homework page image in a zoomable PhotoView and paints overlays straight onto the loaded
 * bitmap: question-sign frames, a tag image at each point, and dashed red boxes from the box
 * string. Taps arrive as fractions of the image, are scaled by the bitmap size recorded at the
 * last load, and are tested against the same tag rectangles used for drawing. A hit on a new tag
 * redraws with a frame around it and reports it through TagLisenter together with the frames of
 * its question; a miss, or a second tap on the selected tag, clears the selection.
 * setWorkCoachDetails must run before any tap, since hit-testing reads the page it stores.
 */
package com.teltator.guardian.view.workcoach;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.solver.widgets.Rectangle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPagePointDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkCoachingPagePointDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.CommonUtils;
import com.teltator.guardian.util.UiUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class WorkCoachTagView extends RelativeLayout {
    private final static String TAG = "WorkCoachTagView";
    private Context context;
    private PhotoView pvImg;
    private TagLisenter tagLisenter;
    // 点击交互相关
    private StudentWorkCoachingPageDTO studentWorkCoachingPageDTO;

    /**
     * Pixel size of the last loaded page bitmap; zero until the first load, so taps then map to
     * 0,0 and every tag rectangle grows left.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Tag size in page-bitmap pixels, not screen pixels, because tags are drawn onto the bitmap
     * itself.
     */
    private int tagWidth = 200;
    private int tagHeight = 80;
    private int tagDetectOffset = 20;
    private GestureDetector gestureDetector;
    private WorkCoachingPagePointDTO currentSelectedTag;

    private List<StudentWorkCoachingPagePointDTO> workCoachTagList = new ArrayList<>();

    // 画笔相关
    private Paint signPaint = new Paint();
    private DashPathEffect pathEffect;
    private final static float dashLineWidth = 1;
    private final static float dashLineInterval = 10;
    private Paint rectPaint = new Paint();

    /**
     * Passed to Global.getSignRect in drawBox; only the two-argument constructor sets it, and the
     * XML constructors leave it null.
     */
    private String box;

    public WorkCoachTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorkCoachTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WorkCoachTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public WorkCoachTagView(Context context, String box){
        super(context);
        this.box = box;
        init(context);
    }

    public void setTagLisenter(TagLisenter tagLisenter){
        this.tagLisenter=tagLisenter;
    }

    /**
     * Starts an image load with no tag framed; currentSelectedTag is left as it was.
     */
    public void setWorkCoachDetails(StudentWorkCoachingPageDTO studentWorkCoachingPageDTO){
        this.studentWorkCoachingPageDTO = studentWorkCoachingPageDTO;
        showTag(null);
    }


    private void init(Context context) {
        this.context = context;
        signPaint.reset();
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeWidth(dashLineWidth);
        signPaint.setARGB(200, 45, 135, 250);
        signPaint.setAntiAlias(true);
        // Dashes are 10 px drawn and 10 px gap; signPaint is used only by drawBox, which turns it
        // opaque red before drawing.
        pathEffect = new DashPathEffect(new float[]{dashLineInterval, dashLineInterval}, 0);
        signPaint.setPathEffect(pathEffect);

        rectPaint.reset();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setAntiAlias(true);
        // rectPaint outlines question signs and the selected tag with a 1 dp stroke.
        rectPaint.setStrokeWidth(UiUtils.dip2px(context, 1));
        rectPaint.setARGB(153, 45, 135, 250);

        LayoutInflater.from(context).inflate(R.layout.work_coach_tag, this, true);
        pvImg = (PhotoView) findViewById(R.id.pvImg);
        pvImg.setImageResource(R.mipmap.loading);
        // PhotoView reports tap positions as fractions of the image, which processTap scales to
        // bitmap pixels.
        pvImg.setOnPhotoTapListener((view, x, y) -> processTap(x, y));
        // A click clears the current selection and notifies the listener; with nothing selected it
        // does nothing.
        pvImg.setOnClickListener(v -> {
            if (currentSelectedTag != null) {
                showNoSelectedMode();
            }
        });
    }


    // 处理点击事件
    private void processTap(float x, float y) {
        // Example: a tap at x 0.25 on a 1200 px wide bitmap gives realX 300; the int cast
        // truncates.
        int realX = (int) (x * imageWidth);
        int realY = (int) (y * imageHeight);
        Log.e(TAG, String.format("点击真实坐标 x:%d y:%d", realX, realY));
        findTapTag(realX, realY); // 检查是否点中了标记
    }

    private void findTapTag(int x, int y) {
        // Reads the page stored by setWorkCoachDetails, so that call must come first.
        List<StudentWorkCoachingPagePointDTO> points = studentWorkCoachingPageDTO.getPoints();
        int n = points.size();
        if (n == 0) return;
        boolean hasSelectd = false;
        // 从后往前检测点中了哪个标记
        for (int i = n - 1; i >= 0; i--) {
            // Scanning from the last point back matches the drawing order in drawTags, so where
            // tags overlap, the one painted on top wins.
            StudentWorkCoachingPagePointDTO dto = points.get(i);
            Rect rect = getRectByItem(dto);
            // Bounds are inclusive on all four sides and use the same rectangle drawTags draws,
            // including the leftward shift near the right edge.
            if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
                // 点击了新的标记
                if (dto != currentSelectedTag) {
                    // The redraw is asynchronous; currentSelectedTag is set right after, before
                    // the image load returns.
                    showTag(dto); // 重新绘制
                    currentSelectedTag = dto;
                    // 查找当前一题的所有标记框
                    List<Rectangle> signRectList = findTagQuestion(dto);
                    if (tagLisenter != null) {
                        tagLisenter.onTagSelected(dto, signRectList);
                    }
                    hasSelectd= true;
                }
                // Breaking here on the already selected tag leaves hasSelectd false, so a second
                // tap on it clears the selection.
                break;
            }
        }

        // Reached for a tap on empty space or on the selected tag; showNoSelectedMode redraws only
        // if something was selected, but it always notifies the listener.
        if(!hasSelectd){
            showNoSelectedMode();
        }
    }

    /**
     * Finds the question sign whose rectangle contains the tag's anchor point and returns frames
     * for the signs that CommonUtils.getTagAllSameGradeQuestionSign returns for it. Plain signs
     * are tried first, and composite ones (assembleStatus 1) only when no plain sign matched; in
     * each pass the first match in list order wins. Example: a sign at left 100 with width 300
     * spans x 100 to 400, so a tag anchored at x 250, with its top inside the sign's height,
     * matches. Returns an empty list when no sign contains the anchor.
     */
    private List<Rectangle> findTagQuestion(WorkCoachingPagePointDTO tag){
        List<QuestionSignDTO> questionSignDTOList = studentWorkCoachingPageDTO.getQuestionSigns();
        List<Rectangle>  rectangleList = new ArrayList<>();
        // 先检测单排
        for(QuestionSignDTO q: questionSignDTOList){
            // Signs with any missing coordinate are skipped in both passes.
            if (q.getLeftPoint() == null || q.getTopPoint() == null || q.getWidth() == null || q.getHeight() == null) continue;
            Integer leftPoint = q.getLeftPoint();
            Integer topPoint = q.getTopPoint();
            Integer rightPoint = q.getLeftPoint() + q.getWidth();
            Integer bottomPoint = q.getTopPoint() + q.getHeight();
            if(q.getAssembleStatus() == 1) continue;
            if(tag.getLeftPoint() >= leftPoint && tag.getLeftPoint() <= rightPoint && tag.getTopPoint() >= topPoint && tag.getTopPoint() <= bottomPoint){
                List<QuestionSignDTO> sameGradeQuestionSignList = CommonUtils.getTagAllSameGradeQuestionSign(q, studentWorkCoachingPageDTO.getQuestionSigns());
                for(QuestionSignDTO s: sameGradeQuestionSignList){
                    Rectangle rectangle = new Rectangle();
                    rectangle.x = s.getLeftPoint();
                    rectangle.y = s.getTopPoint();
                    rectangle.width = s.getWidth();
                    rectangle.height = s.getHeight();
                    rectangleList.add(rectangle);
                }
                break;
            }
        }
        // Any frame from the first pass ends the search, so composite signs are only a fallback.
        if(rectangleList.size() >= 1) {
            return rectangleList;
        }
        // 单排单题都没有 再检测多排
        for(QuestionSignDTO q: questionSignDTOList){
            if (q.getLeftPoint() == null || q.getTopPoint() == null || q.getWidth() == null || q.getHeight() == null) continue;
            Integer leftPoint = q.getLeftPoint();
            Integer topPoint = q.getTopPoint();
            Integer rightPoint = q.getLeftPoint() + q.getWidth();
            Integer bottomPoint = q.getTopPoint() + q.getHeight();
            if(q.getAssembleStatus() != 1) continue;
            if(tag.getLeftPoint() >= leftPoint && tag.getLeftPoint() <= rightPoint && tag.getTopPoint() >= topPoint && tag.getTopPoint() <= bottomPoint){
                List<QuestionSignDTO> sameGradeQuestionSignList = CommonUtils.getTagAllSameGradeQuestionSign(q, studentWorkCoachingPageDTO.getQuestionSigns());
                for(QuestionSignDTO s: sameGradeQuestionSignList){
                    Rectangle rectangle = new Rectangle();
                    rectangle.x = s.getLeftPoint();
                    rectangle.y = s.getTopPoint();
                    rectangle.width = s.getWidth();
                    rectangle.height = s.getHeight();
                    rectangleList.add(rectangle);
                }
                break;
            }
        }
        return rectangleList;
    }


    /**
     * onTagSelected fires only when a different tag is hit; onNoTagSelected fires from
     * showNoSelectedMode, even when nothing was selected before.
     */
    public interface TagLisenter {
        void onTagSelected(StudentWorkCoachingPagePointDTO tagData, List<Rectangle> signRectList);
        void onNoTagSelected();
    }


    public void showNoSelectedMode() {
        showNormalTag();
        if (tagLisenter != null) {
            tagLisenter.onNoTagSelected();
        }
    }

    /**
     * Drops the selection frame without notifying the listener; when no tag is selected it does
     * nothing and no reload happens.
     */
    public void showNormalTag(){
        if(currentSelectedTag != null){
            showTag(null); // 去掉标记选中效果
            currentSelectedTag = null;
        }
    }

    private void showTag(StudentWorkCoachingPagePointDTO tag ){
        // Each call reloads the page image; the overlays are drawn onto the delivered bitmap, so
        // they become part of the image rather than a separate layer.
        String workImgFullUrl = Global.getWorkImgFullUrlNoResize(studentWorkCoachingPageDTO.getUrl());

        Glide.with(context).applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails).load(workImgFullUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Expects Glide to deliver a BitmapDrawable, or the cast fails; new Canvas(bitmap)
                // also needs that bitmap to be mutable.
                BitmapDrawable drawable = (BitmapDrawable) resource;
                Bitmap bitmap = drawable.getBitmap();
                // Recorded here because tap scaling and tag placement both depend on the real
                // bitmap size, which is known only once the load completes.
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();

                Canvas canvas = new Canvas(bitmap);
                // The call order sets the stacking: question frames at the bottom, tags above
                // them, red boxes on top.
                drawSignRects(canvas, studentWorkCoachingPageDTO.getQuestionSigns()); // 绘制作业标记框
                drawTags(canvas, tag);
                drawBox(canvas);
                pvImg.setImageDrawable(drawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the target, the placeholder replaces the drawn bitmap.
                pvImg.setImageDrawable(placeholder);
            }
        });
    }

    private void drawSignRects(Canvas canvas, List<QuestionSignDTO> signs) {
        if (signs != null && signs.size() > 0) {
            for (QuestionSignDTO s : signs) {
                drawSignRect(canvas, s);
            }
        }
    }

    // 框标记
    private void drawSignRect(Canvas canvas, QuestionSignDTO s) {
        // Composite signs are not framed themselves; their children are drawn recursively, and a
        // composite child recurses again.
        if (s.getAssembleStatus() == 1) {// 组合题不画自身，画其子节点的框
            drawSignRects(canvas, s.getChildren());
        } else {
            if (s.getLeftPoint() == null || s.getTopPoint() == null || s.getWidth() == null || s.getHeight() == null) {
                return;
            }
            Integer left = s.getLeftPoint();
            // Top and bottom are each pulled in by 2 px: top 100 with height 50 gives a frame from
            // y 102 to 148.
            Integer top = s.getTopPoint() + 2;
            Integer right = s.getLeftPoint() + s.getWidth();
            Integer bottom = s.getTopPoint() + s.getHeight() - 2;
            Rect rect = new Rect(left, top, right, bottom);
            canvas.drawRect(rect, rectPaint);
            canvas.save();
            canvas.restore();
        }
    }

    private void drawBox(Canvas canvas){
        List<Rectangle> rectangles = Global.getSignRect(box);
        for (Rectangle rectangle : rectangles) {
            Rect rect = new Rect(rectangle.x, rectangle.y, rectangle.x + rectangle.width, rectangle.y + rectangle.height);
            // Sets signPaint to opaque red; its dashed stroke stays.
            signPaint.setARGB(255,255,0, 0);
            canvas.drawRect(rect, signPaint);
        }
    }


    private void drawTags(Canvas canvas, StudentWorkCoachingPagePointDTO tag) {
        // Four variants: read or unread, each with an H version used when the tag grows left
        // because it would pass the bitmap's right edge.
        Bitmap bmpRead = BitmapFactory.decodeResource(getResources(), R.mipmap.tag_read, null);
        Bitmap bmpNormal = BitmapFactory.decodeResource(getResources(), R.mipmap.tag_normal, null);
        Bitmap bmpReadH = BitmapFactory.decodeResource(getResources(), R.mipmap.tag_read_h, null);
        Bitmap bmpNormalH = BitmapFactory.decodeResource(getResources(), R.mipmap.tag_normal_h, null);
        // 绘制标记
        for (StudentWorkCoachingPagePointDTO point : studentWorkCoachingPageDTO.getPoints()) {
            Bitmap bmp;
            if (point.getReadStatus()) {
                // Same overflow test as getRectByItem, so the flipped image matches the leftward
                // rectangle; for example, left 900 on a 1000 px image gives 1100 > 1000.
                if (point.getLeftPoint() + tagWidth > imageWidth) {
                    bmp = bmpReadH;
                } else {
                    bmp = bmpRead;
                }
            } else {
                if (point.getLeftPoint() + tagWidth > imageWidth) {
                    bmp = bmpNormalH;
                } else {
                    bmp = bmpNormal;
                }
            }
            // 遍历标签数据列表，绘制标签背景（已读和未读状态两种）
            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            // Each tag image is scaled from its full size into the 200 by 80 rectangle.
            Rect dst = getRectByItem(point);
            canvas.drawBitmap(bmp, src, dst, new Paint());
            // 选中的标记加框
            if (point == tag) {
                // This is a reference comparison: only the same point object that was passed to
                // showTag gets the frame, which holds for points taken from the page's own list.
                canvas.drawRect(dst, rectPaint);
            }
            canvas.save();
            canvas.restore();
        }
        bmpRead.recycle();
        bmpNormal.recycle();
    }

    // 右侧空间不够时标签向左生长
    private Rect getRectByItem(StudentWorkCoachingPagePointDTO tag) {
        // Centres the tag vertically on topPoint. On a 1000 px wide image with top 300, left 100
        // gives (100, 260, 300, 340), while left 900 overflows (900 + 200 > 1000) and gives (700,
        // 260, 900, 340), which ends at the anchor instead of starting there.
        Rect dst = null;
        if (tag.getLeftPoint() + tagWidth > imageWidth) {
            dst = new Rect(tag.getLeftPoint() - tagWidth, tag.getTopPoint() - tagHeight / 2, tag.getLeftPoint(), tag.getTopPoint() - tagHeight / 2 + tagHeight);
        } else {
            dst = new Rect(tag.getLeftPoint(), tag.getTopPoint() - tagHeight / 2, tag.getLeftPoint() + tagWidth, tag.getTopPoint() - tagHeight / 2 + tagHeight);
        }
        return dst;
    }


    public void releaseBitmap() {
    }
}
