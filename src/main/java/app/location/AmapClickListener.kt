/*
 * Click handler for the Amap row: it passes the stored latitude, longitude and address to the
 * plugin's Amap launcher with the plugin's activity, then closes the sheet.
 */
package app.location

import android.view.View
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog

class AmapClickListener(private val plugin: MapNavigationPlugin, private val latitude: String, private val longitude: String, private val address: String, private val dialog: RtcBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        plugin.navigateWithAmap(plugin.getActivity(), latitude, longitude, address)
        dialog.dismiss()
    }
}
