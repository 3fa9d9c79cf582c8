/*
 * Shows a submitted work image in a zoomable PhotoView and paints overlays onto it: red
 * handwriting strokes parsed from "x,y;x,y" strings, boxes over question areas, a per-question
 * count label and a label for corrected answers. Each setter loads the image through Glide into a
 * CustomTarget and draws the strokes onto the bitmap. The sign modes keep that bitmap as
 * originBitmap and draw boxes onto a copy, targetBitmap, through combineCanvas. showStastics later
 * repaints targetBitmap from originBitmap, with or without the signs in questionSigns, so it only
 * has an effect once such a load has finished. setErrorImg instead crops rectangles out of the
 * image and stacks them vertically into a new bitmap, and taps on the image go to the registered
 * CommitedWorkViewClickListener.
 */
package com.teltator.guardian.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.solver.widgets.Rectangle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;
import com.teltator.gchart.util.FontUtil;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class CommitedWorkView extends RelativeLayout{

    private static final String TAG = "CommitedWorkView";

    private Context context;

    /**
     * Inset in pixels applied on every side of a sign box; a region with left 10 and width 100 is
     * filled from x 15 to x 105.
     */
    private int signOffset=5;
    /**
     * Fill for the sign boxes drawn by both drawSign overloads.
     */
    Paint signPaint = new Paint();
    Paint signSelectedPaint = new Paint();
    /**
     * Fill behind the corrected-answer label.
     */
    Paint bgPaint = new Paint();
    /**
     * Text for the corrected-answer label; it is centered horizontally because initPaint sets
     * Align.CENTER.
     */
    Paint textPaint = new Paint();
    /**
     * Text for the count label; drawSign shrinks its size for each sign before drawing.
     */
    Paint textPeoplePaint = new Paint();
    /**
     * Stroke paint for the handwriting lines and dots.
     */
    Paint handwritingPaint = new Paint();

    /**
     * Copy of originBitmap that combineCanvas draws into and pvImg shows in the sign modes;
     * releaseBitmap recycles it.
     */
    private Bitmap targetBitmap;
    /**
     * Image with handwriting but no signs, painted back over targetBitmap each time the statistics
     * are toggled.
     */
    private Bitmap originBitmap;
    /**
     * Null until a sign-mode load finishes and again after releaseBitmap; both show methods do
     * nothing while it is null.
     */
    private Canvas combineCanvas;

    /**
     * Count-label text size in pixels from resources, and the starting point of the search in
     * setTextPaintFontSize.
     */
    int defaultTextSize;

    private PhotoView pvImg;
    private boolean showStastics;
    /**
     * Signs from the last setAnswerImgWithHandWritingAndSign call, redrawn by showStasticsBitmap.
     */
    private List<QuestionSignDTO> questionSigns;


    /**
     * imageUrl, pointsArray and rectangles are stored by setErrorImg and read by showErrorImg when
     * the load completes.
     */
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private String[] pointsArray;
    private List<Rectangle> rectangles;

    public CommitedWorkView(Context context) {
        super(context);
        init(context);
    }

    public CommitedWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommitedWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CommitedWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout with this view as the attached root so that findViewById can find pvImg,
     * which shows the loading image until a Glide load replaces it. The tap listener reads
     * commitedWorkViewClickListener at tap time, so a listener set after construction still gets
     * taps.
     */
    private void init(Context context) {
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.commited_work,this,true);

        pvImg = (PhotoView) findViewById(R.id.pvImg);
        pvImg.setImageResource(R.mipmap.loading);

        initPaint();

        pvImg.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if(commitedWorkViewClickListener!=null){
                    commitedWorkViewClickListener.onViewClick(view,x,y);
                }
            }
        });

    }

    /**
     * Sets up every paint once. The resource dimensions are already in pixels and are truncated to
     * int.
     */
    private void initPaint() {
        //初始化画笔
        signPaint.reset();
        signPaint.setStyle(Paint.Style.FILL);
        signPaint.setARGB(0x58,0x00,0x00,0x00);
        signPaint.setAntiAlias(true);

        signSelectedPaint.setStyle(Paint.Style.FILL);
        signSelectedPaint.setARGB(0x99,0x2D,0x87,0xFA);

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setARGB(0x99,0x2D,0x87,0xFA);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        int pixelSize= (int) getResources().getDimension(R.dimen.work_statistic_person_count_text_size);
        textPaint.setTextSize(pixelSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        handwritingPaint.setStyle(Paint.Style.STROKE);
        handwritingPaint.setColor(Color.RED);
        handwritingPaint.setStrokeWidth(getResources().getInteger(R.integer.handwriting_paint_stroke_width));

        textPeoplePaint.setColor(Color.parseColor("#FFFFFF"));
        textPeoplePaint.setStyle(Paint.Style.FILL);
        textPeoplePaint.setStrokeWidth(5);
        defaultTextSize= (int) getResources().getDimension(R.dimen.work_statistic_person_count_text28_size);
        textPeoplePaint.setTextSize(defaultTextSize);
        textPeoplePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Steps the count-label size down one pixel at a time from defaultTextSize and stops at the
     * first size whose FontUtil height is at most textHeight - 5. For a sign 80 high, the text
     * height must be 75 or less; if no size fits, the loop ends at size 1.
     */
    private void setTextPaintFontSize(float textHeight){
        for (int i= defaultTextSize;i>0;i--){
            textPeoplePaint.setTextSize(i);
            if(FontUtil.getFontHeight(textPeoplePaint)<=textHeight-5)break;
        }
    }

    /**
     * 回收bitmap
     */
    public void releaseBitmap (){
        // Only targetBitmap is recycled. originBitmap is left alone.
        if(targetBitmap!=null&&!targetBitmap.isRecycled()){
            targetBitmap.recycle();
            targetBitmap=null;
        }
        combineCanvas=null;
    }

    /***
     * 显示原图
     */
    public void showOriginBitmap(){
        // targetBitmap is a same-size copy of originBitmap, so drawing originBitmap at 0,0 covers
        // every sign drawn earlier. invalidate is needed because the pixels change in place while
        // pvImg keeps the same bitmap.
        if(combineCanvas!=null){
            combineCanvas.drawBitmap(originBitmap,0,0,null);
            combineCanvas.save();
            combineCanvas.restore();
            pvImg.invalidate();
        }
    }

    /***
     * 显示统计后的图
     */
    public void showStasticsBitmap(){
        // The image is repainted before the signs so that a second call does not stack the
        // translucent boxes on top of the old ones. After setExampleImg, questionSigns may be
        // null, and drawSings then draws nothing.
        if(combineCanvas!=null){
            combineCanvas.drawBitmap(originBitmap,0,0,null);
            drawSings(combineCanvas, questionSigns);
            combineCanvas.save();
            combineCanvas.restore();
            pvImg.invalidate();
        }
    }

    /***
     * 显示图片
     * @param imagePath
     */
    public void setAnswerImg(String imagePath) {
        // Shows the loaded drawable unchanged and leaves originBitmap, targetBitmap and
        // combineCanvas from any earlier load as they were.
        showStastics=false;

        Glide.with(context).applyDefaultRequestOptions(Global.glideOptionsWorkDetails).load(imagePath).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                pvImg.setImageDrawable(drawable);
            }


            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                pvImg.setImageDrawable(placeholder);
            }
        });
    }

    /***
     * 显示图片,并绘制手写答案
     * @param imagePath
     */
    public void setAnswerImgWithHandWriting(String imagePath,final String[] strokes) {
        Glide.with(context).applyDefaultRequestOptions(Global.glideOptionsWorkDetails).load(imagePath).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // The cast expects Glide to deliver a BitmapDrawable. The copy is a new mutable
                // ARGB_8888 bitmap, which the Canvas constructor requires.
                Bitmap originBmp = copyBitmap(((BitmapDrawable) drawable).getBitmap());
                Canvas canvas = new Canvas(originBmp);// 在原图上创建画布
                drawHandWriting(canvas,strokes);
                canvas.save();
                canvas.restore();

                // With combineCanvas cleared, showStastics does nothing in this mode; only the
                // strokes are visible.
                releaseBitmap();
                originBitmap =originBmp;

                pvImg.setImageBitmap(originBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                pvImg.setImageDrawable(placeholder);
            }
        });
    }

    /***
     * 显示示例图
     * @param imagePath
     * @param strokes
     * @param rectangles
     */
    public void setExampleImg(String imagePath, final String[] strokes, final List<Rectangle> rectangles) {

        // Strokes are drawn into one copy, kept as originBitmap, and a box with no labels is drawn
        // for each rectangle on a second copy. rectangles must not be null, because the for-each
        // loop walks it.
        Glide.with(context).applyDefaultRequestOptions(Global.glideOptionsWorkDetails).load(imagePath).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                Bitmap originBmp = copyBitmap(((BitmapDrawable) drawable).getBitmap());
                Canvas canvas = new Canvas(originBmp);// 在原图上创建画布
                drawHandWriting(canvas,strokes);
                canvas.save();
                canvas.restore();

                originBitmap=originBmp;

                // releaseBitmap runs before the new targetBitmap is assigned, so the old bitmap is
                // recycled and not the one about to be shown.
                releaseBitmap();
                targetBitmap = copyBitmap(originBitmap);//创建新的位图
                combineCanvas = new Canvas(targetBitmap);
                for(Rectangle rectangle:rectangles){
                    drawSign(combineCanvas,rectangle);
                }
                pvImg.setImageBitmap(targetBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                pvImg.setImageDrawable(placeholder);
            }
        });
    }

    /***
     * 显示图片,手写批注
     * @param showded 是否显示统计标识
     * @param imagePath
     * @param strokes
     */
    public void setAnswerImgWithHandWritingAndSign(final boolean showded,String imagePath, final String[] strokes, final List<QuestionSignDTO> questionSignDTOs) {
        // The flag and list are stored before the load so that a later showStastics(true) can draw
        // the same signs.
        showStastics=showded;
        questionSigns=questionSignDTOs;

        // This load skips both Glide caches. Unlike the other setters, the strokes are drawn
        // straight onto the delivered bitmap, so that bitmap must be mutable for the Canvas
        // constructor.
        Glide.with(context).applyDefaultRequestOptions(Global.glideOptionsWorkDetails).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                Bitmap originBmp = ((BitmapDrawable) drawable).getBitmap();
                Canvas canvas = new Canvas(originBmp);// 在原图上创建画布
                drawHandWriting(canvas,strokes);
                canvas.save();
                canvas.restore();

                originBitmap=originBmp;

                releaseBitmap();
                targetBitmap = copyBitmap(originBitmap);//创建新的位图
                combineCanvas = new Canvas(targetBitmap);
                // showded only chooses whether the signs appear at first. Because targetBitmap and
                // combineCanvas are created either way, showStastics can switch the signs on or
                // off later.
                if(showded){
                    drawSings(combineCanvas,questionSignDTOs);
                    combineCanvas.save();
                    combineCanvas.restore();
                }
                pvImg.setImageBitmap(targetBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                pvImg.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * true repaints the image with the stored signs and false repaints it without them; neither
     * does anything before a sign-mode load.
     */
    public void showStastics(boolean showStastics) {
        this.showStastics=showStastics;
        if(showStastics){
            showStasticsBitmap();
        }else{
            showOriginBitmap();
        }
    }

    /**
     * Each stroke is split on ";" into points; "10,20;30,40;50,60" draws two joined segments. Any
     * exception, such as a null array or a non-numeric coordinate, is printed and stops the
     * remaining strokes, while strokes already drawn stay drawn.
     */
    private void drawHandWriting(Canvas canvas, String[] strokes) {
        try {
            for (String stroke : strokes) {
                String[] splits = stroke.split(";");
                drawHandWritingPoints(canvas,splits);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One point draws a dot, and n points draw n-1 segments, each joining a point to the next one.
     */
    private void drawHandWritingPoints(Canvas canvas, String[] splits) {
        if(splits.length==1){
            Point point = string2Point(splits[0]);
            canvas.drawPoint(point.x,point.y,handwritingPaint);
        }else if(splits.length>1){
            Point point = string2Point(splits[0]);
            for(int i=0;i<splits.length-1;i++){
                Point pointNext = string2Point(splits[i+1]);
                canvas.drawLine(point.x,point.y,pointNext.x,pointNext.y,handwritingPaint);
                point=pointNext;
            }
        }
    }

    /**
     * Anything that does not split into exactly two parts, such as "" or "1,2,3", becomes (0,0). A
     * non-numeric part throws NumberFormatException, which drawHandWriting catches.
     */
    private Point string2Point(String s) {
        String[] split = s.split(",");
        if(split!=null&&split.length==2){
            Point point = new Point(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            return point;
        }
        return new Point(0,0);
    }

    //绘制统计标识
    private void drawSings(Canvas canvas, List<QuestionSignDTO> questionSignDTOs) {
        if(questionSignDTOs!=null&&questionSignDTOs.size()>0){
            for (QuestionSignDTO questionSignDTO : questionSignDTOs) {
                drawSign(canvas,questionSignDTO);
            }
        }
    }

    //绘制统计标识
    private void drawSign(Canvas canvas,QuestionSignDTO questionSignDTO) {
        // An assembleStatus of 1 draws the sign's children in its place. Otherwise the sign is
        // skipped if any of left, top, width or height is null.
        if(questionSignDTO.getAssembleStatus()==1){
            //拼接题
            drawSings(canvas,questionSignDTO.getChildren());
        }else{
            if(questionSignDTO.getLeftPoint()==null||questionSignDTO.getTopPoint()==null||questionSignDTO.getWidth()==null||questionSignDTO.getHeight()==null)return;
            Integer left =questionSignDTO.getLeftPoint();
            Integer top=questionSignDTO.getTopPoint();
            Integer right = questionSignDTO.getLeftPoint() + questionSignDTO.getWidth();
            Integer bottom = questionSignDTO.getTopPoint() + questionSignDTO.getHeight();
            //画框
            canvas.drawRect(new Rect(left+signOffset,top+signOffset,right-signOffset,bottom-signOffset), signPaint);

            //答对人数
            setTextPaintFontSize(questionSignDTO.getHeight());

            drawTextBigTextPeople(canvas,String.format("答对%d人",questionSignDTO.getRightCount()),new RectF(left,top,right,bottom));

            //已订正
            if(questionSignDTO.getQuestionStudentDTO()!=null&&questionSignDTO.getQuestionStudentDTO().getResult()!=null&&questionSignDTO.getQuestionStudentDTO().getSeeAnswerStatus()){
                // The corrected label needs seeAnswerStatus to be true and a result of exactly 0.
                // Its box sits in the sign's top-right corner, inset by signOffset, and is sized
                // by the two dimension resources.
                if(questionSignDTO.getQuestionStudentDTO().getResult()== 0){
                    int textLeft= right-(int) context.getResources().getDimension(R.dimen.work_statistic_text_width)-signOffset;
                    int textTop=top+signOffset;
                    int textRight=right-signOffset;
                    int textBottom=top+(int) context.getResources().getDimension(R.dimen.work_statistic_text_height)+signOffset;

                    canvas.drawRect(new Rect(textLeft,textTop,textRight,textBottom), bgPaint);
                    drawText(canvas,"已订正",new RectF(textLeft,textTop,textRight,textBottom));
                }
            }
        }
    }

    /**
     * Draws only the inset box, with the same signOffset rule as the question-sign overload.
     */
    private void drawSign(Canvas canvas,Rectangle rectangle) {
        //画框
        canvas.drawRect(new Rect(rectangle.x + signOffset, rectangle.y + signOffset, rectangle.x + rectangle.width-signOffset, rectangle.y + rectangle.height-signOffset), signPaint);
    }

    /**
     * The baseline formula centers the span from the font's top to its bottom on the rectangle's
     * center. With top -30 and bottom 8, the height is 38 and the baseline is centerY + 11, so the
     * glyphs span centerY - 19 to centerY + 19.
     */
    private void drawText(Canvas canvas,String text,RectF rectF){
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // 计算文字高度
        float fontHeight =fontMetrics.bottom  - fontMetrics.top;
        // 计算文字baseline,使文字在矩形内竖直居中
        float baseline = rectF.centerY() + (fontHeight/2 - fontMetrics.bottom);
        canvas.drawText(text, rectF.centerX(), baseline, textPaint);
    }

    /**
     * Same centering as drawText, but with textPeoplePaint, whose size setTextPaintFontSize set
     * just before the call.
     */
    private void drawTextBigTextPeople(Canvas canvas,String text,RectF rectF){
        Paint.FontMetrics fontMetrics = textPeoplePaint.getFontMetrics();
        // 计算文字高度
        float fontHeight =fontMetrics.bottom  - fontMetrics.top;
        // 计算文字baseline,使文字在矩形内竖直居中
        float baseline = rectF.centerY() + (fontHeight/2 - fontMetrics.bottom);
        canvas.drawText(text, rectF.centerX(), baseline, textPeoplePaint);


    }

    /**
     * bitmap 的copy
     * @param srcBMP
     * @return
     */
    public Bitmap copyBitmap(Bitmap srcBMP){
        // Returns a new mutable ARGB_8888 bitmap of the same size, or null for a null source.
        if(srcBMP==null)return null;
        Bitmap targetBMP= Bitmap.createBitmap(srcBMP.getWidth(),srcBMP.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBMP);
        canvas.drawBitmap(srcBMP,0,0,null);
        canvas.save();
        canvas.restore();
        return targetBMP;
    }

    /**
     * 添加白色背景
     * @param mbitmap
     * @return
     */
    public Bitmap combineBitmap(Bitmap mbitmap){
        // Fills a same-size ARGB_8888 bitmap with white and draws the source over it, so
        // transparent source pixels come out white. A null source returns null.
        if(mbitmap==null)return null;
        Paint paintbg = new Paint();
        paintbg.setStyle(Paint.Style.FILL);
        paintbg.setColor(Color.WHITE);
        Bitmap resultBitmap;
        int width = mbitmap.getWidth();
        int height = mbitmap.getHeight();

        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawRect(new Rect(0,0,width,height),paintbg);
        canvas.drawBitmap(mbitmap, 0, 0, null);
        canvas.save();
        canvas.restore();
        return resultBitmap;
    }

    public void setErrorImg(String imagePath, final String[] strokes, List<Rectangle> rectangles) {
        this.imageUrl=imagePath;
        this.pointsArray=strokes;
        this.rectangles=rectangles;

        showErrorImg();
    }

    private void showErrorImg() {
        // Appending "|" and the current time in milliseconds gives Glide a model string that
        // differs from every earlier call's. The strokes are drawn straight onto the delivered
        // bitmap, so it must be mutable.
        Glide.with(context).applyDefaultRequestOptions(Global.glideOptionsNoCacheWorkDetails).load(imageUrl+"|"+System.currentTimeMillis()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                Bitmap originBmp = ((BitmapDrawable) drawable).getBitmap();
                imageWidth=originBmp.getWidth();
                imageHeight=originBmp.getHeight();

                Canvas canvas = new Canvas(originBmp);// 在原图上创建画布
                drawHandWriting(canvas, pointsArray);
                canvas.save();
                canvas.restore();


                // The output is as wide as the widest rectangle and as tall as all rectangles
                // together, and each crop is centered horizontally. For 300x100 and 200x50, the
                // output is 300x150, the first crop goes at 0,0 and the second at 50,100.
                if(rectangles!=null&&!rectangles.isEmpty()){
                    //获取拼接图的宽度和高度
                    int baseWidth=0;
                    int baseHeight=0;

                    for (Rectangle rectangle : rectangles) {
                        if(baseWidth<rectangle.width){
                            baseWidth=rectangle.width;
                        }
                        baseHeight+=rectangle.height;
                    }

                    // RGB_565 has no alpha, and the white fill shows beside crops narrower than
                    // baseWidth.
                    Bitmap onePortalScreenshotBitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.RGB_565);
                    Canvas portalScreenshotBitmapCanvas = new Canvas(onePortalScreenshotBitmap);
                    portalScreenshotBitmapCanvas.drawColor(context.getResources().getColor(R.color.white));

                    //将所有答题图拼接到一起
                    int mTempHeight=0;
                    Bitmap tempBitmap;
                    for (Rectangle rectangle : rectangles) {
                        //截取答题部分
                        tempBitmap = Bitmap.createBitmap(originBmp, rectangle.x, rectangle.y, rectangle.width, rectangle.height);

                        if(baseWidth<rectangle.width){
                            baseWidth=rectangle.width;
                        }

                        portalScreenshotBitmapCanvas.drawBitmap(tempBitmap, (baseWidth - rectangle.width) / 2, mTempHeight, new Paint());
                        mTempHeight+= rectangle.height;

                        // The crop is recycled once its pixels have been drawn into the combined
                        // bitmap.
                        recycleBitmap(tempBitmap);
                    }
                    portalScreenshotBitmapCanvas.save();
                    portalScreenshotBitmapCanvas.restore();

                    pvImg.setImageBitmap(onePortalScreenshotBitmap);

                }else{
                    // With no rectangles, the whole image is shown with its strokes, since they
                    // were drawn into the drawable's own bitmap.
                    pvImg.setImageDrawable(drawable);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                pvImg.setImageDrawable(placeholder);
            }
        });
    }

    private void recycleBitmap(Bitmap bitmap){
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    private CommitedWorkViewClickListener commitedWorkViewClickListener;
    /**
     * Receives the tapped view and the coordinates from PhotoView's OnViewTapListener.
     */
    public interface CommitedWorkViewClickListener{
        void onViewClick(View v,float x,float y);
    }

    public void setCommitedWorkViewClickListener(CommitedWorkViewClickListener onclickListener) {
        this.commitedWorkViewClickListener = onclickListener;
    }
}
