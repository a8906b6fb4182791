/*
 * Builds the find tab's list from one Find object that has two optional sections, and maps each
 * adapter position to a title, category or video row by counting rows. categoryRows gives the size
 * of the first section to getItemViewType, onBindViewHolder and getItemCount, so all three agree
 * on where the second section begins. Video rows reuse VideoAdapter's holder and its bind.
 * Category rows start VideoListActivity with the category id. Both lists are read on every call,
 * so a change shows once the adapter is notified.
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

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.Category;
import legend.nestlesprite.middlecartoon.model.pojo.Find;
import legend.nestlesprite.middlecartoon.ui.activity.VideoListActivity;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

/**
 * The find tab: a "分类" title and one row per category, then a "最新动画" title and the latest
 * videos. A section with no items is left out with its title. A category tap opens its video
 * list; a video tap behaves as in VideoAdapter.
 */
public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The video type is also the default branch in onCreateViewHolder, so any type other than
     * title or category inflates item_video.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_VIDEO = 2;

    private Context mContext;
    private Find mFind;

    /**
     * Keeps the Find, whose lists are changed in place; the context must be an Activity.
     */
    public FindAdapter(Context context, Find find) {
        this.mContext = context;
        this.mFind = find;
    }

    /**
     * Rows taken by the category section, its title included.
     */
    private int categoryRows() {
        int size = mFind.getCategories().size();
        // Example: 3 categories give 4 rows. An empty list gives 0, so its title is dropped too.
        return size > 0 ? size + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 categories and 2 videos: categoryRows is 4, so position 0 is a title, 1
        // to 3 are categories, 4 is the second title and 5 to 6 are videos. With no categories,
        // categoryRows is 0, and position 0 falls to the second test, which makes it the video
        // title.
        int categoryRows = categoryRows();
        if (position < categoryRows) {
            return position == 0 ? TYPE_TITLE : TYPE_CATEGORY;
        }
        return position == categoryRows ? TYPE_TITLE : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_TITLE:
                return new TextViewHolder(inflater.inflate(R.layout.item_title, parent, false));
            case TYPE_CATEGORY:
                return new TextViewHolder(inflater.inflate(R.layout.item_category, parent, false));
            default:
                return new VideoAdapter.VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int categoryRows = categoryRows();
        switch (getItemViewType(position)) {
            // Position 0 is the category title only when categories exist. Otherwise this row is
            // the video title, whether it sits at 0 or just after the category rows.
            case TYPE_TITLE:
                ((TextViewHolder) holder).txt.setText(position == 0 && categoryRows > 0 ? "分类" : "最新动画");
                break;
            case TYPE_CATEGORY:
                // Subtracting one skips the category title, so position 1 shows category 0.
                final Category category = mFind.getCategories().get(position - 1);
                ((TextViewHolder) holder).txt.setText(category.getName());
                // The listener is set on each bind, so a recycled row opens the category it now
                // shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", category.getId());
                        CommonUtil.startActivity((Activity) mContext, v, VideoListActivity.class, bundle);
                    }
                });
                break;
            // The index skips the category rows and the video title. With 4 category rows,
            // position 5 gives video 0; with no categories, position 1 gives video 0.
            default:
                ((VideoAdapter.VideoViewHolder) holder).bind(mContext,
                        mFind.getVideos().get(position - categoryRows - 1));
                break;
        }
    }

    @Override
    public int getItemCount() {
        int videos = mFind.getVideos().size();
        // Example: 3 categories and 2 videos give 4 + 3 = 7 rows. Two empty lists give 0 rows and
        // no titles.
        return categoryRows() + (videos > 0 ? videos + 1 : 0);
    }

    /**
     * A single-TextView row: a section title or a category name.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView txt;

        TextViewHolder(View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
        }
    }
}
