/*
 * Carries a route or id, a Postcard and an open type. setOpenType returns the request so calls can
 * be chained.
 */
package app.jump

import com.alibaba.android.arouter.facade.Postcard

class JumpRequest {
    lateinit var postcard: Postcard
    lateinit var routerPathOrId:String
    var openType:String = "other"


    fun setOpenType(openType: String):JumpRequest{
        this.openType = openType
        return this
    }
}
