/*
 * Pairs a local file path with a URL, both set through the constructor.
 */
package com.galsatra.jianzhi.entity;

public class FileInfo {
    public String path;
    public String url;

    public FileInfo(String path, String url) {
        this.path = path;
        this.url = url;
    }
}
