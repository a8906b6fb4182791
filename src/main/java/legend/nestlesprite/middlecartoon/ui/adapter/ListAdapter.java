/*
 * Reuses VideoAdapter unchanged with its item_video layout, so rows bind and open videos exactly
 * as they do there.
 */
package legend.nestlesprite.middlecartoon.ui.adapter;

import android.content.Context;

import java.util.List;

import legend.nestlesprite.middlecartoon.model.pojo.Video;

/**
 * The videos of one category, shown and opened like VideoAdapter's rows.
 */
public class ListAdapter extends VideoAdapter {

    public ListAdapter(Context context, List<Video> videos) {
        super(context, videos);
    }
}
