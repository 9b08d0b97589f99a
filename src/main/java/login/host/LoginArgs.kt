/*
 * LoginArgs wraps a Bundle with typed accessors for the login extras. Each setter writes one key
 * and returns this, so calls can be chained.
 */
package login.host

import android.os.Bundle

class LoginArgs {
    val extras = Bundle()

    fun getResultCode(): Int {
        // Gives 0 when no result code is stored.
        return extras.getInt("LOGIN_RESULT_CODE", 0)
    }

    fun getOtherInfo(): HashMap<String, String> {
        // A missing entry gives a new empty map. The cast is unchecked, so a serializable value of
        // another type fails here.
        return (extras.getSerializable("login_other_info") as HashMap<String, String>?)
            ?: hashMapOf()
    }

    fun getWeiXinCode(): String? {
        return extras.getString("WeiXin_code")
    }

    fun setAreaCode(areaCode: String): LoginArgs {
        extras.putString("country_code", areaCode)
        return this
    }

    fun setFragmentType(value: Int): LoginArgs {
        extras.putInt("fragmentType", value)
        return this
    }

    fun setAccount(account: String?): LoginArgs {
        extras.putString("login_account", account)
        return this
    }
}
