/*
 * Sends action 4 to the confirm activity whenever the attached view is clicked.
 */
package app.scan2

import android.view.View
import com.selmetix.qr.QRAuthLoginConfirmActivity

class AuthStatusClickListener(private val activity: QRAuthLoginConfirmActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.sendAction(4)
    }
}
