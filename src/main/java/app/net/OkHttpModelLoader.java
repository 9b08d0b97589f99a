/*
 * Plugs an OkHttp call factory into Glide's loading pipeline. Glide asks the Factory for a loader,
 * and the loader turns each GlideUrl into an OkHttpStreamFetcher that does the request.
 */
package app.net;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpModelLoader
  implements ModelLoader<GlideUrl, InputStream>
{

  
  public final Call.Factory callFactory;

  public OkHttpModelLoader(@NonNull Call.Factory callFactory)
  {
    this.callFactory = callFactory;
  }

  /**
   * Claims every GlideUrl, whatever its scheme or host.
   */
  @Override
  public boolean handles(@NonNull GlideUrl url)
  {
    return true;
  }
  
  /**
   * The url doubles as the cache key; width, height and options do not affect the request.
   */
  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options)
  {
    return new ModelLoader.LoadData<InputStream>(url, new OkHttpStreamFetcher(callFactory, url));
  }

  /**
   * Each build call creates a new loader that shares this one call factory; teardown has nothing
   * to release.
   */
  public static class Factory
    implements ModelLoaderFactory<GlideUrl, InputStream>
  {
    public final Call.Factory callFactory;

    public Factory(@NonNull Call.Factory callFactory)
    {
      this.callFactory = callFactory;
    }

    @Override
    @NonNull
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory)
    {
      return new OkHttpModelLoader(callFactory);
    }

    @Override
    public void teardown() {}
  }
}
