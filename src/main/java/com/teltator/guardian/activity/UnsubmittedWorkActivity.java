/*
 * Shows one assigned homework that has not been submitted yet, with a school and class title, the
 * assign and end times, a thumbnail of the first attachment with a count, a text remark, a list of
 * voice remarks, one row per work item with its pages, and an entry to the tutoring screen. The
 * work is not passed in the intent. getWorkDTO lazily takes it from one of two Global fields,
 * chosen by the isErrorWork extra, so initDatas reads that extra before any other step touches the
 * work. Taps on the picture block and on work-item rows both send full image URLs to
 * PicturesBrowseActivity, starting at index 0. Voice rows toggle playback through the row's
 * player, and onStop stops the shared VoicePlayer.
 */
package com.teltator.guardian.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvito.flashcorrect.basemodule.dto.ResourceDTO;
import com.dorvito.flashcorrect.basemodule.dto.TemplatePageDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkItemDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.VoiceAdapter;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.OSHelper;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.view.voice.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 未提交的作业的信息
 */

public class UnsubmittedWorkActivity extends BaseActivity {

    private TextView tvTopTitle;

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvTime;

    private RelativeLayout rlPictures;
    private TextView tvPictureCount;
    private ImageView ivPicture;

    private TextView tvContent;

    private RecyclerView recyclerView;

    private VoiceAdapter voiceAdapter;

    /**
     * Chooses the Global source in getWorkDTO: true selects the error-question work, and false
     * (also the default when the extra is absent) selects the corrected work.
     */
    private boolean isErrorWork;

    /**
     * Cached work that every init step reads. It is filled on the first getWorkDTO call and is the
     * same object the Global field refers to, so setCoachingUpdateStatus on it also changes what
     * Global holds.
     */
    private WorkDTO workDTO;

    /**
     * Container to which initWorkItem appends one inflated row per work item.
     */
    private LinearLayout ll_workitem;

    private FrameLayout rl_tutor;
    private LinearLayout ll_voice_remark,ll_shoot_follows_works;
    /**
     * Red dot on the tutor entry, visible when the work reports a coaching update; tapping the
     * entry clears it.
     */
    private TextView tv_red_point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        llBack        = findViewById(R.id.llBack);
        tvTopTitle    = findViewById(R.id.tvTopTitle);

        tvTitle       = findViewById(R.id.tvTitle);
        tvTime        = findViewById(R.id.tvTime);

        rlPictures    = findViewById(R.id.rlPictures);
        tvPictureCount = findViewById(R.id.tvPictureCount);
        ivPicture     = findViewById(R.id.ivPicture);

        tvContent      = findViewById(R.id.tvContent);

        recyclerView  = findViewById(R.id.recyclerView);
        ll_workitem   = findViewById(R.id.ll_workitem);

        ll_voice_remark        = findViewById(R.id.ll_voice_remark);
        ll_shoot_follows_works = findViewById(R.id.ll_shoot_follows_works);
        rl_tutor               = findViewById(R.id.rl_tutor);
        tv_red_point           = findViewById(R.id.tv_red_point);

    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(v -> finish());

        //点击整个照片view的时候，弹出图片浏览界面
        rlPictures.setOnClickListener(v -> {
            // Drops the tap when Global.isFastClick reports true, so repeated taps do not open
            // several browsers.
            if (Global.isFastClick()) {
                return;
            }

            // initPictures sets this view to GONE when attachments are null or empty, so while it
            // can be tapped the list holds at least one entry.
            List<ResourceDTO> pictures = getWorkDTO().getAttachments();
            List<String> pictureUrls = new ArrayList<>();

            for (ResourceDTO picture : pictures) {
                pictureUrls.add(Global.getImgFullUrl(picture.getUrl()));
            }

            // Opens the browser on the first picture (index 0) with every attachment's full-size
            // URL, in attachment order.
            PicturesBrowseActivity.startMe(this, 0, pictureUrls, false);
        });

