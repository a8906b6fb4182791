/*
 * Glide module that replaces the default disk cache with one in the app's internal cache directory
 * and registers no extra components.
 */
package legend.nestlesprite.middlecartoon.util.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * 配置Glide的磁盘缓存大小，缓存到应用内部缓存目录
 */
public class GlideConfig implements GlideModule{
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The size limit is 100,000,000 bytes (decimal, not 100 MiB), kept under the image_glide
        // subfolder.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_glide", 100 * 1000 * 1000));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
