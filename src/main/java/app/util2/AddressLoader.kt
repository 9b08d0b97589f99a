/*
 * Fills a caller's map of server entries from the bundled server_list.json asset. loadAddresses
 * reads the whole asset and parses it. It passes each object from the shared array, then each from
 * the current site's array, to parseAddress, which merges it into the map by normalized name.
 * Because site objects come second, their address replaces a shared default that has the same
 * name.
 */
package app.util2

import app.globals.AppGlobals
import app.sky.login.site.SiteManager
import app.sky.util.JsonUtils
import app.sky2.ServerListManager
import java.io.ByteArrayOutputStream
import java.util.Locale

object AddressLoader {

    @JvmStatic
    fun parseAddress(
        obj: com.alibaba.fastjson.JSONObject, map: MutableMap<String, ServerListManager.ServerEntry>
    ) {
        // Root-locale lower-casing and trimming let " Server " and "server" share one entry.
        val name = obj.getString("name").lowercase(Locale.ROOT).trim()
        val address = obj.getString("address").trim()
        val siteFlag = if (obj.containsKey("siteFlag")) obj.getString("siteFlag") else null

        // Reusing an existing entry keeps the addresses already stored under other site flags.
        val entry = map.getOrPut(name) { ServerListManager.ServerEntry() }
        entry.defaultAddress = address
        if (!siteFlag.isNullOrEmpty()) {
            entry.addresses[siteFlag] = address
        }
    }

    @JvmStatic
    fun loadAddresses(addressMap: MutableMap<String, ServerListManager.ServerEntry>) {
        try {
            val inputStream = AppGlobals.application.assets.open("server_list.json")
            val buffer = ByteArrayOutputStream()
            val data = ByteArray(4096) // 单次最大读取大小
            var bytesRead: Int
            // Copies 4096-byte chunks until read returns -1.
            while (inputStream.read(data).also { bytesRead = it } != -1) {
                buffer.write(data, 0, bytesRead)
            }
            val json = JsonUtils.parseJsonObject(buffer.toByteArray().toString(Charsets.UTF_8)) ?: return

            // 加载共享地址
            json.getJSONObject("SharedAddress")?.getJSONArray("addresses")?.forEach {
                val obj = it as com.alibaba.fastjson.JSONObject
                parseAddress(obj, addressMap)
            }

            // 加载站点地址
            val siteTag = SiteManager.currentTag
            json.getJSONObject("SiteAddress")?.getJSONObject("addresses")?.getJSONArray(siteTag.toString())
                ?.forEach {
                    val obj = it as com.alibaba.fastjson.JSONObject
                    parseAddress(obj, addressMap)
                }

        } catch (e: Exception) {
            // A failure leaves in the map whatever entries were added before it.
            e.printStackTrace()
        }
    }
}
