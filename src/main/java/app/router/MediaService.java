/*
 * Router interface for media actions: picking or cropping by media id with a string callback,
 * opening a URL from an activity, and tracking a named event with optional string arguments;
 * ImagePickerHelper passes the picked file path as the media id.
 */
package app.router;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import net.melsatia.Callback2;

public interface MediaService {

    void startPick(Context context, int pickerSource, @NonNull String mediaId, @NonNull Callback2<String> callback);

    void startCrop(Context context, int mediaType, @NonNull String mediaId, @NonNull Callback2<String> callback);

    void openUrl(@NonNull Activity context, String url);

    void trackEvent(@NonNull Context context, @NonNull String eventName, @Nullable Map<String, String> args);

}
