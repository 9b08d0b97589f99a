/*
 * Holds one set of user and device details as twenty-four nullable strings, each defaulting to
 * empty, and lets callers read them by position instead of by name. Positions follow constructor
 * order, so index 0 is nickName and index 23 is memoryConfig; reordering or inserting a parameter
 * shifts every index that callers depend on.
 */
package unnamed

import com.selmetix.init.iface.IData

data class DownloadInfo(
        var nickName: String? = "",
        var phoneNumber: String? = "",
        var email: String? = "",
        var avatar: String? = "",
        var realName: String? = "",
        var company: String? = "",
        var department: String? = "",
        var jobTitle: String? = "",
        var landlineNumber : String? = "",
        var businessCard : String? = "",
        var mediaFile: String? = "",
        var microphone : String? = "",
        var camera : String? = "",
        var addressBook: String? = "",
        var location: String? = "",
        var deviceName: String? = "",
        var deviceModel: String? = "",
        var deviceId: String? = "",
        var manufacturer : String? = "",
        var os: String? = "",
        var ip: String? = "",
        var resolution: String? = "",
        var mobileCarrier: String? = "",
        var memoryConfig: String? = ""
): IData {

    /**
     * Maps each index to the generated componentN accessor one higher, so index 4 gives
     * component5, which is realName. Any index below 0 or above 23 falls to else and returns null.
     */
    fun getProperty(index: Int): String? {
        return when (index) {
            0 -> this.component1()
            1 -> this.component2()
            2 -> this.component3()
            3 -> this.component4()
            4 -> this.component5()
            5 -> this.component6()
            6 -> this.component7()
            7 -> this.component8()
            8 -> this.component9()
            9 -> this.component10()
            10 -> this.component11()
            11 -> this.component12()
            12 -> this.component13()
            13 -> this.component14()
            14 -> this.component15()
            15 -> this.component16()
            16 -> this.component17()
            17 -> this.component18()
            18 -> this.component19()
            19 -> this.component20()
            20 -> this.component21()
            21 -> this.component22()
            22 -> this.component23()
            23 -> this.component24()
            else -> null
        }
    }
}
