/*
 * The control layer of the player, built on playerbase's covers. onReceiverBind finds the views
 * and turns taps into receiver events or pause and resume requests. onPlayerEvent tracks whether
 * playback is running, which sets the play icon and decides what the next tap does. When a data
 * source is set, the source is stored in the group value and its extras fill in the name, page,
 * image and voice buttons. The top bar is shown or hidden from the group value each time the cover
 * is attached.
 */
package com.teltator.guardian.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.teltator.guardian.R;

import java.util.HashMap;

/**
 * 播放控制层：顶部返回、名称、序号和列表，底部播放暂停、图片、语音和横竖屏切换
 */
public class ControllerCover extends BaseCover {
    private View llTop;
    private TextView tvName;
    private TextView tvPage;
    private ImageView ivPlay;
    private ImageView ivImage;
    private ImageView ivVoice;
    /**
     * This flag mirrors the last player event rather than querying the player, and it decides
     * whether the play button pauses or resumes.
     */
    private boolean playing;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    public int getCoverLevel() {
        // Places this cover in playerbase's medium level at priority 10, which sets how it stacks
        // against the other covers.
        return levelMedium(10);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_controller_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        llTop = findViewById(R.id.cover_player_controller_top);
        tvName = findViewById(R.id.cover_player_controller_name);
        tvPage = findViewById(R.id.cover_player_controller_page);
        ivPlay = findViewById(R.id.cover_player_controller_play);
        ivImage = findViewById(R.id.cover_player_controller_image);
        ivVoice = findViewById(R.id.cover_player_controller_voice);
        // The back, list, screen, image and voice taps only send these codes to the other
        // receivers; this cover's own onReceiverEvent does nothing, so the codes must match what
        // the handling side checks for.
        findViewById(R.id.cover_player_controller_back).setOnClickListener(v -> notifyReceiverEvent(-100, null));
        findViewById(R.id.cover_player_controller_list_top).setOnClickListener(v -> notifyReceiverEvent(105, null));
        findViewById(R.id.cover_player_controller_screen).setOnClickListener(v -> notifyReceiverEvent(-104, null));
        ivImage.setOnClickListener(v -> notifyReceiverEvent(107, null));
        ivVoice.setOnClickListener(v -> notifyReceiverEvent(108, null));
        // Before the first start or resume event the flag is false, so the first tap requests a
        // resume.
        ivPlay.setOnClickListener(v -> {
            if (playing) {
                requestPause(null);
            } else {
                requestResume(null);
            }
        });
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // This is read on every attach, so the screen must set "controller_top_enable" in the
        // group value before the cover is shown.
        llTop.setVisibility(getGroupValue().getBoolean("controller_top_enable") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // The source is stored under "data_source" before the views are filled.
                DataSource dataSource = (DataSource) bundle.getSerializable(OnPlayerEventListener.KEY_DATA_SOURCE);
                // The complete cover reads the source from the group.
                getGroupValue().putObject("data_source", dataSource);
                showExtras(dataSource);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_RESUME:
                setPlaying(true);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE:
            case OnPlayerEventListener.PLAYER_EVENT_ON_STOP:
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE:
                setPlaying(false);
                break;
            default:
                break;
        }
    }

    /**
     * The image is the action a tap will take: while playing, it shows the stop icon.
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        ivPlay.setImageResource(playing ? R.mipmap.icon_play_stop : R.mipmap.icon_play_start);
    }

    /**
     * The source's extras: its name, its place in the list ("2/5"), and whether the question also
     * has images and voices ("true" or "false"); a missing flag leaves its button as it was.
     */
    private void showExtras(DataSource dataSource) {
        // A null source or a source without extras leaves every view as it was.
        HashMap<String, String> extra = dataSource == null ? null : dataSource.getExtra();
        if (extra == null) {
            return;
        }
        // Unlike the image and voice flags, a missing name or page key sets null, which clears
        // that text.
        tvName.setText(extra.get("name"));
        tvPage.setText(extra.get("page"));
        if (extra.containsKey("image")) {
            // Only the exact text "true" shows the image icon; any other value, such as "TRUE" or
            // "1", shows the none icon.
            ivImage.setImageResource("true".equals(extra.get("image")) ? R.mipmap.icon_image_details : R.mipmap.icon_image_details_none);
        }
        if (extra.containsKey("voice")) {
            ivVoice.setImageResource("true".equals(extra.get("voice")) ? R.mipmap.icon_voice_details : R.mipmap.icon_voice_details_none);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Any error marks playback as stopped, so the icon shows play and the next tap requests a
        // resume.
        setPlaying(false);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
