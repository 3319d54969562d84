// A small replacement for the update server, written for this app's tests and launcher: an HTTP
// server on 127.0.0.1 (a free port) serving the files of a folder.
package com.melnovik.midimaestroconfigurator.standin

import android.content.Context
import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlin.concurrent.thread
import org.json.JSONObject

class UpdateServer(val dir: File = Files.createTempDirectory("update").toFile()) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"
    val jsonUrl get() = baseUrl + "update.json"

    init {
        server.createContext("/") { exchange ->
            val file = File(dir, exchange.requestURI.path)
            val body = if (file.isFile && file.canonicalPath.startsWith(dir.canonicalPath)) file.readBytes() else null
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
    }

    /** Writes update.json, eeprom.csv (one line of signed decimal bytes per entry) and the two images. */
    fun publish(firmwareVersion: String, imageA: ByteArray, imageB: ByteArray, eepromVersion: String, eeprom: List<ByteArray>) {
        File(dir, "firmware_imageA.bin").writeBytes(imageA)
        File(dir, "firmware_imageB.bin").writeBytes(imageB)
        File(dir, "eeprom.csv").writeText(eeprom.joinToString("\n") { it.joinToString(",") })
        File(dir, "update.json").writeText(JSONObject(mapOf(
            "eepromUrl" to baseUrl + "eeprom.csv", "eepromVersion" to eepromVersion,
            "firmwareUrl" to baseUrl + "firmware_imageA.bin", "firmwareVersion" to firmwareVersion)).toString())
    }

    /** Stores [jsonUrl] as the app's FIRMWARE_API_URL (off the main thread, as Room asks). */
    fun pointApp(context: Context) = thread {
        ConfiguratorRoomDatabase.getInstance(context).appConfigDao.insert(AppConfigEntity().apply {
            name = AppConfigEntity.CUSTOM_FIRMWARE_API_URL
            value = jsonUrl
        })
    }.join()

    fun stop() = server.stop(0)
}
