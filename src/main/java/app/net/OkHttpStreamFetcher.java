/*
 * Fetches a GlideUrl over OkHttp on behalf of Glide. loadData queues the call asynchronously, and
 * OkHttp later calls onResponse or onFailure, which pass a stream or an error to the stored Glide
 * callback. Glide then calls cleanup to close the stream and body. cancel may come from another
 * thread, which is why call is volatile.
 */
package app.net;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher
  implements DataFetcher<InputStream>, Callback
{

  public final Call.Factory callFactory;
  public final GlideUrl glideUrl;
  public InputStream stream;
  
  public DataFetcher.DataCallback<? super InputStream> callback; 
  
  public ResponseBody responseBody;
  
  public volatile Call call;


  public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl)
  {
	  this.callFactory = callFactory;
	  this.glideUrl = glideUrl;
  }

  /**
   * Copies every Glide header onto the request. The callback is stored before enqueue, so it is
   * set by the time either OkHttp callback fires.
   */
  @Override
  public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback)
  {
    Request.Builder builder = new Request.Builder().url(this.glideUrl.toStringUrl());
    for (Map.Entry<String, String> headerEntry : this.glideUrl.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      builder.addHeader(key, headerEntry.getValue());
    }
    Request request = builder.build();
    this.callback = callback;
    this.call = this.callFactory.newCall(request);
    this.call.enqueue(this);
  }

  /**
   * A failed stream close is swallowed so the response body is still closed; clearing callback
   * drops the reference to Glide's callback.
   */
  @Override
  public void cleanup()
  {
    try
    {
      if (stream != null) {
        stream.close();
      }
    }
    catch (IOException localIOException) {}
    if (responseBody != null) {
    	responseBody.close();
    }
    this.callback = null;
  }

  /**
   * Copies the volatile field once, so the null check and the cancel act on the same call.
   */
  @Override
  public void cancel()
  {
    Call local = this.call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  @NonNull
  public Class<InputStream> getDataClass()
  {
    return InputStream.class;
  }

  @Override
  @NonNull
  public DataSource getDataSource()
  {
    return DataSource.REMOTE;
  }

  @Override
  public void onFailure(@NonNull Call call, @NonNull IOException e)
  {
    this.callback.onLoadFailed(e);
  }

  /**
   * The body is kept even when the status is not successful, so cleanup closes it in both cases.
   */
  @Override
  public void onResponse(@NonNull Call call, @NonNull Response response)
  {
    this.responseBody = response.body();
    if (response.isSuccessful())
    {
      ResponseBody body = this.responseBody;
      Objects.requireNonNull(body, "Argument must not be null");
      long contentLength = body.contentLength();
      InputStream byteStream = this.responseBody.byteStream();
      // Wrapping with the declared length lets Glide check the bytes read against Content-Length.
      InputStream inputStream = ContentLengthInputStream.obtain(byteStream, contentLength);
      
      this.stream = inputStream;
      callback.onDataReady(inputStream);
    }
    else
    {
      // Reports the HTTP status message and code as Glide's HttpException.
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }
}
