/*
 * Video player frame that stacks a VideoView, a hidden loading spinner and a control bar that can
 * be swapped out. The constructor builds the video and spinner and creates the click and seek
 * listeners, each of which is handed this view. applyDisplayMode picks an icon set, inflates a
 * horizontal or vertical controller and syncs its seek bar, time labels and play, fullscreen and
 * mute icons with the public state fields (duration, isPlaying, isFullScreen). In mode 3 it also
 * adds a close button. onConfigurationChanged resizes the video for the new orientation and then
 * reapplies mode 4 or 3.
 */
package com.calvotro.clover_app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calvotro.myweek.VideoClickListener;
import com.calvotro.myweek.VideoSeekBarListener;
import com.calvotro.myweek.CalendarHelper;
import com.calvotro.myweek.ScreenUtils;
import com.calvotro.myweek.R;
import com.calvotro.myweek.ViewInsetsHelper;
import com.calvotro.myweek.VideoViewHelper;
import com.calvotro.myweek.ViewCompatHelper;
import com.calvotro.myweek.CommonViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.WeakHashMap;

public class CSVideoView extends FrameLayout {

    public final VideoView videoView;
    public final ProgressBar loadingBar;
    public ViewGroup controlView;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageView playImage;
    public ImageView muteImage;
    public ImageView fullImage;
    public ImageView closeImage;

    /**
     * Duration in milliseconds: the seek bar divides it by 1000 and the time label formats it as a
     * Date.
     */
    public int duration = 0;
    public boolean controlsHidden = false;
    public boolean isSeeking = false;

    public final VideoClickListener clickListener;

    public boolean isPlaying = false;
    public boolean isFullScreen;

    /**
     * Starts at 1, so a first applyDisplayMode call with mode 1 returns at the equality check and
     * inflates no controller.
     */
    public int displayMode = 1;
    public int pendingMode = 1;

    /**
     * Drawable ids for the control icons; applyDisplayMode fills them with the small set for mode
     * 2 and the regular set for every other mode.
     */
    public int playIconRes;
    public int pauseIconRes;
    public int unmuteIconRes;
    public int muteIconRes;
    public int fullscreenIconRes;
    public int unfullscreenIconRes;

    /**
     * Formats elapsed time as minutes:seconds. Minutes wrap at the hour, so 3,700,000 ms prints as
     * "01:40".
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    public final VideoSeekBarListener seekListener;

    public final VideoViewHelper viewHelper = new VideoViewHelper(this);

    /**
     * No controller is added here; the control bar only appears once applyDisplayMode switches to
     * a mode other than the current displayMode.
     */
    public CSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(true);
        setClipChildren(true);
        // The formatter prints durations, so no zone offset may shift them.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        videoView = new VideoView(context);
        // Full width with wrapped height, centered; onConfigurationChanged swaps these dimensions
        // in landscape.
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(videoParams);

        CalendarHelper insetsListener = new CalendarHelper(this, 11);
        WeakHashMap viewMap = ViewCompatHelper.viewMap;
        ViewInsetsHelper.setInsetsListener(this, insetsListener);
        setOnClickListener(new VideoClickListener(this, 0));

        // click listener

        clickListener = new VideoClickListener(this, 1);
        seekListener = new VideoSeekBarListener(this);

        // The spinner is built indeterminate and GONE, so nothing in this class shows it.
        loadingBar = new ProgressBar(context);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(loadingParams);
        loadingBar.setIndeterminate(true);
        loadingBar.setVisibility(View.GONE);

        setBackgroundColor(Color.BLACK);

