package top.horsttop.exoplayer.ui;

import android.view.View;

/**
 * Stand-in for the player's control view: only the listener types the screen hands to ExoVideoView.
 */
public class ExoVideoPlaybackControlView {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface ExoClickListener {
        boolean onClick(View view, boolean isPortrait);
    }

    /**
     * 0 is portrait, 1 is landscape.
     */
    public interface OrientationListener {
        void onOrientationChange(int orientation);
    }
}
