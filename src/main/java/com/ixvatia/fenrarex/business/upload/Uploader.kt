package com.ixvatia.fenrarex.business.upload

import android.net.Uri

import com.ixvatia.imageselector.internal.entities.AlbumFile

import java.io.IOException

/*
 * 文件上传
 */
interface Uploader {
    /**
     * 上传单个
     *
     * @param metaData 元数据 (empty when omitted)
     * @param uri      文件uri
     * @param path     文件存储路径
     * @param fileName 文件名称
     * @param mimeType 文件类型
     * @param fileKey  区分文件的唯一key
     * @param s        结果回调
     */
    @Throws(IOException::class)
    suspend fun uploadFile(
        metaData: HashMap<String, Any> = HashMap(),
        uri: Uri,
        path: String,
        fileName: String,
        mimeType: String,
        fileKey: String,
        s: (String?, Throwable?) -> Unit
    )

    /**
     * 上传多个. The callback receives a list of string and throwable pairs.
     */
    suspend fun uploadFiles(
        metaData: HashMap<String, Any>,
        files: List<AlbumFile>,
        s: (List<Pair<String?, Throwable?>>) -> Unit
    )
}
