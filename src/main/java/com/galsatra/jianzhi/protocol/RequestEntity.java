package com.galsatra.jianzhi.protocol;

import java.io.File;

/**
 * DESC:请求实体
 * 
 * 
 */
public class RequestEntity {
	public long startTime; // 开始时间
	public int seq; // 序列号
	public String tag; // 当前任务标识
	public String token; // 当前token（根据token判断该请求是否有效）

	public String requestBody; // 请求参数
	public File file; // 对大文件进行请求所设置路径
	public String url; // 请求地址
	/**
	 * Marks a file request; file then names the file to send.
	 */
	public boolean isUpload; // 是否是文件请求
}
