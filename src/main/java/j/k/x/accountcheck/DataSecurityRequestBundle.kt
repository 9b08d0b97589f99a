/*
 * Typed request bundle whose replies are DataSecurityResponse objects; it adds nothing to
 * RequestBundle.
 */
package j.k.x.accountcheck

import com.selmetix.sky.account.data.DataSecurityResponse
import com.selmetix.sky.protocol.processor.RequestBundle

class DataSecurityRequestBundle : RequestBundle<DataSecurityResponse>() {
}
