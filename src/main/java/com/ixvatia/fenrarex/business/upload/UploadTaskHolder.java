package com.ixvatia.fenrarex.business.upload;

/**
 * 上传任务
 */
public final class UploadTaskHolder {
}
