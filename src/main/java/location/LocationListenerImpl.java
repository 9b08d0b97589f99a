/*
 * Receives location updates for a LocationHelper and hands the first one to the helper's pending
 * callback, while provider status events are only logged.
 */
package location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.jsbridge.LocationResultCallback;

import com.selmetix.log.log1.Logger;

public class LocationListenerImpl implements LocationListener {

    public final LocationHelper owner;


    public LocationListenerImpl(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first update after a request reaches the callback: the listener is then
        // unregistered and the callback cleared, and later updates arriving with no callback are
        // ignored.
        if (owner.callback != null) {
            Logger.logLegacy("location", "onLocationChanged:" + (location != null));
            ((LocationResultCallback) owner.callback).onLocation(location);

            if (owner.listener != null) {
                owner.locationManager.removeUpdates(owner.listener);
                owner.listener = null;
            }
            owner.callback = null;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.logLegacy("location", "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.logLegacy("location", "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.logLegacy("location", "onProviderDisabled");
    }
}
