/*
 * Receives upload results and whole-number progress percentages, each tagged with its storage key.
 */
package com.galsatra.jianzhi.qiniu;

public interface OnQiNiuUploadListener {
	public void onUploadInfo(String key, boolean success, String url, String path);

	public void onUploadProgress(String key, int percent);
}
