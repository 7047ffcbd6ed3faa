package com.galsatra.jianzhi.qiniu;

public class QiNiuConfig {
	
	/**
	 * 生成指定宽高的缩略图url
	 *
	 * @param url
	 * @param width
	 * @param height
	 * @return
	 */
	public static String thumb(String url, int width, int height) {
		// thumb(u, 200, 100) gives u?imageView2/1/w/200/h/100/q/75|imageslim, with quality fixed
		// at 75.
		return url + "?" + String.format("imageView2/1/w/%s/h/%s/q/75|imageslim", width, height);
	}
}
