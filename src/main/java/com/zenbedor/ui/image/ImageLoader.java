package com.zenbedor.ui.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.backends.okhttp.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.OkHttpClient;

/**
 * Helper class for loading and displaying images. Wraps the image pipeline configuration and
 * provides convenience methods for creating the drawee controller, requests and UI elements.
 */
public class ImageLoader {

  /**
   * Cap for the internal small-image cache when the device is very low on space. The external
   * cache uses 10 MB in that state.
   */
  public static final int VERY_LOW_DISK_CACHE_SIZE = 5 * ByteConstants.MB;

  /**
   * The disk cache size that we will allow when the device is low on disk space.
   */
  public static final int LOW_DISK_CACHE_SIZE = 10 * ByteConstants.MB;

  public static final int MEMORY_CACHE_MAX_SIZE = 20 * ByteConstants.MB;

  public static final int MEMORY_CACHE_SIZE = 10 * ByteConstants.MB;
  
  /**
   * Low-space cap for the external main cache. The internal cache uses 10 MB in that state.
   */
  public static final int EXTERNAL_LOW_DISK_CACHE_SIZE = 30 * ByteConstants.MB;
  
  /**
   * The maximum disk space used by the image cache in bytes.
   */
  public static final int DISK_CACHE_MAX_SIZE = 50 * ByteConstants.MB;
  
  public static Drawable placeholderDrawable;

  /**
   * A drawable to be displayed when the image failed to load.
   * Default: null.
   */
  public static Drawable failureDrawable;

  /**
   * Heap limit, read once at class load.
   */
  private static final int MAX_MEMORY =
          (int) Runtime.getRuntime().maxMemory();

  /**
   * Example: a 256 MB heap limit gives 64 MB for the bitmap memory cache.
   */
  public static final int MEMORY_CACHE_BYTES = (MAX_MEMORY / 4);

  private static final String CACHE_DIR_NAME = "imagepipeline_cache";
  
  /**
   * Same name as the internal cache. The two caches differ only by base directory.
   */
  private static final String EXTERNAL_CACHE_DIR_NAME = "imagepipeline_cache";
  private static ImagePipelineConfig pipelineConfig;

  private ImageLoader() {
    // Not used.
  }

  /**
   * The first context passed decides the config. Later contexts are ignored.
   */
  public static ImagePipelineConfig getPipelineConfig(Context context) {
    if (pipelineConfig == null) {
      pipelineConfig = createPipelineConfig(context);
    }
    return pipelineConfig;
  }

  /**
   * Bounded only by bytes. Entry counts and per-entry size are left at Integer.MAX_VALUE.
   */
  private static ImagePipelineConfig createPipelineConfig(Context context) {
    // Set up the bitmap memory cache.
    final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
            MEMORY_CACHE_BYTES,  // Max total size of elements in the cache
            Integer.MAX_VALUE, // Max entries in the cache
            MEMORY_CACHE_BYTES, // Max total size of elements in eviction queue
            Integer.MAX_VALUE, // Max length of eviction queue
            Integer.MAX_VALUE); // Max cache entry size
    final MemoryCacheSupplier memoryCacheParamsSupplier =
            new MemoryCacheSupplier(bitmapCacheParams);

    // Set up the disk cache.
    final DiskCacheConfig smallImageDiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
            .setBaseDirectoryName(CACHE_DIR_NAME)
            .setMaxCacheSize(DISK_CACHE_MAX_SIZE)
            .setMaxCacheSizeOnLowDiskSpace(LOW_DISK_CACHE_SIZE)
            .setMaxCacheSizeOnVeryLowDiskSpace(VERY_LOW_DISK_CACHE_SIZE)
            .build();
    
