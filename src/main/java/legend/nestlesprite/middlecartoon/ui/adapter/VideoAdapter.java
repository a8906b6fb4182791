/*
 * Binds a list of Video objects to cells built from one layout: item_video by default, or another
 * layout given by a subclass such as SmallVideoAdapter. VideoViewHolder does both the binding and
 * the tap handling, which lets FindAdapter reuse it for its own video rows. A tap goes through
 * openVideo, which checks GenApplication.sUid at tap time and opens either login or the detail
 * screen. The list is kept by reference and read on each bind.
 */
package legend.nestlesprite.middlecartoon.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.activity.DetailActivity;
import legend.nestlesprite.middlecartoon.ui.activity.LoginActivity;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

/**
 * Lists videos as rows of cover, title and intro; tapping one opens its detail screen, or login
 * when nobody is logged in.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context mContext;
    private List<Video> videos;
    /**
     * Inflated for every cell. The holder finds its views in it by id.
     */
    private int mLayoutId;

    /**
     * The context must be an Activity, since a tap starts a screen from it.
     */
    public VideoAdapter(Context context, List<Video> videos) {
        this(context, videos, R.layout.item_video);
    }

    /**
     * Cells of the given layout, which holds img_cover, txt_title and, optionally, txt_intro.
     */
    protected VideoAdapter(Context context, List<Video> videos, int layoutId) {
        this.mContext = context;
        this.videos = videos;
        this.mLayoutId = layoutId;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All cells share one view type, so one layout id serves every position.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(mContext, videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Same as a tap in SearchAdapter: signed out gives a tip and the login screen, otherwise the
     * detail screen gets the video under "video".
     */
    static void openVideo(Context context, View view, Video video) {
        // A uid of 0 counts as signed out. The check runs at tap time, so signing in later changes
        // where the same cell leads without a rebind.
        if (GenApplication.sUid == 0) {
            CommonUtil.showToastTip("您还未登录，请登录后再操作");
            // The login screen gets a null bundle, so the tapped video is not passed on to it.
            CommonUtil.startActivity((Activity) context, view, LoginActivity.class, null);
        } else {
            Bundle bundle = new Bundle();
            // The video travels as a Parcelable, so DetailActivity reads it back from its extras
            // under the same key.
            bundle.putParcelable("video", video);
            CommonUtil.startActivity((Activity) context, view, DetailActivity.class, bundle);
        }
    }

    /**
     * Holds a video cell: item_video, or item_small_video, which has no intro.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCover;
        TextView txtTitle;
        /**
         * Stays null when the layout has no txt_intro, because findViewById returns null for a
         * missing id.
         */
        TextView txtIntro;

        VideoViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_cover);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtIntro = itemView.findViewById(R.id.txt_intro);
        }

        void bind(final Context context, final Video video) {
            txtTitle.setText(video.getTitle());
            // This guard serves layouts without an intro view, such as item_small_video.
            if (txtIntro != null) {
                txtIntro.setText(video.getIntro());
            }
            // Glide ties the load to the context. Loading into a recycled ImageView replaces the
            // request previously made for that view.
            Glide.with(context).load(video.getCover()).into(imgCover);
            // Replaced on each bind so a recycled holder opens the video it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(context, v, video);
                }
            });
        }
    }
}
