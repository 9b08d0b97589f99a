/*
 * Callbacks an engine delivers to its host: onProgress is the only abstract method, so an
 * implementer must supply it, while connection, subscription, token, result and send-result events
 * default to doing nothing.
 */
package host;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sky.client.PendingRequest;
import sky.client.SkyClient;

import java.util.List;

public interface EngineListener {

    @Deprecated
    default void onConnected() {
    }

    default void onSubscribeResults(@NonNull List<PendingRequest> results) {
    }

    default void onToken(ReplyToken token) {
    }

    default void onResult(@Nullable SkyClient request) {
    }

    void onProgress(int command, int totalBytes);

    default void onSendResult(@Nullable SkyClient request, int errorId) {
    }

}
