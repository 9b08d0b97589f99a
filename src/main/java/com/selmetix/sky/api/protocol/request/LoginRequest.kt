/*
 * Builds a login message body: callers set the fields, doMakeRequest fixes the header sign type,
 * the command code and the device id, and getBodyBytes sizes a buffer with bodySizeInner and then
 * fills it through serializeBodyInner. The size sum and the write sequence must cover the same
 * fields, or the buffer ends up too short or with unused bytes. replicate builds a field-by-field
 * copy on top of the base message's copyTo.
 */
package com.selmetix.sky.api.protocol.request

import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.Message
import com.selmetix.sky.api.data.SkyMessage

import app.device.DeviceIds
import app.net.packet.PacketStream

import java.io.IOException
import java.io.UnsupportedEncodingException

class LoginRequest : SkyMessage() {
    var objectExist: Byte = -1
    var loginName: String? = null
    var passwordMD5: String? = null
    var loginMode = 0
    var ISPType = 0
    var terminalType: String? = null
    var version: String? = null
    /**
     * Filled from the device id at construction and again in doMakeRequest, so a value set by hand
     * before the request is made is overwritten.
     */
    var diskID: String? = diskId
    var diskSN: String? = null
    var cpuID: String? = null
    var computerName: String? = null
    var osUserName: String? = null
    var otherInfo: String? = null
    private val bodySizeInner: Int
        get() {
            // Sizes count UTF-8 bytes, since toByteArray() defaults to UTF-8; for example
            // loginName "abc" plus a 32-character passwordMD5, with the rest null, gives 29 + 3 +
            // 32 = 64.
            var size = 29
            try {
                loginName?.let { size += it.toByteArray().size }
                passwordMD5?.let { size += it.toByteArray().size }
                terminalType?.let { size += it.toByteArray().size }
                version?.let { size += it.toByteArray().size }
                diskID?.let { size += it.toByteArray().size }
                diskSN?.let { size += it.toByteArray().size }
                cpuID?.let { size += it.toByteArray().size }
                computerName?.let { size += it.toByteArray().size }
                osUserName?.let { size += it.toByteArray().size }
                otherInfo?.let { size += it.toByteArray().size }
            } catch (e: UnsupportedEncodingException) {
            }
            return size
        }

    //获取登录时需要的设备id
    private val diskId: String?
        get() = DeviceIds.getOrCreateDeviceId(SkyInitApi.context.applicationContext)

    private fun serializeBodyInner(bodyBytes: ByteArray, start: Int, bodyLength: Int): Boolean {
        val outParam = PacketStream(bodyBytes, start, bodyLength, true)
        try {
            with(outParam) {
                // Write order is the wire layout: the objectExist byte goes first through the raw
                // writer, then the strings and ints in a fixed sequence.
                writer!!.write(objectExist.toInt())
                writeShortString(loginName)
                writeShortString(passwordMD5)
                writeInt(loginMode)
                writeInt(ISPType)
                writeShortString(terminalType)
                writeShortString(version)
                writeShortString(diskID)
                writeShortString(diskSN)
                writeShortString(cpuID)
                writeShortString(computerName)
                writeShortString(osUserName)
                writeShortString(otherInfo)
                copyToBuffer()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            // An IOException is printed and reported as false, and close still runs in finally.
            return false
        } finally {
            outParam.close()
        }
        return true
    }

    override fun doMakeRequest() {
        // Base setup runs first, so the sign type and command set after it replace whatever it put
        // there.
        super.doMakeRequest()
        header.setSignDealType(3)
        command = 1053819484
        diskID = diskId
    }

    override fun getBodyBytes(): ByteArray? {
        val body = ByteArray(bodySizeInner)
        serializeBodyInner(body, 0, bodySizeInner)
        return body
    }

    override fun replicate(): Message? {
        val newMessage = LoginRequest()
        super.copyTo(newMessage)
        with(newMessage) {
            objectExist = this@LoginRequest.objectExist
            loginName = this@LoginRequest.loginName
            passwordMD5 = this@LoginRequest.passwordMD5
            loginMode = this@LoginRequest.loginMode
            ISPType = this@LoginRequest.ISPType
            terminalType = this@LoginRequest.terminalType
            version = this@LoginRequest.version
            diskID = this@LoginRequest.diskID
            diskSN = this@LoginRequest.diskSN
            cpuID = this@LoginRequest.cpuID
            computerName = this@LoginRequest.computerName
            osUserName = this@LoginRequest.osUserName
            otherInfo = this@LoginRequest.otherInfo
        }
        return newMessage
    }
}