        addView(videoView);
        addView(loadingBar);
    }

    /**
     * The icon ids are refreshed on every call, even when the mode is unchanged and the method
     * returns early.
     */
    public final void applyDisplayMode(Context context, int mode) {
        boolean small = mode == 2;
        if (small) {
            playIconRes = R.drawable.cs_ic_play_small;
            pauseIconRes = R.drawable.cs_ic_pause_small;
            unmuteIconRes = R.drawable.cs_ic_voice_unmute_small;
            muteIconRes = R.drawable.cs_ic_voice_mute_small;
            fullscreenIconRes = R.drawable.cs_ic_fullscreen_small;
            unfullscreenIconRes = R.drawable.cs_ic_unfull_small;


        } else {
            playIconRes = R.drawable.cs_ic_play;
            pauseIconRes = R.drawable.cs_ic_pause;
            unmuteIconRes = R.drawable.cs_ic_voice_unmute;
            muteIconRes = R.drawable.cs_ic_voice_mute;
            fullscreenIconRes = R.drawable.cs_ic_fullscreen;
            unfullscreenIconRes = R.drawable.cs_ic_unfull;
        }

        if (displayMode == mode) return;
        displayMode = mode;

        // The old controller is detached before the hidden check, so while controlsHidden is set a
        // mode change leaves no controller at all. Because displayMode is already updated, calling
        // again with the same mode stays controller-less until the mode changes.
        if (controlView != null) {
            removeView(controlView);
            controlView = null;
        }

        if (controlsHidden) return;

        // Layout choice follows the index that CommonViewUtils.modeIndex returns for the mode, not
        // the raw mode: indices 1 and 3 share the horizontal layout and 2 uses the vertical one.
        int displayState = CommonViewUtils.modeIndex(mode);
        if (displayState == 1) {
            controlView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_horizontal, null);
        } else if (displayState == 2) {
            controlView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_vertical, null);
        } else if (displayState == 3) {
            controlView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_horizontal, null);
        }

        seekBar = controlView.findViewById(R.id.cs_seek_bar);
        currentTimeText = controlView.findViewById(R.id.cs_text_current);
        totalTimeText = controlView.findViewById(R.id.cs_text_total);
        // Mode 2 hides both time labels and nulls their fields, which is why the total-time update
        // below checks for null.
        if (mode == 2) {
            currentTimeText.setVisibility(GONE);
            totalTimeText.setVisibility(GONE);
            currentTimeText = null;
            totalTimeText = null;
        }else {
            currentTimeText.setVisibility(VISIBLE);
            totalTimeText.setVisibility(VISIBLE);
        }
        playImage = controlView.findViewById(R.id.cs_image_play);
        muteImage = controlView.findViewById(R.id.cs_image_mute);
        fullImage = controlView.findViewById(R.id.cs_image_full);

        seekBar.setOnSeekBarChangeListener(seekListener);

        // The seek bar counts whole seconds. For duration 95000 the max is 95, the progress is the
        // current position divided by 1000, and the total label reads "01:35". With duration 0 the
        // bar keeps its defaults.
        if (duration > 0) {
            seekBar.setMax(duration / 1000);
            seekBar.setProgress(videoView.getCurrentPosition() / 1000);
            if (totalTimeText != null) totalTimeText.setText(timeFormat.format(new Date(duration)));
        }

        // The play button shows pause while playing and play otherwise.
        playImage.setImageDrawable(getResources().getDrawable(isPlaying ? pauseIconRes : playIconRes));
        fullImage.setImageDrawable(getResources().getDrawable(isFullScreen ? unfullscreenIconRes : fullscreenIconRes));

        // The mute icon reflects whether the music stream's volume is zero, not any per-video mute
        // state.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            muteImage.setImageDrawable(getResources().getDrawable(
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? muteIconRes : unmuteIconRes
            ));
        }

        playImage.setOnClickListener(clickListener);
        muteImage.setOnClickListener(clickListener);
        fullImage.setOnClickListener(clickListener);

        // The new controller is tagged but not yet attached, so this lookup finds any earlier
        // tagged controller still in the frame and removes it before the new one is added.
        controlView.setTag("CONTROLVIEWTAG");
        if (findViewWithTag("CONTROLVIEWTAG") != null) {
            removeView(findViewWithTag("CONTROLVIEWTAG"));
        }

        // The controller is anchored to the bottom with 16dp margins on the left, right and
        // bottom.
        FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dpToPx(16.0f);
        controlParams.leftMargin = margin;
        controlParams.rightMargin = margin;
        controlParams.bottomMargin = margin;
        controlParams.gravity = Gravity.BOTTOM;
        addView(controlView, controlParams);

        // The close button is created once and reused on later mode-3 calls; other modes detach it
        // again.
        if (mode == 3) {
            if (closeImage == null) {
                closeImage = new ImageView(context);
                closeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cs_ic_close));
                int d16 = ScreenUtils.dpToPx(16.0f);
                closeImage.setPadding(d16, d16, d16, d16);
                closeImage.setOnClickListener(new VideoClickListener(this, 2));

                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Requires the view's context to be an Activity, since the cast is unchecked.
                Activity activity = (Activity) getContext();
                Rect contentViewRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(contentViewRect);
                // The top margin equals the top of the window's visible display frame, which keeps
                // the button below any system bar that occupies that strip.
                closeParams.topMargin = contentViewRect.top;
                closeImage.setLayoutParams(closeParams);
            }
            addView(closeImage);
        } else if (closeImage != null) {
            removeView(closeImage);
        }
    }

    /**
     * Orientation is read from the current resources rather than from the passed config. Portrait
     * re-adds the close button through applyDisplayMode(3), because mode 4 removed it.
     */
    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // In landscape the video fills the height, keeps its aspect in width, and the controls
        // switch to mode 4.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.requestLayout();
            if (closeImage != null) closeImage.setVisibility(GONE);
            applyDisplayMode(getContext(), 4);
        } else {
            videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.requestLayout();
            if (closeImage != null) closeImage.setVisibility(VISIBLE);
            applyDisplayMode(getContext(), 3);
        }
    }
}
