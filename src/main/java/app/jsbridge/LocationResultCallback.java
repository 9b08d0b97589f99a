package app.jsbridge;

import android.location.Location;

/** What a LocationHelper request hands its fix to (LocationHelper casts its callback to this). */
public interface LocationResultCallback {
    void onLocation(Location location);
}
