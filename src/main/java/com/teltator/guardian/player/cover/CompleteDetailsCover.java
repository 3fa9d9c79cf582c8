/*
 * Shows an end-of-playback overlay for a playerbase video player, with replay, back, list, image
 * and voice buttons. Its visibility is set only through setPlayCompleteState, which also stores
 * the state in the group value "complete_show" that the other receivers in the group share. Player
 * events turn the overlay on when playback completes and off when it starts. Clicks either request
 * a replay or pass numbered receiver events on to other receivers. Each time the cover is
 * attached, the image and voice icons are chosen from the data source's extra map.
 */
package com.teltator.guardian.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltator.guardian.R;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;

import java.util.HashMap;

/**
 * 封面状态监听层
 */
public class CompleteDetailsCover extends BaseCover {
    /**
     * These stay null until onReceiverBind looks them up, so setTitle and the click handler depend
     * on binding having happened first.
     */
    private TextView mReplay;
    private ImageView mImage;
    private ImageView mVoice;
    private ImageView ivBack;
    private ImageView ivList;

    public CompleteDetailsCover(Context context) {
        super(context);
    }

    @Override
    public int getCoverLevel() {
        // Level 20 in the medium band decides how this cover is ordered against the other covers
        // in the group.
        return levelMedium(20);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_complete_modify_details, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();

        // The views are looked up once, from the layout inflated in onCreateCoverView, and all
        // five share one listener that dispatches on the view id.
        mReplay = (TextView) findViewById(R.id.tv_replay);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivList = (ImageView) findViewById(R.id.cover_player_controller_list);
        mImage = (ImageView) findViewById(R.id.cover_player_image);
        mVoice = (ImageView) findViewById(R.id.cover_player_voice);

        mReplay.setOnClickListener(mOnClickListener);
        ivBack.setOnClickListener(mOnClickListener);
        ivList.setOnClickListener(mOnClickListener);
        mImage.setOnClickListener(mOnClickListener);
        mVoice.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Because the flag lives in the shared group value, a cover that is attached again shows
        // itself again if completion was still recorded.
        if (getGroupValue().getBoolean("complete_show")) {
            setPlayCompleteState(true);
        }

        // The cast assumes the group value "data_source" holds a DataSource.
        setTitle((DataSource) getGroupValue().get("data_source"));
    }

    /**
     * If extra is null, both icons are left as they were; otherwise each icon is reset on every
     * call.
     */
    private void setTitle(DataSource dataSource) {
        HashMap<String, String> extra = dataSource.getExtra();
        if(extra != null){
            if(extra.containsKey("image")){
                // Only the exact string "true" turns on the icon; a missing key, an empty value or
                // "True" shows the none icon, since equals is case-sensitive.
                if(!TextUtils.isEmpty(extra.get("image")) && extra.get("image").equals("true")){
                    mImage.setImageResource(R.mipmap.icon_image_details);
                } else {
                    mImage.setImageResource(R.mipmap.icon_image_details_none);
                }
            } else {
                mImage.setImageResource(R.mipmap.icon_image_details_none);
            }
            if(extra.containsKey("voice")){
                if(!TextUtils.isEmpty(extra.get("voice")) && extra.get("voice").equals("true")){
                    mVoice.setImageResource(R.mipmap.icon_voice_details);
                } else {
                    mVoice.setImageResource(R.mipmap.icon_voice_details_none);
                }
            } else {
                mVoice.setImageResource(R.mipmap.icon_voice_details_none);
            }
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Only the view is hidden here; "complete_show" is left as it is, so the next attach can
        // restore the overlay.
        setCoverVisibility(View.GONE);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    private void setPlayCompleteState(boolean complete) {
        // Setting visibility and the shared flag together keeps the two in step.
        setCoverVisibility(complete ? View.VISIBLE : View.GONE);
        getGroupValue().putBoolean("complete_show", complete);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // playback complete
            case -99016:
                setPlayCompleteState(true);
                break;
            // playback (re)started or new data source
            case -99015:
            // Both codes hide the overlay the same way.
            case -99001:
                setPlayCompleteState(false);
                break;
            case R.id.cover_player_image:
                notifyReceiverEvent(107, null);
                break;
            case R.id.cover_player_voice:
                notifyReceiverEvent(108, null);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_replay:
                    // The overlay is hidden right after the replay request, so it does not cover
                    // the restarted video.
                    requestReplay(null);
                    setPlayCompleteState(false);
                    break;
                case R.id.ivBack:
                    // back press event
                    notifyReceiverEvent(-100, null);
                    // Back and list set the flag to true, so the overlay stays visible after
                    // forwarding its event.
                    setPlayCompleteState(true);
                    break;
                case R.id.cover_player_controller_list:
                    notifyReceiverEvent(106, null);
                    setPlayCompleteState(true);
                    break;
                case R.id.cover_player_image:
                    // The image and voice clicks only forward their event and leave the completion
                    // state unchanged.
                    notifyReceiverEvent(107, null);
                    break;
                case R.id.cover_player_voice:
                    notifyReceiverEvent(108, null);
                    break;
                default:
                    break;
            }

        }
    };
}
