/*
 * Shows the details of one homework in a popup: a title with school and class, the time range from
 * assignment to end, a picture preview, optional text and a list of voice messages. The WorkDTO
 * comes lazily from Global, taking the error-question work or the corrected work by the
 * isErrorWork flag, and the constructor fills each section from it in turn. Tapping the preview
 * opens the picture browser with all attachments, and tapping a voice row plays or stops it.
 * Dismissing the popup stops playback.
 */
package com.teltator.guardian.popwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvito.flashcorrect.basemodule.dto.ResourceDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.PicturesBrowseActivity;
import com.teltator.guardian.adapter.VoiceAdapter;
import com.teltator.guardian.util.StringUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.view.voice.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情弹窗
 * 
 */
public class WorkDetailsPopWindow extends BasePopWindow {
	private RecyclerView recyclerView;
	private TextView tvTitle;
	private TextView tvTime;
	private RelativeLayout rlPictures;
	private TextView tvPictureCount;
	private ImageView ivPicture;
	private TextView tvContent;
	
	private Activity context;
	private boolean isErrorWork;
	private WorkDTO workDTO;
	private VoiceAdapter voiceAdapter;

	public WorkDetailsPopWindow(Activity context,View anchor,int width,int height,boolean isErrorWork) {
		super(context,anchor);
		this.context = context;
		this.isErrorWork = isErrorWork;
		this.getPopupWindow().setWidth(width);	
		this.getPopupWindow().setHeight(height);
		this.getPopupWindow().setOutsideTouchable(false);// 设置外面不可点击
		this.getPopupWindow().setFocusable(false);// 不获取焦点
		
		initTitle();
		initPictures();
		
		// The text view is hidden entirely when the message is null or empty, so no blank line is
		// left in the layout.
		String txtMessage = getWorkDTO().getTxtMessage();
		if(TextUtils.isEmpty(txtMessage)){
			tvContent.setVisibility(View.GONE);
		}else{
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(txtMessage);
		}
		
		initVoices();
	}

	@Override
	public void popWinDismiss() {
		super.popWinDismiss();
		
		// Any voice still playing on the shared VoicePlayer is stopped once the popup goes away,
		// so the audio does not outlive the window.
		VoicePlayer.getInstance(context).stop();
	}

	@Override
	public void initView() {
		tvTitle = mPopView.findViewById(R.id.tvTitle);
		tvTime = mPopView.findViewById(R.id.tvTime);
		rlPictures = mPopView.findViewById(R.id.rlPictures);
		tvPictureCount = mPopView.findViewById(R.id.tvPictureCount);
		ivPicture = mPopView.findViewById(R.id.ivPicture);
		tvContent = mPopView.findViewById(R.id.tvContent);
		
		recyclerView = mPopView.findViewById(R.id.recyclerView);
	}

