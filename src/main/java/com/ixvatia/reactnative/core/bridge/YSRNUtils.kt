/*
 * JavaScript-facing native module that reports SDK and app version strings from BundleManager,
 * plus two companion helpers callable from native code: a dotted version comparator and a zip
 * extractor that refuses entries escaping the target directory.
 */
package com.ixvatia.reactnative.core.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.ixvatia.reactnative.core.BundleManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

@ReactModule(name = YSRNUtils.NAME)
class YSRNUtils(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun sdkVersion(): String {
        return BundleManager.getVersionWithCode(reactContext)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun appVersion(): String {
        return BundleManager.getVersionName(reactContext)
    }

    override fun getName(): String {
        return NAME
    }

    companion object {
        const val NAME = "YSRNUtils"

        /**
         * Compares segment by segment as numbers, padding the shorter version with zeros, so 1.2
         * equals 1.2.0 and 1.10 is greater than 1.9; returns negative, zero or positive. An empty
         * or non-numeric segment throws NumberFormatException, which callers must catch.
         */
        fun compareVersions(version1: String, version2: String): Int {
            val parts1 = version1.split(".")
            val parts2 = version2.split(".")

            val length = Math.max(parts1.size, parts2.size)

            for (i in 0 until length) {
                val num1 = if (i < parts1.size) parts1[i].toLong() else 0L
                val num2 = if (i < parts2.size) parts2[i].toLong() else 0L

                if (num1 != num2) {
                    return num1.compareTo(num2)
                }
            }

            return 0
        }


        /**
         * Returns true once every entry is written and false on any IOException, which can leave
         * earlier entries already extracted; existing files are overwritten.
         */
        fun unzip(zipFilePath: String, destinationPath: String): Boolean {
            return try {
                val destDir = File(destinationPath)
                // 如果目标目录不存在，则创建它
                if (!destDir.exists()) {
                    destDir.mkdirs()
                }

                // 使用 ZipFile 解压文件
                ZipFile(File(zipFilePath)).use { zipFile ->
                    val entries = zipFile.entries()
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement()
                        val outputFile = File(destDir, entry.name)

                        // 防止条目路径越出目标目录
                        if (!outputFile.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                            throw IOException("Entry is outside of the target dir: ${entry.name}")
                        }

                        // 如果是目录，则创建对应目录
                        if (entry.isDirectory) {
                            outputFile.mkdirs()
                        } else {
                            // Creates parent directories for files whose directory entries come
                            // later or are absent from the archive.
                            outputFile.parentFile?.mkdirs()
                            zipFile.getInputStream(entry).use { inputStream ->
                                FileOutputStream(outputFile).use { outputStream ->
                                    inputStream.copyTo(outputStream)
                                }
                            }
                        }
                    }
                }
                true // 返回成功
            } catch (e: IOException) {
                e.printStackTrace()
                println("Failed to unzip file: $zipFilePath, error: ${e.localizedMessage}")
                false // 返回失败
            }
        }
    }
}
