/*
 * Callback for a task that reports error codes, progress counts and a final result.
 */
package app.callback3;

import androidx.annotation.NonNull;

public interface ResultCallback<T> {
    void onError(int code, @NonNull String msg);

    void onProgress(int progress, int total, @NonNull String dataType);

    void call(@NonNull T data);
}
