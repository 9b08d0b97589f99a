/*
 * Forwards native requests to the Java networking layer. sendMessage copies a JNA body into a
 * SkyPacket and sends it through the SkyProcessor singleton, or straight over the netMonitor
 * connection when no session is open. It then writes the reply body back into native memory.
 * Replies to login requests are also deserialized into a LoginResponse, readable through
 * getLoginResponse until cleaLoginInfo clears it. The result is 0 on success and -1 when no reply
 * body is available.
 */
package com.selmetix.sky.login.loginndk.impl

import android.os.SystemClock
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import app.text.StringUtils
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.SkyMessage
import com.selmetix.sky.api.engine.SkyEngine
import com.selmetix.sky.api.protocol.response.LoginResponse
import com.selmetix.sky.login.loginndk.callback.ISkyRequest
import app.sky2.ValueHolder
import app.net.packet.PacketStream
import app.net.packet.SkyDefaultRequest
import app.protocol.codec.SkyPacket

open class SkyRequestImpl : ISkyRequest {
    /**
     * Holds the last response that deserialized successfully. A failed deserialization leaves any
     * earlier response in place.
     */
    private var mLoginResponse: LoginResponse? = null
    /**
     * Deserializes from the message's serializedData and length. On failure it only posts an event
     * stamped with elapsedRealtime.
     */
    private fun createLoginResponse(@NonNull skyResponse: SkyMessage) {
        val loginResponse = LoginResponse()
        //对返回做反序列化
        val unSerialize = loginResponse.unSerialize(skyResponse.serializedData, skyResponse.length)
        if (unSerialize) {
            mLoginResponse = loginResponse
        } else {
            StringUtils.postEvent(SystemClock.elapsedRealtime(), " Ndk 登录响应反序列化失败")
        }
    }

    open fun cleaLoginInfo() {
        mLoginResponse = null
    }

    @Nullable
    open fun getLoginResponse(): LoginResponse? {
        return mLoginResponse
    }

    override fun sendMessage(
        appClass: Short,
        commandId: Int,
        body: Pointer,
        bodyLen: Long,
        responseData: Pointer,
        responseBodyLen: LongByReference,
        timeout: Int
    ): Int {
        var skyMessage: SkyMessage? = null
        //封装请求协议
        val packet = SkyPacket()
        packet.appClass = appClass.toInt()
        packet.commandId = commandId
        // bodyLen is converted to Int before reading, so the native buffer must hold at least that
        // many bytes.
        packet.body = body.getByteArray(0, bodyLen.toInt())
        packet.bodysize = packet.body.size
        //是否为登录协议
        if (isLoginRequest(appClass, commandId)) {
            packet.skylog = ValueHolder("登录库登录请求 appClass = $appClass, commandId = $commandId")
            // Login requests always use createMessage with a fixed 3000 timeout, whatever the
            // session state and the caller's timeout.
            skyMessage = SkyProcessor.Holder.INSTANCE.createMessage(packet, 3000)
            if (skyMessage == null || skyMessage.bodyBytes == null) {
                StringUtils.postEvent(SystemClock.elapsedRealtime(), " Ndk 登录请求响应为空")
                return -1
            }
            //保存登录响应
            createLoginResponse(skyMessage)
        } else {
            packet.skylog = ValueHolder("登录库请求 appClass = $appClass, commandId = $commandId")
            //根据登录状态不同做调整
            val loginImpl = SkyProcessor.Holder.INSTANCE
            // With an open session a fixed 10000 timeout applies. The caller's timeout is used
            // only on the register-and-await path below.
            if (loginImpl.isSessionOpen) {
                //表示登录状态 走正常发包逻辑
                skyMessage = loginImpl.createMessage(packet, 10000)
            } else {
                //没有登录直接发包
                val skyClientManager = loginImpl.netMonitor
                // Any nonzero result is treated as no connection, and the call ends with -1.
                val result = skyClientManager.connectToAnyServer()
                if (result == 0) {
                    val request = skyClientManager.buildRequest(packet, true)
                    val serialNum = (request as SkyDefaultRequest).skyHeader.serialNum
                    Logger.d("sky_iolist", "SkyTempClient @ sendMessage $request")
                    val conn = skyClientManager.connection
                    // A SkyEngine connection blocks in sendAndWait. The response is unserialized
                    // before createSkyMessage builds the message from it.
                    if (conn is SkyEngine) {
                        val skyResponse = conn.sendAndWait(request)
                        skyResponse?.unSerialize(null, 0)
                        skyMessage = skyResponse?.createSkyMessage()
                    } else {
                        // The serial number is registered before sending so the reply can be
                        // matched to it. A failed send unregisters it, and a refused registration
                        // yields no message.
                        if (skyClientManager.messageCache.register(serialNum)) {
                            if (!skyClientManager.connection.sendMessage(request)) {
                                skyClientManager.messageCache.unregister(serialNum)
                            } else {
                                skyMessage = skyClientManager.messageCache.awaitResponse(serialNum, timeout.toLong()) as SkyMessage?
                            }
                        } else {
                            skyMessage = null
                        }
                    }
                } else {
                    skyMessage = null
                }
            }
            if (skyMessage == null || skyMessage.bodyBytes == null) {
                return -1
            }
        }
        // Both branches have already returned -1 if the message or its body is null.
        val bodyBytes = skyMessage.bodyBytes
        //将返回数据的bytes数据拷贝给头地址的响应体
        responseData.write(0, bodyBytes, 0, bodyBytes.size)
        //将响应体大小保存
        responseBodyLen.value = bodyBytes.size.toLong()
        return 0
    }

    /**
     * Only appClass 1005 with commandId 604 or 626 counts as a login request.
     */
    private fun isLoginRequest(appClass: Short, commandId: Int): Boolean {
        return (appClass.toInt() == 1005 && commandId == 604) || (appClass.toInt() == 1005 && commandId == 626)
    }

    private fun println(packet: SkyPacket) {
        val body: ByteArray = packet.body
        val stream = PacketStream(body, 0, body.size, false)
        val builder = StringBuilder()
        try {
            builder.append(stream.readByte()).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readInt()).append(" $$$ ").append(stream.readInt()).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ")
                .append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ").append(stream.readUtf8String(stream.readShortValue().toInt())).append(" $$$ ")
            Logger.d("sky_login", "ndk = $builder")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
