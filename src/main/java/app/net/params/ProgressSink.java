/*
 * A forwarding sink that counts the bytes a ProgressRequestBody writes. After each write it
 * computes a fraction of the total length and posts a task to the shared main handler when a
 * callback is set.
 */
package app.net.params;

import java.io.IOException;
import java.util.Objects;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {
    public final HttpClient.ProgressRequestBody requestBody;
    public long bytesWritten = 0;
    public long totalLength = 0;

    public ProgressSink(HttpClient.ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    /**
     * Forwarding comes first, so a failing delegate leaves the count unchanged. For example,
     * writing 4096 of 8192 bytes gives a progress of 0.5.
     */
    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The total is read on the first write. A body of unknown length reports -1, which is not
        // 0, so it is not read again.
        if (totalLength == 0) {
            totalLength = requestBody.contentLength();
        }

        bytesWritten += byteCount;
        final float progress = bytesWritten * 1.0F / totalLength;
        if (requestBody.callback != null) HttpUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(requestBody.callback);
            }
        });

    }

}
