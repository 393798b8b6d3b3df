/*
 * Derives device identifiers. getDeviceId reads ANDROID_ID and the manufacturer and returns the
 * two joined together. sha256Hex turns a string into a 64-character lowercase hex digest, and
 * formatAsUuid turns a string into a dashed 8-4-4-4-12 form. getDeviceId and sha256Hex both fall
 * back to a random UUID on failure, so their results stay the same from call to call only while
 * nothing throws.
 */
package app.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object DeviceIds {
    // Formats the first 32 characters as 8-4-4-4-12 groups
    fun formatAsUuid(hashString: String): String {
        // Needs at least 32 characters or substring throws; given a 64-character SHA-256 hex, only
        // its first 32 characters survive, split 8+4+4+4+12 around four dashes.
        val trimmed = hashString.substring(0, 32)
        return trimmed.substring(0, 8) + "-" +
            trimmed.substring(8, 12) + "-" +
            trimmed.substring(12, 16) + "-" +
            trimmed.substring(16, 20) + "-" +
            trimmed.substring(20)
    }

    fun getDeviceId(context: Context): String {
        return try {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val model = Build.MODEL
            val manufacturer = Build.MANUFACTURER

            val cpuCores = Runtime.getRuntime().availableProcessors()
            val totalMemory = getTotalMemory(context)

            val combinedString = androidId + manufacturer

            val hash = sha256Hex(combinedString)

            timber.log.Timber.tag("okhttp")
                .d("combinedString = $combinedString length = ${combinedString.length} hash = $hash")
            combinedString
        } catch (e: Exception) {
            UUID.randomUUID().toString()
        }
    }

    fun getTotalMemory(context: Context): Long {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val memoryInfo = android.app.ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    fun sha256Hex(input: String): String {
        return try {
            val md = MessageDigest.getInstance("SHA-256")
            val hashBytes = md.digest(input.toByteArray(StandardCharsets.UTF_8))
            val hexString = StringBuilder()
            for (hashByte in hashBytes) {
                // The mask stops sign extension: byte 0xAB is -85 as an Int, and toHexString would
                // give ffffffab, while the masked value gives ab; a single digit such as 0x0a → a
                // gets a leading zero below, so each byte adds exactly two characters.
                val hex = Integer.toHexString(0xff and hashByte.toInt())
                if (hex.length == 1) {
                    hexString.append('0')
                }
                hexString.append(hex)
            }
            hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            UUID.randomUUID().toString()
        }
    }
}
