/*
 * Obtains one device location for a caller, preferring the last known fix and otherwise listening
 * for updates until a fix arrives. requestLocation stores the callback in a shared field that
 * LocationListenerImpl reads. The first location is delivered to that callback, after which the
 * listener is removed and the callback cleared, so each request is answered at most once. A new
 * request replaces any listener still registered from an earlier one.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.jsbridge.LocationResultCallback;

import com.selmetix.log.log1.Logger;

import java.util.List;

import app.globals.AppGlobals;

public class LocationHelper {

    public interface LocationCallback {
    }

    public LocationManager locationManager;
    public LocationCallback callback;
    public LocationListener listener = null;

    public LocationHelper() {
        locationManager = (LocationManager) AppGlobals.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The callback must implement LocationResultCallback, since it is cast to that type when a
     * location is delivered.
     */
    public void requestLocation(LocationCallback callback) {
        // Returns silently when neither fine nor coarse location permission is granted, so the
        // callback is never called.
        if (ContextCompat.checkSelfPermission(AppGlobals.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppGlobals.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (locationManager == null) return;

        this.callback = callback;

        List<String> providers = locationManager.getProviders(true);
        // Provider choice: network if enabled, else GPS; GPS is also the fallback when neither
        // provider is enabled.
        String locationProvider = LocationManager.GPS_PROVIDER;
        Logger.logLegacy("location", new StringBuilder("===").append(providers.size()).toString());
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            Logger.logLegacy("location", "网络");
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            Logger.logLegacy("location", "GPS");
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        Location location = locationManager.getLastKnownLocation(locationProvider);
        Logger.logLegacy("location", new StringBuilder("location是否为空:").append(location != null).toString());

        // A cached fix answers at once and cancels any pending listener; with a null callback the
        // method still returns here without listening.
        if (location != null) {
            if (callback != null) {
                ((LocationResultCallback) callback).onLocation(location);

                if (listener != null) {
                    locationManager.removeUpdates(listener);
                    listener = null;
                }

                this.callback = null;
            }

            return;
        }

        if (!TextUtils.isEmpty(locationProvider)) {
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
            // The new listener replaces any earlier one, which is removed first so two listeners
            // never deliver to the same callback.
            listener = new LocationListenerImpl(this);
            if (ContextCompat.checkSelfPermission(AppGlobals.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AppGlobals.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                //监视地理位置变化，第二个和第三个参数分别为更新的最短时间和最短距离
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, listener);
            }
        }

    }
}
