// Stand-in for PlayerBase's ExoPlayer decoder (com.kk.taurus.exoplayer), which no registry here serves:
// the decoder that BaseVideoView creates from the default plan; it hands playback to android.media.MediaPlayer.
package com.kk.taurus.exoplayer;

import android.media.MediaPlayer;

public class ExoMediaPlayer extends MediaPlayer {
}
