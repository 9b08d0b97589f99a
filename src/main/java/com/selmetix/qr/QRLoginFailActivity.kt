/*
 * Shows a login-failure screen using the text from the intent's "message" extra. The text view is
 * filled and made visible only when that extra is present and non-empty; otherwise the layout's
 * own default stays.
 */
package com.selmetix.qr

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selmetix.percententerprise.R.layout as LayoutIds
import app.res2.ResourceIds

class QRLoginFailActivity : AppCompatActivity() {
    private var message: String? = null
    private lateinit var messageTextView: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_qr_login_fail)
        message = intent.getStringExtra("message")
        messageTextView = findViewById<TextView>(ResourceIds.message_text_id)
        if (!TextUtils.isEmpty(message)) {
            messageTextView.text = message
            messageTextView.visibility = View.VISIBLE
        }
    }
}
