package com.ixvatia.fenrarex.business.upload;

import android.net.Uri;

import com.ixvatia.imageselector.internal.entities.AlbumFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ut.l_2;
import ut.m_2;

/*
 * 文件上传
 */
public interface Uploader {
    /**
     * 上传单个
     *
     * @param metaData 元数据
     * @param uri      文件uri
     * @param path     文件存储路径
     * @param fileName 文件名称
     * @param mimeType 文件类型
     * @param fileKey  区分文件的唯一key
     * @param s        结果回调
     */
    @m_2
    Object uploadFile(
            @l_2 HashMap<String, Object> metaData,
            @l_2 Uri uri,
            @l_2 String path,
            @l_2 String fileName,
            @l_2 String mimeType,
            @l_2 String fileKey,
            @l_2 Function2<? super String, ? super Throwable, Unit> s,
            @l_2 Continuation<? super Unit> c2
    ) throws IOException;

    /**
     * 上传多个. The callback receives a list of string and throwable pairs.
     */
    @m_2
    Object uploadFiles(
            @l_2 HashMap<String, Object> metaData,
            @l_2 List<? extends AlbumFile> files,
            @l_2 Function1<? super List<? extends Pair<String, ? extends Throwable>>, Unit> s,
            @l_2 Continuation<? super Unit> c
    );

    final class DefaultImpls {
        /**
         * Bridge for Kotlin default arguments. Bit 0 of the mask marks metaData as omitted: mask 1
         * passes a new empty map, and mask 0 passes hashMap as given.
         */
        public static /* synthetic */ Object uploadFile$default(Uploader uploader, HashMap hashMap, Uri uri, String str, String str2, String str3, String str4, Function2 function2, Continuation continuation, int i, Object obj) throws IOException {
            // A non-null marker means a super call, which this bridge cannot serve.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadFile");
            }
            return uploader.uploadFile((i & 1) != 0 ? new HashMap<>() : hashMap, uri, str, str2, str3, str4, function2, continuation);
        }
    }
}
