package com.galsatra.baselibs.photo.model;

/**
 * 选中的一张图片. originalPath is a readable local file; compressPath stays "" because no
 * compression is done.
 */
public class TImage {

    private String originalPath;
    private String compressPath;

    private TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath, "");
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
