// Stand-in for the app's API server, which can't be had: a small in-memory HTTP server that
// answers the endpoints the app calls, computing every answer from the request and its stored state.
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

/**
 * JSON answers use the envelope {"code","data","message"}. Business failures of the JSON API
 * (code 400/401) are sent with HTTP 200 so the client can read the envelope; endpoints that
 * normally answer with non-JSON bodies (images, HTML) use the real HTTP status on failure.
 */
class StubServer(port: Int = 0, host: String = "127.0.0.1") {
    private class Config(val id: Long, val key: String, val value: String, val status: Int, val channel: String?)
    private class Reply(val status: Int, val type: String, val body: ByteArray)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val mapType = object : TypeToken<Map<String, Any?>>() {}.type
    private val random = SecureRandom()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(host, port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }

    private val guestTokens = ConcurrentHashMap<String, String>()   // deviceId -> guest token
    private val validTokens = ConcurrentHashMap<String, String>()   // token -> owner (device or phone)
    private val smsCodes = ConcurrentHashMap<String, String>()      // phone -> pending code
    private val configs = ConcurrentHashMap<String, Config>()       // "key|channel" ("key|" = any channel)
    private val configIds = AtomicLong()
    private val feedbackList = CopyOnWriteArrayList<Map<String, Any?>>()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    /** Feedback entries received so far, in order. */
    val feedbacks: List<Map<String, Any?>> get() = feedbackList.toList()

    init {
        System.setProperty("java.awt.headless", "true")
        val version = linkedMapOf("versionId" to "1.0.0", "versionBody" to "当前版本",
            "downloadUrl" to "${baseUrl}apk/app.apk", "mustUpdate" to false)
        putConfig("version_message_info", gson.toJson(version))
        server.executor = executor
        server.createContext("/") { ex -> handle(ex) }
    }

    fun start(): StubServer = apply { server.start() }
    fun stop() { server.stop(0); executor.shutdownNow() }

    /** Stores a config; with a [channelName] it applies only to that channel, otherwise to all. */
    fun putConfig(key: String, value: String, status: Int = 1, channelName: String? = null) {
        configs["$key|${channelName ?: ""}"] = Config(configIds.incrementAndGet(), key, value, status, channelName)
    }

    /** The verification code currently pending for [phone], if any. */
    fun smsCode(phone: String): String? = smsCodes[phone]

    // ---- plumbing ----

