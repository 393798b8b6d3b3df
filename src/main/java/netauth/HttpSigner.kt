package netauth

import android.util.Base64
import com.ixvatia.nativec.NativeLib
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Request

/**
 * HMAC request signing: the date and request line are signed with HMAC-SHA1 under the secret from
 * [NativeLib.s], for the user [NativeLib.u] (the same scheme the React Native side signs with).
 * Without a user and secret, or with disableHmac, no headers are added.
 */
object HttpSigner {

    fun getHeaderMap(request: Request, disableHmac: Boolean): Map<String, String> {
        if (disableHmac) return emptyMap()
        val nativeLib = NativeLib()
        val username = nativeLib.u()
        val secret = nativeLib.s()
        if (username.isEmpty() || secret.isEmpty()) return emptyMap()
        val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date())
        val query = request.url.encodedQuery?.let { "?$it" } ?: ""
        val requestLine = "${request.method} ${request.url.encodedPath}$query HTTP/1.1"
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA1")) }
        val signature = Base64.encodeToString(mac.doFinal("x-date: $date\n$requestLine".toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        return linkedMapOf(
            "X-Date" to date,
            "Authorization" to "hmac username=\"$username\", algorithm=\"hmac-sha1\", headers=\"x-date request-line\", signature=\"$signature\""
        )
    }
}