        rl_tutor.setOnClickListener(v->{
            // Clears the dot at once and also clears the update flag on the shared work object, so
            // the flag that initDatas checks no longer asks for the dot.
            tv_red_point.setVisibility(View.INVISIBLE);
            workDTO.setCoachingUpdateStatus(false);
            Intent intent=new Intent(this, TutorActivity.class);
            // The tutor screen receives the work id, page 1 and a tag name of a single space as
            // extras.
            intent.putExtra("workId",workDTO.getId());
            intent.putExtra("pageNo",1);
            intent.putExtra("tagName"," ");
            startActivity(intent);
        });
    }



    @Override
    protected void initDatas() {
        // Must run before the first getWorkDTO call, because that call caches whichever Global
        // work this flag selects.
        isErrorWork = getIntent().getBooleanExtra("isErrorWork", false);
        initTitle();
        initPictures();

        // The lines below read the workDTO field directly and rely on the getWorkDTO calls in
        // initTitle and initPictures having filled it.
        final String remark = getWorkDTO().getTxtMessage();
        tvTopTitle.setText(Global.getWorNameWithDate(workDTO.getAssignTime(),workDTO.getName()));
        if (TextUtils.isEmpty(remark)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(remark);
        }
        // The Boolean may be null; null and false both hide the tutor entry, and INVISIBLE keeps
        // its space in the layout.
        Boolean coachingStatus = workDTO.getCoachingStatus();
        if (coachingStatus != null && coachingStatus) {
            rl_tutor.setVisibility(View.VISIBLE);
        } else {
            rl_tutor.setVisibility(View.INVISIBLE);
        }

        Boolean coachingUpdateStatus = workDTO.getCoachingUpdateStatus();
        if (coachingUpdateStatus != null && coachingUpdateStatus) {
            tv_red_point.setVisibility(View.VISIBLE);
        } else {
            tv_red_point.setVisibility(View.INVISIBLE);
        }


        initVoices();

        initWorkItem();
    }
    /**
     * Builds one row per work item. With no template pages the row reads 《remark》. With one page
     * it reads 《remark》_第N页. With several pages, OSHelper.distinguish groups the numbers and each
     * group becomes a single page or a first-to-last range, joined by 、. For example, groups
     * [[1,2,3],[5]] with remark R give 《R》_第1页-第3页、第5页. A null or empty item list adds no rows.
     */
    private void initWorkItem(){
        List<WorkItemDTO> workItems = workDTO.getWorkItems();
        if(workItems!=null&&workItems.size()>0) {
            for (WorkItemDTO workItem : workItems) {
                // Inflated without a parent and attached below by addView, so each pass creates a
                // separate row view.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_workinfo_workitem, null);
                LinearLayout ll_workitem_root = view.findViewById(R.id.ll_workitem_root);
                TextView tv_workitem_content = view.findViewById(R.id.tv_workitem_content);
                List<TemplatePageDTO> templatePages = workItem.getTemplatePages();
                List<String> resultTxt = new ArrayList<>();
                if (templatePages == null || templatePages.size() <= 0) {
                    tv_workitem_content.setText(String.format("《%s》", workItem.getRemark()));
                } else {
                    if (templatePages.size() == 1) {
                        resultTxt.add(String.format("第%d页", templatePages.get(0).getPageNo()));
                    } else {
                        List<Integer> numbers = new ArrayList<>();
                        for (TemplatePageDTO page : templatePages) {
                            numbers.add(page.getPageNo());
                        }
                        List<List<Integer>> distinguish = OSHelper.distinguish(numbers);
                        for (List<Integer> integers : distinguish) {
                            if (integers.size() == 1) {
                                resultTxt.add(String.format("第%d页", integers.get(0)));
                            } else {
                                // Only the first and last numbers of a group are printed, so a
                                // group of three or more shows as a range whatever lies between
                                // them.
                                resultTxt.add(String.format("第%d页-第%d页", integers.get(0), integers.get(integers.size() - 1)));
                            }
                        }
                    }

                    tv_workitem_content.setText(String.format("《%s》_%s", workItem.getRemark(), TextUtils.join("、", resultTxt)));

                }
                // Tapping a row browses that item's template page images from the first one; a
                // null page list opens the browser with no URLs.
                ll_workitem_root.setOnClickListener(v -> {
                    List<TemplatePageDTO> pictures = workItem.getTemplatePages();
                    List<String> pictureUrls = new ArrayList<>();

                    if (pictures != null) {
                        for (TemplatePageDTO picture : pictures) {
                            pictureUrls.add(Global.getImgFullUrl(picture.getUrl()));
                        }
                    }

                    PicturesBrowseActivity.startMe(this, 0, pictureUrls, false);
                });
                ll_workitem.addView(view);
            }
        }

    }

    /**
     * Sets the header to school name and class name separated by a space, and the time line to the
     * formatted assign and end times joined by 至. Does nothing when getWorkDTO returns null.
     */
    private void initTitle() {

        if (getWorkDTO() == null) {
            return;
        }

        //显示标题
        final String titleText = String.format("%s %s", getWorkDTO().getSchoolName(), getWorkDTO().getClassName());
        tvTitle.setText(titleText);

        //显示起始时间与截止时间
        final String timeText = String.format("%s 至 %s",
                StringUtils.formatTimeStampLong(getWorkDTO().getAssignTime()),
                StringUtils.formatTimeStampLong(getWorkDTO().getEndTime()));
        tvTime.setText(timeText);


    }

    /**
     * The picture block and the shoot-follow section are shown together only when the work has
     * attachments; otherwise both are GONE and no image is loaded.
     */
    private void initPictures() {

        List<ResourceDTO> attachments = getWorkDTO().getAttachments();

        if (attachments == null || attachments.size() == 0) {
            rlPictures.setVisibility(View.GONE);
            ll_shoot_follows_works.setVisibility(View.GONE);
            return;
        }

        rlPictures.setVisibility(View.VISIBLE);
        ll_shoot_follows_works.setVisibility(View.VISIBLE);

        ResourceDTO pictureUrl = attachments.get(0);

        // The preview asks for a thumbnail sized 300 by 200 dp, converted to pixels, while the
        // browser later receives the full-size URLs.
        final String imgUrl = Global.getImgThumbFullUrl(pictureUrl.getUrl(), UiUtils.dip2px(this, 300), UiUtils.dip2px(this, 200));

        Glide.with(this)
                .applyDefaultRequestOptions(Global.glideOptions)
                .load(imgUrl)
                .centerCrop()
                .into(ivPicture);

        // The count label appears only with two or more attachments; for example, 3 attachments
        // give 共3张.
        if (attachments.size() == 1) {
            tvPictureCount.setVisibility(View.GONE);
        } else {
            tvPictureCount.setVisibility(View.VISIBLE);
            tvPictureCount.setText(String.format("共%d张", attachments.size()));
        }

        // Preloads each full-size image with RESOURCE disk caching, using the same getImgFullUrl
        // form the browser receives, so those loads can be served from Glide's cache.
        for (ResourceDTO resourceDTO : attachments) {
            String imgUrlTemp = Global.getImgFullUrl(resourceDTO.getUrl());
            Glide.with(this)
                    .applyDefaultRequestOptions(Global.glideOptions)
                    .load(imgUrlTemp)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .preload();
        }
    }

    private void initVoices() {

        if (getWorkDTO() == null) {
            return;
        }

        final List<ResourceDTO> resourceDTOs = getWorkDTO().getVoiceMessages();

        // A null voice list returns before the remark section's visibility or the adapter is set,
        // leaving both as the layout defines them.
        if (resourceDTOs == null) {
            return;
        }
        // The remark section shows when there is at least one voice or a non-empty text message;
        // an empty voice list still gets an adapter below.
        if(resourceDTOs.size()>0 ||(workDTO.getTxtMessage()!=null &&!workDTO.getTxtMessage().equals(""))){
            ll_voice_remark.setVisibility(View.VISIBLE);
        }else {
            ll_voice_remark.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        voiceAdapter = new VoiceAdapter(this, resourceDTOs, new VoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //子项被点击
                String url = Global.getVoiceFullUrl(resourceDTOs.get(position).getUrl());
                // Looks up the holder by adapter position; null when that row is not laid out.
                VoiceAdapter.ChildHolder voiceHolder = (VoiceAdapter.ChildHolder) recyclerView.findViewHolderForAdapterPosition(position);

                if (voiceHolder != null) {
                    processVoiceClick(voiceHolder, url);
                }
            }
        });
        recyclerView.setAdapter(voiceAdapter);
        voiceAdapter.notifyDataSetChanged();
    }

    /**
     * Lazily binds workDTO to currentErrorQuestionWorkDTO or currentCorrectedWorkDTO according to
     * isErrorWork. Once non-null it is kept, so later changes to those Global fields are not seen
     * here; a null result is looked up again on the next call.
     */
    public WorkDTO getWorkDTO() {
        if (workDTO == null) {
            if (isErrorWork) {
                workDTO = Global.currentErrorQuestionWorkDTO;
            } else {
                workDTO = Global.currentCorrectedWorkDTO;
            }
        }
        return workDTO;
    }

    /**
     * 处理语音的点击
     */
    private void processVoiceClick(VoiceAdapter.ChildHolder holder, String voiceUrl) {
        //如果正在播放，就停止播放，同时把动画停止
        if (holder.voicePlayer.isPlaying()) {
            // Stopping first means a tap on any row interrupts the voice that is playing before
            // anything else happens.
            holder.voicePlayer.stop();
            holder.stopVoicePlayAnimation();

            //如果是点的当前正在播放的停止的话，之前的停止后，就不要再继续往下播放新的动画与声音了
            if (voiceUrl.equals(holder.voicePlayer.getRealUrl())) {
                return;
            }
        }

        //开始播放
        holder.voicePlayer.play(voiceUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //结束播放
                holder.stopVoicePlayAnimation();
            }
        });
        holder.startVoicePlayAnimation();
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {
        //当前界面不需要使用

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        // Stops whatever the shared VoicePlayer instance is playing each time the screen leaves
        // the foreground.
        super.onStop();
        //离开界面时停止语音播放
        VoicePlayer.getInstance(context).stop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unsubmitted_work;
    }
}