    private fun handle(ex: HttpExchange) {
        val reply = try { route(ex) } catch (e: Exception) { json(500, null, "服务器内部错误: ${e.message}", 500) }
        try {
            ex.responseHeaders.add("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) ex.responseBody.use { it.write(reply.body) }
        } finally {
            ex.close()
            println("[stub] ${ex.requestMethod} ${ex.requestURI} -> ${reply.status} ${reply.type.substringBefore(';')} ${reply.body.size}B")
        }
    }

    private fun json(code: Int, data: Any?, message: String?, http: Int = 200) =
        Reply(http, "application/json; charset=utf-8",
            gson.toJson(linkedMapOf("code" to code, "data" to data, "message" to message)).toByteArray())

    private fun ok(data: Any?) = json(200, data, "success")
    private fun bad(message: String, http: Int = 200) = json(400, null, message, http)

    private fun query(ex: HttpExchange): Map<String, String> =
        (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('='); val v = it.substringAfter('=', "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    /** JSON object body; empty body = empty map; null if it is not a JSON object. */
    private fun jsonBody(bytes: ByteArray): Map<String, Any?>? {
        val text = String(bytes, Charsets.UTF_8).trim()
        if (text.isEmpty()) return emptyMap()
        return runCatching { gson.fromJson<Map<String, Any?>>(text, mapType) }.getOrNull()
    }

    private fun clientBase(ex: HttpExchange) = ex.requestHeaders.getFirst("Host")?.let { "http://$it/" } ?: baseUrl

    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.path.trimStart('/')
        val q = query(ex)
        val raw = ex.requestBody.readAllBytes()
        val get = ex.requestMethod == "GET"
        val post = ex.requestMethod == "POST"
        val body by lazy { jsonBody(raw) }
        return when {
            post && path == "api/user/tourist" -> tourist(ex.requestHeaders.getFirst("deviceId"), body)
            get && path == "api/config/protocols" -> ok(PROTOCOLS.keys.map {
                linkedMapOf("protocolType" to it, "protocolUrl" to "${clientBase(ex)}protocol/$it.html")
            })
            get && path.matches(Regex("protocol/\\d+\\.html")) -> protocolPage(path.removePrefix("protocol/").removeSuffix(".html").toInt())
            post && path == "api/config/info" -> configInfo(body ?: return bad("请求体格式错误"), clientBase(ex))
            post && path == "api/feedback" -> feedback(body ?: return bad("请求体格式错误"))
            post && path == "api/sms/send" -> sendSms(q["phone"], q["from"])
            post && path == "api/user/login" -> login(q["phone"], q["code"], body ?: return bad("请求体格式错误"))
            get && path.startsWith("gallery/") && path.length > "gallery/".length -> Reply(200, "image/jpeg", galleryImage(path))
            post && path == "api/effect" -> effect(q["type"], q["effect"], q["age"], raw)
            get && path == "apk/app.apk" -> Reply(200, "application/octet-stream", "PK\u0003\u0004stub-apk".toByteArray())
            else -> json(404, null, "接口不存在: /$path", 404)
        }
    }

    // ---- endpoints ----

    private fun tourist(deviceId: String?, body: Map<String, Any?>?): Reply {
        if (deviceId.isNullOrBlank()) return bad("缺少设备标识deviceId")
        if (body == null) return bad("请求体格式错误")
        val token = guestTokens.computeIfAbsent(deviceId) { "g_" + UUID.randomUUID().toString().replace("-", "") }
        validTokens[token] = deviceId
        return ok(mapOf("token" to token))
    }

    private fun protocolPage(type: Int): Reply {
        val title = PROTOCOLS[type] ?: return Reply(404, "text/html; charset=utf-8", "<h1>404 协议不存在</h1>".toByteArray())
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>这是$title（类型 $type）的占位页面。</p></body></html>"
        return Reply(200, "text/html; charset=utf-8", html.toByteArray())
    }

    private fun configInfo(body: Map<String, Any?>, clientBase: String): Reply {
        val key = body["configKey"]?.toString().orEmpty()
        val channel = body["channelName"]?.toString()
        val cfg = configs["$key|${channel ?: ""}"] ?: configs["$key|"] ?: return bad("配置不存在")
        return ok(linkedMapOf("id" to cfg.id, "configKey" to cfg.key,
            "configValue" to cfg.value.replace(baseUrl, clientBase), "status" to cfg.status,
            "appSource" to body["appSource"], "channelName" to (cfg.channel ?: channel)))
    }

    private fun feedback(body: Map<String, Any?>): Reply {
        if (body["content"]?.toString().isNullOrBlank()) return bad("反馈内容不能为空")
        if (!(body["contactInformation"]?.toString() ?: "").matches(Regex("\\d{11}"))) return bad("联系方式须为11位手机号码")
        val entry = LinkedHashMap(body)
        (body["feedbackType"] as? Number)?.let { entry["feedbackType"] = it.toInt() }
        feedbackList.add(entry)
        return ok("反馈成功")
    }

    private fun sendSms(phone: String?, from: String?): Reply {
        if (phone == null || !phone.matches(PHONE)) return bad("手机号码格式错误")
        val code = "%04d".format(random.nextInt(10000))
        smsCodes[phone] = code
        println("[stub sms] $phone: $code" + (from?.let { " (from=$it)" } ?: ""))
        return ok(null)
    }

    private fun login(phone: String?, code: String?, body: Map<String, Any?>): Reply {
        val presented = body["token"]?.toString()
        if (!presented.isNullOrBlank() && !validTokens.containsKey(presented)) return json(401, null, "token过期，请重新获取")
        if (phone == null || code.isNullOrEmpty() || !smsCodes.remove(phone, code)) return bad("验证码错误")
        val token = "u_" + UUID.randomUUID().toString().replace("-", "")
        validTokens[token] = phone
        return ok(mapOf("token" to token))
    }

    // Without an effect name the edit follows the feature: an age of 50 and over ages the picture
    // (sepia), a lower one brightens it, and other features take an effect by their type.
    private fun effect(type: String?, name: String?, age: String?, raw: ByteArray): Reply {
        val t = type?.toIntOrNull() ?: return bad("参数type错误", 400)
        val years = age?.toIntOrNull() ?: -1
        val fx = when {
            !name.isNullOrEmpty() -> EFFECTS[name] ?: return bad("不支持的特效: $name", 400)
            years >= 50 -> EFFECTS.getValue("ukiyoe_cartoon")
            years >= 0 -> EFFECTS.getValue("angel")
            else -> EFFECTS.values.elementAt(t % EFFECTS.size)
        }
        val src = runCatching { ImageIO.read(ByteArrayInputStream(raw)) }.getOrNull() ?: return bad("图片无法解析", 400)
        val out = java.awt.image.BufferedImage(src.width, src.height, java.awt.image.BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until src.height) for (x in 0 until src.width) {
            val p = src.getRGB(x, y)
            val (r, g, b) = fx((p shr 16) and 255, (p shr 8) and 255, p and 255)
            out.setRGB(x, y, (p and 0xFF000000.toInt()) or (clamp(r) shl 16) or (clamp(g) shl 8) or clamp(b))
        }
        return Reply(200, "image/png", ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray())
    }

    private fun galleryImage(path: String): ByteArray {
        val h = path.hashCode()
        val w = 360; val ht = 640
        val c1 = intArrayOf((h shr 16) and 255, (h shr 8) and 255, h and 255)
        val c2 = intArrayOf(255 - c1[1], c1[2] xor 0x5A, (h ushr 24) and 255)
        val stripe = 16 + (h ushr 3) % 48
        val img = java.awt.image.BufferedImage(w, ht, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (y in 0 until ht) for (x in 0 until w) {
            val t = (x + y).toDouble() / (w + ht)
            val shade = if (((x + y) / stripe) % 2 == 0) 0 else 24
            val rgb = IntArray(3) { clamp((c1[it] * (1 - t) + c2[it] * t).toInt() - shade) }
            img.setRGB(x, y, (rgb[0] shl 16) or (rgb[1] shl 8) or rgb[2])
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
    }

    companion object {
        private val PHONE = Regex("^1[3-9]\\d{9}$")
        private val PROTOCOLS = linkedMapOf(1 to "隐私协议", 2 to "用户协议", 7 to "第三方SDK清单", 8 to "个人信息收集清单")

        private fun clamp(v: Int) = v.coerceIn(0, 255)
        private fun poster(v: Int) = (v / 64) * 85
        private fun gray(r: Int, g: Int, b: Int) = (r * 299 + g * 587 + b * 114) / 1000

        private val EFFECTS: Map<String, (Int, Int, Int) -> Triple<Int, Int, Int>> = mapOf(
            "pixar" to { r, g, b ->
                val hsb = java.awt.Color.RGBtoHSB(r, g, b, null)
                val c = java.awt.Color.HSBtoRGB(hsb[0], (hsb[1] * 1.4f).coerceAtMost(1f), (hsb[2] * 1.1f + 0.05f).coerceAtMost(1f))
                Triple((c shr 16) and 255, (c shr 8) and 255, c and 255)
            },
            "3d_cartoon" to { r, g, b -> Triple(poster(r), poster(g), poster(b)) },
            "angel" to { r, g, b -> Triple(r + (255 - r) * 2 / 5, g + (255 - g) * 2 / 5, b + (255 - b) * 2 / 5) },
            "demon" to { r, g, b -> Triple(255 - r, 255 - g, 255 - b) },
            "amcartoon" to { r, g, b -> Triple(poster(r) + 30, poster(g) + 10, poster(b) - 20) },
            "bopu_cartoon" to { r, g, b -> gray(r, g, b).let { Triple(it, it, it) } },
            "ukiyoe_cartoon" to { r, g, b ->
                Triple((r * 393 + g * 769 + b * 189) / 1000, (r * 349 + g * 686 + b * 168) / 1000, (r * 272 + g * 534 + b * 131) / 1000)
            },
        )
    }
}

/** Runs the stand-in server on args[0] (default 8080) on all interfaces. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toIntOrNull() ?: 8080, "0.0.0.0").start()
    println("Stub API server listening at ${server.baseUrl}")
}
