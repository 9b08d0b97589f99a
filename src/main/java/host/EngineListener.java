package host;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sky.client.PendingRequest;
import sky.client.SkyClient;

import java.util.List;

public interface EngineListener {

    @Deprecated
    void onConnected();

    void onSubscribeResults(@NonNull List<PendingRequest> results);

    void onToken(ReplyToken token);

    void onResult(@Nullable SkyClient request);

    void onProgress(int command, int totalBytes);

    /**
     * The request may be null, so implementations must handle an errorId without a request.
     */
    void onSendResult(@Nullable SkyClient request, int errorId);

}
