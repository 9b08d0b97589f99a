/*
 * Click handler that only dismisses the given bottom sheet; the navigation sheet uses it for its
 * title row.
 */
package app.location

import android.view.View
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog

class DismissClickListener(private val dialog: RtcBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
