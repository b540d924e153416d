/*
 * The app's lazy initializers for Coil's caches, handed to ImageLoader.Builder by AnimaApp:
 * 11 builds the memory cache from the context, 12 the disk cache in the app's cache dir.
 */
package E2;

import android.content.Context;

import coil3.disk.DiskCache;
import coil3.memory.MemoryCache;

import java.io.File;

import kotlin.jvm.functions.Function0;

import okio.Path;

public final class ImageCacheInitializer implements Function0 {
    private final int kind;
    private final Context context;

    public ImageCacheInitializer(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object invoke() {
        if (kind == 11) {
            return new MemoryCache.Builder().maxSizePercent(context, 0.25).build();
        }
        File dir = new File(context.getCacheDir(), "image_cache");
        return new DiskCache.Builder().directory(Path.Companion.get(dir)).build();
    }
}
