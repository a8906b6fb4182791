package legend.nestlesprite.middlecartoon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Video;

/**
 * Grid cells of cover and title; a tap opens the video as VideoAdapter does.
 */
public class SmallVideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context mContext;
    private List<Video> videos;

    public SmallVideoAdapter(Context context, List<Video> videos) {
        this.mContext = context;
        this.videos = videos;
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_small_video, parent, false);
        return new VideoAdapter.VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.VideoViewHolder holder, int position) {
        holder.bind(mContext, videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
