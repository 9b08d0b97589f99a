/*
 * Router interface for opening pages with an optional bundle and result handler, for starting
 * services, and for logging out by type and source.
 */
package app.router;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback5.ActivityResultHandler;

public interface ActivityService {

    void openPage(@NonNull Context pageName, @Nullable Bundle bundle, @Nullable ActivityResultHandler callback);

    void startService(@NonNull Context classId, @Nullable Bundle bundle);

    void logout(int type, int source);

}
