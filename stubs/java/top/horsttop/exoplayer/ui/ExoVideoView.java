/*
 * play() stores the source, sets playing and reports VISIBLE. resume() restarts only while a
 * source is held, so not after releaseSelfPlayer(). Back and full-screen listeners are stored but
 * never called.
 */
package top.horsttop.exoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ExoPlayer-based video view, which no registry serves. It keeps the media source
 * and the play, pause and orientation state the screen drives; it decodes and shows nothing.
 */
public class ExoVideoView extends FrameLayout {

    private ExoVideoPlaybackControlView.VisibilityListener visibilityListener;
    private ExoVideoPlaybackControlView.ExoClickListener backListener;
    private ExoVideoPlaybackControlView.ExoClickListener fullScreenListener;
    private ExoVideoPlaybackControlView.OrientationListener orientationListener;
    private SimpleMediaSource mediaSource;
    private boolean playing;
    private boolean portrait = true;

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControllerVisibilityListener(ExoVideoPlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setBackListener(ExoVideoPlaybackControlView.ExoClickListener listener) {
        backListener = listener;
    }

    public void setFullScreenListener(ExoVideoPlaybackControlView.ExoClickListener listener) {
        fullScreenListener = listener;
    }

    public void setOrientationListener(ExoVideoPlaybackControlView.OrientationListener listener) {
        orientationListener = listener;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * Switches between portrait (0) and landscape (1) and tells the orientation listener.
     */
    public void toggleControllerOrientation() {
        portrait = !portrait;
        if (orientationListener != null) {
            orientationListener.onOrientationChange(portrait ? 0 : 1);
        }
    }

    public void play(SimpleMediaSource source) {
        mediaSource = source;
        playing = true;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(VISIBLE);
        }
    }

    public void resume() {
        playing = mediaSource != null;
    }

    public void pause() {
        playing = false;
    }

    public void releaseSelfPlayer() {
        playing = false;
        mediaSource = null;
    }
}
