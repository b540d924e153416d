/*
 * Application class that builds its AppContainer at process start and, as Coil's
 * SingletonImageLoader.Factory, assembles the ImageLoader from a builder given two
 * ImageCacheInitializers and two dispatchers taken from Dispatchers.Default.
 */
package com.cyteren.anima;

import E2.ImageCacheInitializer;

import android.app.Application;
import android.content.Context;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;
import coil3.request.CachePolicy;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import y2.AppContainer;

public final class AnimaApp extends Application implements SingletonImageLoader.Factory {
    public static final int INITIAL_VALUE = 0;
    public AppContainer container;
    public boolean initialized;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() so the component is built from an already initialized
        // application.
        this.container = new AppContainer(this);
    }

    @Override
    public final ImageLoader newImageLoader(Context context) {
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.memoryCache(new ImageCacheInitializer(11, context));
        builder.diskCache(new ImageCacheInitializer(12, this));
        builder.networkCachePolicy(CachePolicy.ENABLED);
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        // Dispatchers limited to 3 and 4 parallel tasks
        CoroutineDispatcher limitedDispatcher = scheduler.limitedParallelism(3, null);
        builder.decoderCoroutineContext(limitedDispatcher);
        CoroutineDispatcher largerDispatcher = scheduler.limitedParallelism(4, null);
        builder.fetcherCoroutineContext(largerDispatcher);
        return builder.build();
    }
}
