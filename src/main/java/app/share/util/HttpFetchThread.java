/*
 * Fetches a URL on its own thread and posts the outcome to a Handler, tagging the Message's what
 * with the caller's requestType. Request type 5 downloads raw bytes through fetchBytes, and any
 * other type performs a GET and reads the body as text. Build it with a handler, a URL and a type,
 * then call start(). Each branch of run() ends by sending one message, whether the fetch worked or
 * failed.
 */
package app.share.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpFetchThread extends Thread {
    public Handler handler;
    public String url;
    public int requestType;

    public HttpFetchThread(final Handler handler, final String url, final int requestType) {
        super();
        this.handler = handler;
        this.url = url;
        this.requestType = requestType;
    }

    /**
     * Reads the whole response into memory in chunks of up to 1024 bytes, so a 2500-byte body
     * arrives as 1024 + 1024 + 452. A status of 300 or above returns null, and I/O failures
     * propagate to the caller.
     */
    public static byte[] fetchBytes(String url) throws Exception {
        URL url2 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
        if (conn.getResponseCode() >= 300) {
            conn.disconnect();
            return null;
        }
        InputStream inStream = conn.getInputStream();
    //把一个 InputStream 转换成一个字节数据
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        conn.disconnect();
        return data;
    }

    @Override
    public void run() {

        // Type 5 sends raw bytes under "imgdata", which may be null. Every other type sends a text
        // body under "result", null when the fetch fails.
        if (this.requestType == 5) {//get image  
            byte[] data = null;
            try {
                data = fetchBytes(url);
            } catch (Exception e) {
                // A failed fetch still answers, with null image data.
            }
            final Message msg = Message.obtain();
            // The receiver tells responses apart by what, which echoes requestType.
            msg.what = requestType;
            Bundle bundle = new Bundle();
            bundle.putByteArray("imgdata", data);
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            String body = null;
            try {
                URL urlconn = new URL(url);
                // Any failure (a non-HTTP URL, no connection) answers with a null result.
                final HttpURLConnection conn = (HttpURLConnection) urlconn.openConnection();
                conn.setAllowUserInteraction(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestMethod("GET");
                conn.connect();

                final int status = conn.getResponseCode();
                // Only HTTP 200 reads the body. Any other status answers with a null result.
                if (status == HttpURLConnection.HTTP_OK) {
                    final InputStream inStream = conn.getInputStream();
                    // ISO-8859-1 maps every byte to exactly one char, so multi-byte text such as
                    // UTF-8 arrives as one char per byte.
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(inStream,
                            "iso-8859-1"), 8);
                    final StringBuilder sb = new StringBuilder();
                    String line = null;
                    // readLine strips \n, \r or \r\n, and a newline is appended after each line,
                    // so "a\r\nb" becomes "a\nb\n" with a trailing newline.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    inStream.close();
                    body = sb.toString();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            final Message msg = Message.obtain();
            msg.what = requestType;
            Bundle bundle = new Bundle();
            bundle.putString("result", body);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

}
