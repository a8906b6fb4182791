/*
 * Lays out the recommendation page as two or three rows built from one Recommend. Row 0 is a
 * banner carousel and row 1 a two-column grid of up to four videos with its heading shown. Row 2,
 * present only with five or more videos, is a vertical list of the rest. Row 0 gets its banner
 * only when a header view was set before that row's holder is created. Banner taps need a non-zero
 * GenApplication.sUid and then either post a BannerVideoEvent or open WebActivity; otherwise they
 * go to LoginActivity.
 */
package legend.nestlesprite.middlecartoon.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.event.BannerVideoEvent;
import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Recommend;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.ui.activity.LoginActivity;
import legend.nestlesprite.middlecartoon.ui.activity.WebActivity;
import legend.nestlesprite.middlecartoon.ui.widget.BannerLayout;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

public class RecAdapter extends RecyclerView.Adapter<RecAdapter.RecViewHolder> {

    private List<Banner> banners;
    private List<Video> videos;
    private View mHeaderView;
    private Context mContext;


    public RecAdapter(Context context, Recommend recommend) {
        this.mContext = context;
        this.banners = recommend.getBanners();
        this.videos = recommend.getVideos();
    }

    /**
     * The stored view becomes row 0's item view as it is; onCreateViewHolder reads it, so it must
     * be set before row 0 is created.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 has type 0; rows 1 and 2 share type 1, so a holder may be recycled
        // between them.
        return position==0 ? 0 : 1;
    }


    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecViewHolder holder = null;
        // With no header set, row 0 falls back to the item_recommend layout, and its holder has no
        // banner.
        if (mHeaderView != null && viewType == 0) {
            holder = new RecViewHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend, parent,false);
            holder = new RecViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            //幻灯片
            if (!banners.isEmpty()) {
                List<String> urls = new ArrayList<>();
                // The banners shown, in the order of urls, so a tapped position finds its banner.
                final List<Banner> shownBanners = new ArrayList<>();
                // Banners with an empty cover are skipped: for A, B with no cover, and C, urls is
                // [A, C], and a tap at position 1 opens C.
                for (int i=0; i<banners.size();i++) {
                    if (!TextUtils.isEmpty(banners.get(i).getCover())) {
                        urls.add(banners.get(i).getCover());
                        shownBanners.add(banners.get(i));
                    }
                }
                holder.banner.setViewUrls(urls);
                holder.banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A zero sUid shows a toast and opens LoginActivity; the tapped banner is
                        // not opened.
                        if (GenApplication.sUid == 0) {
                            CommonUtil.showToastTip("您还未登录，请登录后再操作");
                            // mContext is cast to Activity, so the adapter must be built with an
                            // Activity context.
                            CommonUtil.startActivity((Activity) mContext, holder.banner, LoginActivity.class, null);
                        } else {
                            Banner banner = shownBanners.get(position);
                            // Target type 1 posts the target id as a BannerVideoEvent, type 0
                            // opens WebActivity with extra as its url, and any other value does
                            // nothing.
                            switch (banner.getTargetType()){
                                case 1:
                                    BannerVideoEvent event = new BannerVideoEvent();
                                    event.setId(banner.getTargetId());
                                    AppService.getBus().post(event);
                                    break;
                                case 0:
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", banner.getExtra());
                                    CommonUtil.startActivity((Activity) mContext, holder.banner, WebActivity.class, bundle);
                                    break;
                            }
                        }
                    }
                });
            }
        } else {
            // Non-header rows are filled by position, not by view type.
            switch (position) {
                case 1:
                    //推荐
                    if (videos.size() > 0) {
                        // Row 2 hides this heading, so a holder recycled from row 2 would stay
                        // hidden unless the heading is shown again here.
                        holder.llTop.setVisibility(View.VISIBLE);
                        List<Video> realVideos = new ArrayList<>();
                        // Takes at most the first four videos: 3 videos give 3, 4 give all 4
                        // through this branch, and 7 give indices 0 to 3.
                        if (videos.size() < 5) {
                            for (int i=0; i<videos.size(); i++) {
                                realVideos.add(videos.get(i));
                            }
                        } else {
                            for (int i=0; i<4; i++) {
                                realVideos.add(videos.get(i));
                            }
                        }
                        SmallVideoAdapter videoAdapter = new SmallVideoAdapter(mContext,realVideos);
                        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                        holder.recyclerView.setLayoutManager(layoutManager);
                        holder.recyclerView.setAdapter(videoAdapter);
                    }
                    break;
                case 2:
                    // The list holds everything from index 4 on; 7 videos give indices 4, 5 and 6.
                    if (videos.size() > 4) {
                        List<Video> realVideos = new ArrayList<>();
                        for (int i=4; i<videos.size(); i++) {
                            realVideos.add(videos.get(i));
                        }
                        holder.llTop.setVisibility(View.GONE);
                        VideoAdapter videoAdapter = new VideoAdapter(mContext,realVideos);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        holder.recyclerView.setLayoutManager(layoutManager);
                        holder.recyclerView.setAdapter(videoAdapter);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Header plus grid below five videos, with the list row added from five on; with exactly 5
        // videos the list row shows one video.
        return videos.size() < 5 ? 2 : 3;
    }

    class RecViewHolder extends RecyclerView.ViewHolder {
        BannerLayout banner;
        RecyclerView recyclerView;
        LinearLayout llTop;

        public RecViewHolder(View itemView) {
            super(itemView);
            // Comparing with mHeaderView by identity tells the header apart, so only it gets
            // banner, and the other rows get recycler and llTop.
            if (itemView == mHeaderView) {
                banner = itemView.findViewById(R.id.banner);
            } else {
                recyclerView = itemView.findViewById(R.id.recycler);
                llTop = itemView.findViewById(R.id.llhead);
            }
        }


    }
}
