package com.selmetix.shell.zenlelio.cache

import com.alibaba.fastjson.JSON
import com.selmetix.shell.ShellInit
import java.io.File
import java.security.MessageDigest

/** ZenleLioClient's disk cache of downloaded H5 pages, one JSON file per URL under cacheDir. */
object H5Cache {
    @JvmField
    val REQUEST_CACHE = RequestCache()

    @JvmStatic
    fun init() {
        REQUEST_CACHE.dir = File(ShellInit.app.cacheDir, "h5_request_cache").apply { mkdirs() }
    }

    class RequestCache {
        var dir: File? = null

        private fun fileOf(key: String): File? {
            val d = dir ?: return null
            val md5 = MessageDigest.getInstance("MD5").digest(key.toByteArray())
            return File(d, md5.joinToString("") { "%02x".format(it) })
        }

        /** The entry stored under key, or null when there is none or it is older than maxAgeMs. */
        operator fun get(key: String, maxAgeMs: Long): RequestCacheObject? {
            val file = fileOf(key)?.takeIf { it.exists() } ?: return null
            val obj = try {
                JSON.parseObject(file.readText(), RequestCacheObject::class.java)
            } catch (e: Exception) {
                null
            }
            if (obj == null || System.currentTimeMillis() - obj.timestamp > maxAgeMs) {
                file.delete()
                return null
            }
            return obj
        }

        fun put(key: String, value: RequestCacheObject) {
            fileOf(key)?.writeText(JSON.toJSONString(value))
        }
    }
}
