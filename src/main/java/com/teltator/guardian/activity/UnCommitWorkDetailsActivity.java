/*
 * Shows the details of one work the student has not yet committed. The work comes from
 * Global.currentUncommitWorkDTO, which the work list screen sets before opening this screen.
 * initDatas fills the header, the text message, the attachment thumbnail, the voice list, the
 * coaching entry and one row per work item. initButton runs here and again in every onResume, and
 * shows either the capture entry or the commit-list entry. Voice playback runs through each row's
 * VoicePlayer, and onStop stops playback through VoicePlayer.getInstance. A
 * FinishAndStartActivityEvent that names the answers screen reopens that screen for the current
 * work.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvito.flashcorrect.basemodule.dto.ResourceDTO;
import com.dorvito.flashcorrect.basemodule.dto.TemplatePageDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkItemDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.VoiceAdapter;
import com.teltator.guardian.eventbus.FinishAndStartActivityEvent;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.OSHelper;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.view.voice.VoicePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * workDTO is the same object as Global.currentUncommitWorkDTO, not a copy, so changes made here,
 * such as setCoachingUpdateStatus(false), are seen by any other code that reads that global.
 */
@BindEventBus
public class UnCommitWorkDetailsActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTopTitle;
    private TextView tvTitle;
    private TextView tvTime;
    private RelativeLayout rlPictures;
    private ImageView ivPicture;
    private TextView tvPictureCount;
    private TextView tvContent;

    private RecyclerView recyclerView;

       /**
        * initButton hides both llCapture and llCommitList and then shows exactly one of them, so
        * their visibility is always decided together.
        */
       private LinearLayout llCapture;       //未提交状态下显示
    private LinearLayout llCommitList;    //已提交截图时显示

    private Button btnCommitList;

    private VoiceAdapter voiceAdapter;

    private RelativeLayout rl_tutor;//辅导
    private LinearLayout ll_workitem;//教辅容器
    private LinearLayout ll_voice_remark;//语音容器
    private LinearLayout ll_shoot_follows_works;

    /**
     * This is null only when the global was null at initDatas time; in that case initButton shows
     * a toast and finishes the screen, and nothing else reads this field.
     */
    private WorkDTO workDTO;
    private TextView tv_red_point;

    private TextView tvReason;

    private ScrollView slLayout;

    /**
     * No extras are passed, so the caller must store the work in Global.currentUncommitWorkDTO
     * before calling this.
     */
    public static void startMe(Activity activity){
        Intent intent = new Intent(activity, UnCommitWorkDetailsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uncommit_work_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice that is still playing, so audio does not keep going after the screen is
        // hidden.
        VoicePlayer.getInstance(context).stop();
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.llBack);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        tvTitle = findViewById(R.id.tvTitle);
        tvTime = findViewById(R.id.tvTime);
        rlPictures = findViewById(R.id.rlPictures);
        ivPicture = findViewById(R.id.ivPicture);
        tvPictureCount = findViewById(R.id.tvPictureCount);
        tvContent = findViewById(R.id.tvContent);
        recyclerView = findViewById(R.id.recyclerView);

        llCapture = findViewById(R.id.llCapture);
        llCommitList = findViewById(R.id.llCommitList);
        btnCommitList = findViewById(R.id.btnCommitList);

        rl_tutor = findViewById(R.id.rl_tutor);
        ll_workitem = findViewById(R.id.ll_workitem);
        ll_voice_remark = findViewById(R.id.ll_voice_remark);
        ll_shoot_follows_works = findViewById(R.id.ll_shoot_follows_works);
        tv_red_point = findViewById(R.id.tv_red_point);

        tvReason = findViewById(R.id.tv_rejectedReason);
        slLayout = findViewById(R.id.sl_layout);
    }

    @Override
    protected void initEvents() {
        // Each click handler in this method returns early when Global.isFastClick() is true, so a
        // quick double tap does not open a screen twice.
        llBack.setOnClickListener(view -> {
            if (Global.isFastClick()) return;
            finish();
        });
        // rlPictures is visible only when there is at least one attachment. The browser opens at
        // index 0 with the same getWorkImgFullUrl addresses that initPictures preloads, so those
        // images may already be in Glide's cache.
        rlPictures.setOnClickListener(view -> {
            if (Global.isFastClick()) return;
            List<String> picturePaths = new ArrayList<>();
            for (ResourceDTO serverPicture : workDTO.getAttachments())
                picturePaths.add(Global.getWorkImgFullUrl(serverPicture.getUrl()));
            PicturesBrowseActivity.startMe(UnCommitWorkDetailsActivity.this, 0, picturePaths, false);
        });
        llCapture.setOnClickListener(view -> {
            if (Global.isFastClick()) return;
            CameraActivity.startMe(UnCommitWorkDetailsActivity.this, workDTO.getId(), UnCommitWorkDetailsActivity.class.getSimpleName());
        });

        btnCommitList.setOnClickListener(view -> {
            if (Global.isFastClick()) return;
            UnCommitWorkAnswersActivity.startMe(this, workDTO.getId());
        });

        // Clears the coaching update flag on the shared DTO, then opens the tutor screen for this
        // work at page 1 with a single-space tag name.
        rl_tutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                workDTO.setCoachingUpdateStatus(false);
                Intent intent = new Intent(UnCommitWorkDetailsActivity.this, TutorActivity.class);
                intent.putExtra("workId", workDTO.getId());
                intent.putExtra("pageNo", 1);
                intent.putExtra("tagName", " ");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        workDTO = Global.currentUncommitWorkDTO;

        // Without a work there is nothing to show: initButton shows a toast and finishes the
        // screen, and the return skips every step below, all of which read workDTO.
        if (workDTO == null) {
            initButton();
            return;
        }

        checkStatus();

        initButton();
        initTitle();

        // The text view is shown only when the message is neither null nor empty, so a blank
        // message leaves no empty gap.
        if (TextUtils.isEmpty(workDTO.getTxtMessage())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(workDTO.getTxtMessage());
        }

        initPictures();
        initVoices();

        Boolean coachingStatus = workDTO.getCoachingStatus();//是否开启了辅导

        // getCoachingStatus returns a Boolean that may be null, and null counts as coaching off.
        // INVISIBLE keeps the entry's space in the layout, where GONE would remove it.
        if(coachingStatus!=null && coachingStatus) {
            rl_tutor.setVisibility(View.VISIBLE);

        }else
        {
            rl_tutor.setVisibility(View.INVISIBLE);
        }

        workDTO.getCoachingUpdateStatus();


        initWorkItem();

    }

    /**
     * For a rejected work this shows the label followed by the rejected reason and turns the
     * scroll area's background grey (#F4F4F4). Otherwise it hides the reason and makes the
     * background transparent again.
     */
    private void checkStatus() {
        if (workDTO.getRejectedStatus()) {
            String reason = "退回原因：";
            tvReason.setText(reason + workDTO.getRejectedReason());
            tvReason.setVisibility(View.VISIBLE);
            slLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
        } else {
            tvReason.setVisibility(View.GONE);
            slLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Runs on the main thread. It acts only when the event's class name equals the answers
     * screen's simple name, and it then opens that screen for the current workDTO id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishAndStartActivityEvent(FinishAndStartActivityEvent event) {
        if(event.getClassName().equals(UnCommitWorkAnswersActivity.class.getSimpleName()))
        {
            UnCommitWorkAnswersActivity.startMe(context, workDTO.getId());
        }
    }

    /**
     * The empty body means this screen ignores every UpdateDataEvent.
     */
    @Override
    protected void updateUi(UpdateDataEvent event) {//必须复写 不可去掉

    }

    /**
     * Inflates one row per work item and appends it to ll_workitem. The container is never
     * cleared, so running this twice would show every row twice. A null or empty list adds
     * nothing.
     */
    private void initWorkItem() {
        List<WorkItemDTO> workItems = workDTO.getWorkItems();

        if(workItems==null || workItems.size()<=0) return;
        for (WorkItemDTO dto : workItems) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_workinfo_workitem, null);
            LinearLayout workitem_root = inflate.findViewById(R.id.ll_workitem_root);
            TextView tv_workitem_content = inflate.findViewById(R.id.tv_workitem_content);
            List<TemplatePageDTO> templatePages = dto.getTemplatePages();
            List<String> contents = new ArrayList<>();

            // With no template pages the row shows only the remark inside 《》.
            if(templatePages==null || templatePages.size()<=0) {
                tv_workitem_content.setText(String.format("《%s》", dto.getRemark()));
            }
            else {
                // A single page is shown as its page number, for example page 4 gives "第4页".
                if (templatePages.size() == 1) {
                    contents.add(String.format("第%d页", templatePages.get(0).getPageNo()));
                }
                else {
                    // Page numbers are collected in list order and grouped by
                    // OSHelper.distinguish. A group of one shows that page, and a larger group
                    // shows its first and last entries as a range. For example, groups [3] and
                    // [5,6,7] give "第3页" and "第5-7页".
                    List<Integer> integers = new ArrayList<>();
                    for (TemplatePageDTO templatePage : templatePages) {
                        integers.add(templatePage.getPageNo());
                    }
                    List<List<Integer>> distinguish = OSHelper.distinguish(integers);
                    for (List<Integer> group : distinguish) {
                        if (group.size() == 1) {
                            contents.add(String.format("第%d页", group.get(0)));
                        } else {
                            contents.add(String.format("第%d-%d页", group.get(0), group.get(group.size()-1)));
                        }
                    }
                }

                // The page labels are joined with 、 after the remark, for example
                // "《remark》_第3页、第5-7页".
                tv_workitem_content.setText(String.format("《%s》_%s", dto.getRemark(), TextUtils.join("、", contents)));
            }
            // Tapping a row opens that item's page images from the first one, using getImgFullUrl
            // rather than the work-image URL. Items without a page list ignore the tap.
            workitem_root.setOnClickListener(view->{
                if (dto.getTemplatePages() == null) return;
                List<String> picturePaths = new ArrayList<>();
                for (TemplatePageDTO page : dto.getTemplatePages())
                    picturePaths.add(Global.getImgFullUrl(page.getUrl()));
                PicturesBrowseActivity.startMe(this, 0, picturePaths, false);
            });
            ll_workitem.addView(inflate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs initButton again whenever the screen comes back, so answer pictures taken on the
        // camera screen switch the entry from capture to commit-list.
        initButton();
    }

    private void initButton() {
        if (workDTO == null) {
            ToastUtils.error(context, context.getString(R.string.toast_work_null));
            finish();
            return;
        }

        //未提交
        boolean hasUncommitted = false;
        // A rejected work always counts as uncommitted, whatever is on disk, because it has to be
        // submitted again.
        if(workDTO.getRejectedStatus()) hasUncommitted=true; // 被打回 直接要重新提交
        else {
            // Otherwise the work counts as uncommitted if its local picture folder holds at least
            // one file that Global.isAnwserPicture accepts. File.listFiles returns null when the
            // folder does not exist, and that case counts as nothing taken.
            File[] files = new File(Global.getWorkPictureFolderPath(workDTO.getId())).listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (Global.isAnwserPicture(file)) {
                        hasUncommitted = true;
                        break;
                    }
                }
            }
        }

        llCommitList.setVisibility(View.GONE);
        llCapture.setVisibility(View.GONE);
        if (hasUncommitted)
            llCommitList.setVisibility(View.VISIBLE);
        else
            llCapture.setVisibility(View.VISIBLE);
    }

    /**
     * The top title comes from Global.getWorNameWithDate(assignTime, name). The second line is the
     * school and class names separated by a space, and the third is the assign and end times, each
     * formatted by StringUtils.formatTimeStampLong and joined with 至.
     */
    private void initTitle() {
        if (workDTO == null)
            return;
        String schoolClass;
        String timeRange;
        String worNameWithDate = Global.getWorNameWithDate(workDTO.getAssignTime(), workDTO.getName());//satrtTime
        tvTopTitle.setText(worNameWithDate);
        schoolClass = String.format("%s %s", workDTO.getSchoolName(), workDTO.getClassName());
        tvTitle.setText(schoolClass);
        timeRange = String.format("%s 至 %s", StringUtils.formatTimeStampLong(workDTO.getAssignTime()), StringUtils.formatTimeStampLong(workDTO.getEndTime()));
        tvTime.setText(timeRange);
    }

    private void initPictures() {
        if (workDTO == null)
            return;
        List<ResourceDTO> pictures = workDTO.getAttachments();

        // With no attachments, both the picture block and ll_shoot_follows_works are hidden.
        if (pictures == null || pictures.size() == 0) {
            rlPictures.setVisibility(View.GONE);
            ll_shoot_follows_works.setVisibility(View.GONE);
        }else {
            ll_shoot_follows_works.setVisibility(View.VISIBLE);

            // 使用缩略图即可
            rlPictures.setVisibility(View.VISIBLE);
            // The thumbnail is only the first attachment, requested at 300×200 dp converted to
            // pixels and center-cropped into ivPicture.
            String imgThumbFullUrl = Global.getImgThumbFullUrl(pictures.get(0).getUrl(), UiUtils.dip2px(context, 300), UiUtils.dip2px(context, 200));
            Glide.with(this).applyDefaultRequestOptions(Global.glideOptions).load(imgThumbFullUrl).centerCrop().into(ivPicture);

            // The count label appears only for two or more pictures, for example 3 gives "共3张".
            if (pictures.size() == 1)
                tvPictureCount.setVisibility(View.GONE);
            else {
                tvPictureCount.setVisibility(View.VISIBLE);
                tvPictureCount.setText(String.format("共%d张", pictures.size()));
            }
            //提前预览大图，提升体验
            for (ResourceDTO serverPicture : pictures) {
                String workImgFullUrl = Global.getWorkImgFullUrl(serverPicture.getUrl());
                // The preload requests use the same full-size URLs that the picture browser later
                // opens, and they are stored in the disk cache under DiskCacheStrategy.RESOURCE.
                Glide.with(this).applyDefaultRequestOptions(Global.glideOptions).load(workImgFullUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
            }
        }
    }

    private void initVoices() {
        if (workDTO == null)
            return;
        List<ResourceDTO> resourceDTOs = workDTO.getVoiceMessages();
        // When there is no voice list, the section's visibility stays as the layout set it and no
        // adapter is attached.
        if (resourceDTOs == null)
            return;

       // The voice section is hidden only when the voice list is empty and the text message is
       // null or empty. An empty voice list with a text message still shows the section.
       if (resourceDTOs != null && resourceDTOs.size() <= 0 && (workDTO.getTxtMessage() == null||workDTO.getTxtMessage().equals(""))) {
            ll_voice_remark.setVisibility(View.GONE);
        }else {
           ll_voice_remark.setVisibility(View.VISIBLE);
       }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A click looks up the row's holder by adapter position. If that row is not currently laid
        // out, the lookup returns null and the click is ignored.
        voiceAdapter = new VoiceAdapter(context, resourceDTOs, new VoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String playUrl = Global.getVoiceFullUrl(resourceDTOs.get(position).getUrl());
                VoiceAdapter.ChildHolder childHolder = (VoiceAdapter.ChildHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (childHolder != null) {
                    processVoiceClick(childHolder, playUrl);
                }
            }
        });
        recyclerView.setAdapter(voiceAdapter);
        voiceAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping the row that is already playing stops it and returns, so the tap works as a toggle.
     * If that row's player is playing a different URL, it is stopped and the tapped URL starts
     * instead. For example, a second tap on the same voice only stops it, while a tap on another
     * voice stops the first and plays the new one.
     */
    private void processVoiceClick(VoiceAdapter.ChildHolder childHolderTag, String playUrl) {
        if (childHolderTag.voicePlayer.isPlaying()) {
            childHolderTag.voicePlayer.stop();
            childHolderTag.stopVoicePlayAnimation();
            if (playUrl.equals(childHolderTag.voicePlayer.getRealUrl()))
                return;
        }

        // The completion listener stops the animation when the clip ends by itself. The animation
        // is started after play is called.
        childHolderTag.voicePlayer.play(playUrl, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                childHolderTag.stopVoicePlayAnimation();
            }
        });
        childHolderTag.startVoicePlayAnimation();
    }


}
