package com.ixvatia.fenrarex.business.upload;

/**
 * 上传请求
 */
public final class UploadRequestHolder {
}
