/*
 * Once the media player is prepared, applies the view's looping and mute flags, records the
 * duration, hides the loading bar, sets up the controls and sizes the inner video view for the
 * pending scale mode.
 */
package com.calvotro.myweek;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotro.clover_app.CSVideoView;

import java.util.Date;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final CSVideoView view;

    public VideoPreparedListener(CSVideoView cSVideoView) {
        this.view = cSVideoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        CSVideoView cSVideoView = this.view;
        mediaPlayer.setLooping(cSVideoView.isLooping);
        if (cSVideoView.isMuted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
        cSVideoView.duration = cSVideoView.videoView.getDuration();
        View view = cSVideoView.loadingBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (!cSVideoView.controlsHidden) {
            int duration = cSVideoView.duration;
            // A duration of -1 skips the total-time text, the seek bar and both helper messages.
            if (duration != -1) {
                TextView textView = cSVideoView.totalTimeText;
                if (textView != null) {
                    textView.setText(cSVideoView.timeFormat.format(new Date(duration)));
                }
                // The seek bar counts whole seconds: 95,500 ms gives a maximum of 95.
                cSVideoView.seekBar.setMax(duration / 1000);
                cSVideoView.viewHelper.sendEmptyMessage(1);
                cSVideoView.viewHelper.sendEmptyMessageDelayed(2, 5000L);
            }
        }
        float videoRatio = ((float) mediaPlayer.getVideoWidth()) / mediaPlayer.getVideoHeight();
        float viewRatio = ((float) cSVideoView.getMeasuredWidth()) / cSVideoView.getMeasuredHeight();
        int mode = CommonViewUtils.ordinal(cSVideoView.pendingMode);
        // Mode 0 fits the video inside the view: a 1920x1080 video (ratio 1.78) in a 1080x1920
        // view (ratio 0.56) takes the full width and a height of 1080/1.78 = 607. Mode 1 fills the
        // view instead, giving a width of 1920*1.78 = 3413 at full height. Any other mode
        // stretches the video to match the parent both ways.
        FrameLayout.LayoutParams layoutParams = mode != 0 ? mode != 1 ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) : videoRatio < viewRatio ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (cSVideoView.getMeasuredWidth() / videoRatio)) : new FrameLayout.LayoutParams((int) (cSVideoView.getMeasuredHeight() * videoRatio), FrameLayout.LayoutParams.MATCH_PARENT) : videoRatio > viewRatio ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (cSVideoView.getMeasuredWidth() / videoRatio)) : new FrameLayout.LayoutParams((int) (cSVideoView.getMeasuredHeight() * videoRatio), FrameLayout.LayoutParams.MATCH_PARENT);
        // Centred, so any overflow is cropped evenly on both sides.
        layoutParams.gravity = Gravity.CENTER;
        cSVideoView.videoView.setLayoutParams(layoutParams);
    }
}
