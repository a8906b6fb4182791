/*
 * Wraps a ViewPager, created in code, that fills the frame and pages through a private copy of a
 * URL list. BannerAdapter makes one centre-cropped ImageView per page, loads its URL with Glide,
 * and passes the page's position to the listener on tap. setViewUrls swaps the URLs and notifies
 * the adapter. getItemPosition reports every old page as gone, so all pages are rebuilt. The
 * listener is optional, and a tap with none set does nothing.
 */
package legend.nestlesprite.middlecartoon.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable row of images, one page per URL; tapping a page reports its position in the URL
 * list.
 */
public class BannerLayout extends FrameLayout {

    private List<String> mUrls = new ArrayList<>();
    private OnBannerItemClickListener mListener;
    /**
     * Field initialisers run before the constructor body, so the adapter already exists when the
     * pager is given it.
     */
    private BannerAdapter mAdapter = new BannerAdapter();

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(mAdapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages; each URL is loaded with Glide.
     */
    public void setViewUrls(List<String> urls) {
        // Copies into the layout's own list, so later changes to the caller's list do not affect
        // the pages. urls must not be null, since addAll would throw.
        mUrls.clear();
        mUrls.addAll(urls);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view per page; the returned view is also the page key, which is why
            // isViewFromObject compares by identity.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is captured at page creation. Because new URLs rebuild
                        // every page, it always matches the index in the current list.
                        mListener.onItemClick(position);
                    }
                }
            });
            Glide.with(getContext()).load(mUrls.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view, so only the pages the pager keeps alive stay in the
            // container.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // New URLs rebuild every page.
            return POSITION_NONE;
        }
    }
}
