/*
 * Consumer that casts its argument to the agreement config and sets that config's user type to a
 * fixed value.
 */
package app.login.init

import app.callback3.Consumer
import com.selmetix.login.constant.model.AgreementConfig

/**
 * @description：登录协议参数
 */
object AgreementConfigurer : Consumer<Any> {
    override fun accept(any: Any) {
        val accountLoginConfig = any as AgreementConfig
        accountLoginConfig.userType = "S94"
    }

}