    // Full-size images are cached under the external storage root. Small images go to the app's
    // internal cache directory.
    final DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
            .setBaseDirectoryName(EXTERNAL_CACHE_DIR_NAME)
            .setMaxCacheSize(DISK_CACHE_MAX_SIZE)
            .setMaxCacheSizeOnLowDiskSpace(EXTERNAL_LOW_DISK_CACHE_SIZE)
            .setMaxCacheSizeOnVeryLowDiskSpace(LOW_DISK_CACHE_SIZE)
            .build();

    // Network fetches go through OkHttp instead of the pipeline's default fetcher.
    final OkHttpClient client = new OkHttpClient();
    final OkHttpNetworkFetcher okHttpNetworkFetcher = new OkHttpNetworkFetcher(client);

    return ImagePipelineConfig.newBuilder(context)
            .setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
            .setNetworkFetcher(okHttpNetworkFetcher)
            .setMainDiskCacheConfig(mainDiskCacheConfig)
            .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)
            .build();
  }

  /**
   * Creates a rounding params instance with a fixed corner radius. This params instance can then be
   * modified and passed to the hierarchy directly (via SetRoundingParams).
   */
  public static RoundingParams createRoundingParams() {
    // Fixed radius, not scaled by screen density.
    return RoundingParams.fromCornersRadius(7f);
  }

  /**
   * Creates and initializes the drawee hierarchy.
   * After the hierarchy was obtained, you may customize it with optional Set* methods.
   * Finally, set it to the drawee view: draweeView.setHierarchy(hierarchy).
   */
  public static GenericDraweeHierarchy createHierarchy(final Context context) {
    // The failure and placeholder drawables are read here. Changing them later does not affect
    // hierarchies already built.
    final GenericDraweeHierarchyBuilder hierarchyBuilder =
            new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFailureImage(failureDrawable)
                    .setPlaceholderImage(placeholderDrawable)
                    .setProgressBarImage(new ProgressBarDrawable());

    return hierarchyBuilder.build();
  }

  /**
   * Helper method for chaining objects to SimpleDraweeControllerBuilder and configuring them.
   */
  public static SimpleDraweeControllerBuilder configureController(
          final SimpleDraweeControllerBuilder builder,
          final Uri uri,
          final Object callerContext,
          final DraweeController oldController) {
    return builder
            .setUri(uri)
            .setCallerContext(callerContext)
            .setOldController(oldController);
  }

  /**
   * Creates the image decode options that are used to decode an image from file or network.
   * You may modify them to your needs.
   */
  public static ImageDecodeOptions createDecodeOptions() {
    // For animated images, the last frame is used as the preview.
    return ImageDecodeOptions.newBuilder()
            .setUseLastFrameForPreview(true)
            .build();
  }

  /**
   * Creates the image request, resized to the view's layout size
   * (500 x 500 when the layout width is not set).
   */
  public static ImageRequest createRequest(PreviewImageView imageView,String imageUrl) {
    // Layout params must already be set. FunnyPicAdapter sets them in adjustImageSize before
    // calling this.
    final int width = imageView.getLayoutParams().width;

    final int height = imageView.getLayoutParams().height;
    
    // Only a zero width triggers the 500 x 500 fallback. Other values pass through unchanged.
    final int w = width != 0 ? width : 500;
    final int h = width != 0 ? height : 500;
    
    final ImageRequest request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(imageUrl))
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .setResizeOptions(new ResizeOptions(
            		w,h
                    ))
            .build();
    return request;
  }

  /**
   * Creates the drawee controller used for downloading and showing the image.
   */
  public static DraweeController createController(final ImageRequest imageRequest, final PreviewImageView imageView) {
    // Reuses the view's current controller where possible. A failed load can be retried by
    // tapping.
    final DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(true)
            .setControllerListener(imageView.getListener())
            .setImageRequest(imageRequest)
            .setOldController(imageView.getController())
            .setTapToRetryEnabled(true)
            .build();
    return controller;
  }

  public static void init(final Resources resources) {
	  if (placeholderDrawable == null) {
		  placeholderDrawable = null;
	  }
	  
	  if (failureDrawable == null) {
		  failureDrawable = null;
	  }
  }
}