	@Override
	public void initEvent() {
		rlPictures.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			
			// All attachments are mapped to full image URLs in list order and the browser opens at
			// index 0, so it starts on the same first picture shown as the preview.
			List<String> pictureUrls = new ArrayList<>();
			for(ResourceDTO resourceDTO:getWorkDTO().getAttachments()){
				pictureUrls.add(Global.getWorkImgFullUrl(resourceDTO.getUrl()));
			}
			
			PicturesBrowseActivity.startMe(context,0,pictureUrls, false);
		});
	}

	@Override
	public void initData() {
		
	}

	private void initTitle() {
		if(getWorkDTO() == null){
			return;
		}
		
		// The title is the school name and the class name joined by one space.
		String title = String.format("%s %s", getWorkDTO().getSchoolName(),getWorkDTO().getClassName());
		tvTitle.setText(title);
		
		// Both times go through StringUtils.formatChineseShortTime and are joined with 至 to show
		// the range from the assign time to the end time.
		String time = String.format("%s 至 %s", StringUtils.formatChineseShortTime(getWorkDTO().getAssignTime()),StringUtils.formatChineseShortTime(getWorkDTO().getEndTime()));
		tvTime.setText(time);
	}

	private void initPictures() {
		List<ResourceDTO> resourceDTOs = getWorkDTO().getAttachments();
		if(resourceDTOs == null || resourceDTOs.size() == 0){
			rlPictures.setVisibility(View.GONE);
			return;
		}else{
			rlPictures.setVisibility(View.VISIBLE);
		}
		
		// The preview uses only the first attachment, requested as a thumbnail of 300 by 200 dp
		// converted to pixels for this screen. centerCrop then fills the ImageView.
		String pictureUrl = Global.getImgThumbFullUrl(resourceDTOs.get(0).getUrl(), UiUtils.dip2px(context,300), UiUtils.dip2px(context,200));
		Glide.with(context)
		.applyDefaultRequestOptions(Global.glideOptions)
		.load(pictureUrl)
		.centerCrop()
		.into(ivPicture);
		
		// The count label appears only with two or more pictures; with three attachments it reads
		// 共3张.
		if(resourceDTOs.size() == 1){
			tvPictureCount.setVisibility(View.GONE);
		}else{
			tvPictureCount.setVisibility(View.VISIBLE);
			tvPictureCount.setText(String.format("共%d张", resourceDTOs.size()));
		}
		
		//预加载所有图片，缓存到磁盘
		for(ResourceDTO resourceDTO:resourceDTOs){
			// Each full-size URL is preloaded with DiskCacheStrategy.RESOURCE, so the decoded
			// images are kept on disk before the user opens the picture browser.
			String fullUrl = Global.getWorkImgFullUrl(resourceDTO.getUrl());
			Glide.with(context)
			.applyDefaultRequestOptions(Global.glideOptions)
			.load(fullUrl)
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.preload();
		}
	}
	
	private void initVoices() {
		if(getWorkDTO() == null){
			return;
		}
		
		final List<ResourceDTO> resourceDTOs = getWorkDTO().getVoiceMessages();
		// With no voice list, the RecyclerView gets no layout manager or adapter and stays empty.
		// An empty list still creates the adapter with no rows.
		if(resourceDTOs == null){
			return;
		}
		
		LinearLayoutManager manager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(manager);
		
		voiceAdapter = new VoiceAdapter(context, resourceDTOs,new VoiceAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				String fullUrl = Global.getVoiceFullUrl(resourceDTOs.get(position).getUrl());
				// The holder is looked up by adapter position. It is null when that row has no
				// bound view, and the click is then ignored.
				VoiceAdapter.ChildHolder holder = (VoiceAdapter.ChildHolder) recyclerView.findViewHolderForAdapterPosition(position);
				if(holder == null){
					return;
				}
				processVoiceClick(holder, fullUrl);
			}
		});
		recyclerView.setAdapter(voiceAdapter);
		
		voiceAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 播放语音及控制语音动画
	 */
	private void processVoiceClick(VoiceAdapter.ChildHolder holder, String url) {
		if (holder.voicePlayer.isPlaying()) {//正在播放时先停止播放及动画，点击的是同一条语音则不再重新播放
			holder.voicePlayer.stop();
			holder.stopVoicePlayAnimation();
			if (url.equals(holder.voicePlayer.getRealUrl())) {
				return;
			}
		}

		// The completion callback stops the animation when playback ends by itself, so the
		// animation ends with the audio.
		holder.voicePlayer.play(url,player-> holder.stopVoicePlayAnimation());
		holder.startVoicePlayAnimation();
	}

	public WorkDTO getWorkDTO() {
		// The WorkDTO is read from Global on the first call and cached, so later changes to
		// Global.currentErrorQuestionWorkDTO or Global.currentCorrectedWorkDTO are not seen. If
		// the chosen Global field is null, it is read again on the next call.
		if(workDTO == null){
			if(isErrorWork){
				workDTO = Global.currentErrorQuestionWorkDTO;
			}else{
				workDTO = Global.currentCorrectedWorkDTO;
			}
		}
		
		return workDTO;
	}

	public void showPopMessage(View parent){
		showAtLocation(parent, Gravity.CENTER, 0,0);
	}

	public void showPopMessage(View parent,int gravity){
		showAtLocation(parent, gravity, 0,0);
	}

	public void hidePopMessage(){
		hidePopWin();
	}
	
	@Override
	public int getLayoutById() {
		return R.layout.pop_work_details;
	}
}
