/*
 * Lists search results as one title per row. A tap opens LoginActivity with a toast while
 * GenApplication.sUid is 0. Otherwise it opens DetailActivity with the tapped Video in a Bundle
 * under the key "video". Both paths cast mContext to Activity, so the adapter must be built with
 * an Activity context.
 */
package legend.nestlesprite.middlecartoon.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.activity.DetailActivity;
import legend.nestlesprite.middlecartoon.ui.activity.LoginActivity;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * Held by reference; rows follow the caller's list once the adapter is notified.
     */
    private List<Video> videos;
    private Context mContext;

    public SearchAdapter(Context context, List<Video> videos) {
        this.mContext = context;
        this.videos = videos;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_video, parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        holder.txt.setText(videos.get(position).getTitle());
        // The listener is reinstalled on every bind so a recycled row opens the video now at its
        // position.
        holder.onItemClick(videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt)
        TextView txt;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onItemClick(final Video video) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check runs at tap time, so logging in after the row was bound
                    // takes effect without rebinding.
                    if (GenApplication.sUid == 0) {
                        CommonUtil.showToastTip("您还未登录，请登录后再操作");
                        CommonUtil.startActivity((Activity) mContext, v, LoginActivity.class, null);
                    } else {
                        Bundle bundle = new Bundle();
                        // DetailActivity has to read the video back with the same key; Video must
                        // be Parcelable for this call to compile.
                        bundle.putParcelable("video", video);
                        CommonUtil.startActivity((Activity) mContext, v, DetailActivity.class, bundle);
                    }
                }
            });
        }
    }
}
