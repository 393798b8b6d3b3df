/*
 * Posts DingTalk robot messages to a signed webhook. configure stores a DebugConfig whose host,
 * token and environment form the URL. Each send method builds a JSON body for one msgtype and
 * passes its string to post. post launches an OkHttp call on a background scope and signs the URL
 * again at send time. Only sendText and post return the Job, so callers such as CrashReporter can
 * wait for delivery; the other send methods drop it. Before configure runs, the URL is empty.
 */
package com.ixvatia.fenrarex.utils.debug

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import org.apache.commons.codec.binary.Base64
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import timber.log.Timber

object DingTalkNotifier {

    /**
     * signedUrl falls back to this only while debugConfig is null; configure fills it with a URL
     * signed at configure time.
     */
    private var webhookUrl = ""

    /**
     * Set by configure. Used to sign each post with the current time.
     */
    private var debugConfig: DebugConfig? = null

    /**
     * Builds host followed by a fresh signature, so the timestamp matches the moment of sending
     * rather than the moment of configuring.
     */
    private fun signedUrl(): String = debugConfig?.let { config ->
        buildString {
            append(config.host)
            append(sign(config.token, config.environment))
        }
    } ?: webhookUrl

    /**
     * Created on the first post. SupervisorJob keeps one failed post from cancelling the others,
     * and IO suits the blocking call.
     */
    private val scope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("SSEManagerScope") +
                CoroutineExceptionHandler { _, throwable ->
                    Timber.d("CoroutineExceptionHandler: ${throwable.message}")
                    throw throwable;
                }
        )
    }

    fun configure(
        dingdingConfig: DebugConfig
    ) {
        // sign returns "token&timestamp=...&sign=...", so host must end where the token value
        // begins.
        debugConfig = dingdingConfig
        webhookUrl = dingdingConfig.host
        webhookUrl = buildString {
            append(webhookUrl)
            // Each post signs again with its own timestamp. environment is passed
            // as the signing secret.
            append(sign(dingdingConfig.token, dingdingConfig.environment))
        }
    }

    fun sendText(content: String?, atMobiles: Array<String>?, isAtAll: Boolean): Job {
        val root = JsonObject()
        val text = JsonObject()
        val at = JsonObject()

        text.addProperty("content", content)

        // atMobiles may be null; Gson turns a null array into a JSON null.
        val toJson = Gson().toJsonTree(atMobiles)
        at.add("atMobiles", toJson)
        at.addProperty("isAtAll", isAtAll)

        root.addProperty("msgtype", "text")
        root.add("text", text)
        root.add("at", at)
        return post(root.toString())
    }

    fun sendMarkdown(
        title: String?,
        text: String?,
        atMobiles: Array<String>?,
        isAtAll: Boolean
    ) {
        // Same shape as sendText, with a title and markdown text; the Job from post is dropped.
        val root = JsonObject()
        val markdown = JsonObject()
        val at = JsonObject()

        markdown.addProperty("title", title)
        markdown.addProperty("text", text)

        val toJson = Gson().toJsonTree(atMobiles)
        at.add("atMobiles", toJson)
        at.addProperty("isAtAll", isAtAll)

        root.addProperty("msgtype", "markdown")
        root.add("markdown", markdown)
        root.add("at", at)

        post(root.toString())
    }

    fun sendActionCard(
        title: String?,
        text: String?,
        singleTitle: String?,
        singleUrl: String?,
        btnOrientation: Int,
        hideAvatar: Int
    ) {
        val root = JsonObject()
        val card = JsonObject()

        card.addProperty("title", title)
        card.addProperty("text", text)
        // hideAvatar and btnOrientation are passed through as numbers without checks.
        card.addProperty("hideAvatar", hideAvatar)
        card.addProperty("btnOrientation", btnOrientation)
        card.addProperty("singleTitle", singleTitle)
        card.addProperty("singleURL", singleUrl)

        root.add("actionCard", card)
        root.addProperty("msgtype", "actionCard")

        post(root.toString())
    }

    // 多按钮
    fun sendActionCardMultiBtn(
        title: String?,
        text: String?,
        btn1Title: String?,
        btn2Title: String?,
        btn1Url: String?,
        btn2Url: String?,
        btnOrientation: Int
    ) {
        // Always exactly two buttons, added in btn1, btn2 order.
        val root = JsonObject()
        val card = JsonObject()

        val btn1 = JsonObject()
        val btn2 = JsonObject()

        btn1.addProperty("title", btn1Title)
        btn1.addProperty("actionURL", btn1Url)

        btn2.addProperty("title", btn2Title)
        btn2.addProperty("actionURL", btn2Url)

        card.addProperty("title", title)
        card.addProperty("text", text)
        card.addProperty("btnOrientation", btnOrientation)

        val btns = JsonArray()
        btns.add(btn1)
        btns.add(btn2)
        card.add("btns", btns)

        root.add("actionCard", card)
        root.addProperty("msgtype", "actionCard")

        post(root.toString())
    }

    fun sendFeedCard(
        title1: String?,
        messageUrl1: String?,
        picUrl1: String?,
        title2: String?,
        messageUrl2: String?,
        picUrl2: String?
    ) {
        // Always exactly two links, built the same way as the two buttons above.
        val root = JsonObject()
        val card = JsonObject()

        val link1 = JsonObject()
        val link2 = JsonObject()

        link1.addProperty("title", title1)
        link1.addProperty("messageURL", messageUrl1)
        link1.addProperty("picURL", picUrl1)

        link2.addProperty("title", title2)
        link2.addProperty("messageURL", messageUrl2)
        link2.addProperty("picURL", picUrl2)

        val links = JsonArray()
        links.add(link1)
        links.add(link2)
        card.add("links", links)

        root.add("feedCard", card)
        root.addProperty("msgtype", "feedCard")

        post(root.toString())
    }

    fun sendLink(
        title: String?,
        text: String?,
        messageUrl: String?,
        picUrl: String?
    ) {
        val root = JsonObject()
        val link = JsonObject()

        // Unlike feedCard, this uses the keys picUrl and messageUrl in this casing.
        link.addProperty("text", text)
        link.addProperty("title", title)
        link.addProperty("picUrl", picUrl)
        link.addProperty("messageUrl", messageUrl)

        root.addProperty("msgtype", "link")
        root.add("link", link)

        post(root.toString())
    }

    fun post(textMsg: String): Job {
        return scope.launch(Dispatchers.IO) {
            // A new client is built for every post; nothing is shared between calls.
            val client = OkHttpClient()
            val type = "application/json; charset=utf-8".toMediaTypeOrNull()
            val body = RequestBody.create(type, textMsg)

            // The URL is signed when the coroutine runs. An empty URL makes url() throw
            // IllegalArgumentException.
            val request = Request.Builder()
                .url(signedUrl())
                .post(body)
                .build()

            // The call runs on this coroutine, so the returned job ends once it is answered. The
            // outcome is only logged.
            try {
                // use closes the response, body included, even if logging throws.
                client.newCall(request).execute().use { response ->
                    Timber.v("发送 ${response.code} msg = ${response.message} body ${response.body?.string()}")
                }
            } catch (e: IOException) {
                // Only IOException is caught here. Other failures reach the scope's handler, which
                // logs them and throws them again.
                Timber.v("发送失败")
            }
        }
    }

     /**
      * Returns the token followed by the millisecond timestamp and the signature. The signature is
      * the HMAC-SHA256 of the text "timestamp, newline, secret", keyed with the secret itself.
      */
     fun sign(token: String, secret: String): String {
        val timestamp = System.currentTimeMillis()
        // trimIndent removes the margin and the blank first and last lines, leaving the two values
        // on two lines.
        val stringToSign = """
                 $timestamp
                 $secret
                 """.trimIndent()

        // 使用 HmacSHA256 计算签名
        val mac = Mac.getInstance("HmacSHA256")
        val signingKey = SecretKeySpec(secret.toByteArray(StandardCharsets.UTF_8), "HmacSHA256")
        mac.init(signingKey)
        // The MAC bytes are then Base64-encoded and URL-encoded, because Base64 can contain +, /
        // and =, which would alter the query string.
        val rawHmac = mac.doFinal(stringToSign.toByteArray(StandardCharsets.UTF_8))

        // Base64 和 URL 编码
        val sign = Base64.encodeBase64(rawHmac).toString(charset = Charsets.UTF_8).let {encodedSign ->
            URLEncoder.encode(encodedSign, "UTF-8")
        }

        // 构建最终的请求URL
        return  "$token&timestamp=$timestamp&sign=$sign"
    }
}
