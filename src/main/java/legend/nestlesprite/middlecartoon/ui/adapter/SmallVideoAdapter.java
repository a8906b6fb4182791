/*
 * Reuses VideoAdapter with the item_small_video layout. That layout has no intro view, so the
 * holder's null check skips the intro and only the cover and title are bound.
 */
package legend.nestlesprite.middlecartoon.ui.adapter;

import android.content.Context;

import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Video;

/**
 * Grid cells of cover and title; a tap opens the video as VideoAdapter does.
 */
public class SmallVideoAdapter extends VideoAdapter {

    public SmallVideoAdapter(Context context, List<Video> videos) {
        super(context, videos, R.layout.item_small_video);
    }
}
