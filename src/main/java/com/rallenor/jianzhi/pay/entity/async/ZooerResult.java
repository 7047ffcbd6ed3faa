/*
 * Plain mutable holder pairing an integer return code with untyped content, both public fields.
 */
package com.rallenor.jianzhi.pay.entity.async;

public class ZooerResult {

    public int retCode;
    public Object retContent;

    public ZooerResult(int retCode, Object retContent) {
        this.retCode = retCode;
        this.retContent = retContent;
    }
}
