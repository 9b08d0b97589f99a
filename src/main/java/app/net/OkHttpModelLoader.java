package app.net;

import androidx.annotation.NonNull;

import j.c.a.k.k_2;
import j.c.a.k.q.g_2;
import j.c.a.k.q.m_2;
import j.c.a.k.q.n_2;
import j.c.a.k.q.q_2;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpModelLoader
  implements m_2<g_2, InputStream>
{

  
  public final Call.Factory callFactory;

  public OkHttpModelLoader(@NonNull Call.Factory callFactory)
  {
    this.callFactory = callFactory;
  }

  @Override
  public boolean a(@NonNull g_2 url)
  {
    return true;
  }
  
  @Override
  public m_2.a<InputStream> b(@NonNull g_2 url, int width, int height, @NonNull k_2 options)
  {
    return new m_2.a<InputStream>(url, new OkHttpStreamFetcher(callFactory, url));
  }

  public static class Factory
    implements n_2<g_2, InputStream>
  {
    public final Call.Factory callFactory;

    public Factory(@NonNull Call.Factory callFactory)
    {
      this.callFactory = callFactory;
    }

    @Override
    @NonNull
    public m_2<g_2, InputStream> c(q_2 multiFactory)
    {
      return new OkHttpModelLoader(callFactory);
    }

    @Override
    public void a() {}
  }
}
