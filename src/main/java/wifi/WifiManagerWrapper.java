/*
 * Presents another WifiManager through the WifiManager type. The five overridden calls go to the
 * wrapped instance; any other method runs the inherited code on this object, not on the wrapped
 * one.
 */
package wifi;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiInfo2;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiManagerWrapper extends WifiManager {

    public final WifiManager wifiManager;

    public WifiManagerWrapper(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }


    @Override
    public WifiInfo getConnectionInfo() {
        // Returns a new WifiInfo2 built from the wrapped manager's connection info instead of that
        // info itself.
        return new WifiInfo2(wifiManager.getConnectionInfo());
    }

    @Override
    public DhcpInfo getDhcpInfo() {
        // The remaining overrides forward the call and return the wrapped manager's result
        // unchanged.
        return wifiManager.getDhcpInfo();
    }

    @Override
    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public boolean setWifiEnabled(boolean enable) {
        return wifiManager.setWifiEnabled(enable);
    }
}
