/*
 * Single-method callback that receives a ZooerResult when asynchronous work finishes.
 */
package com.rallenor.jianzhi.pay.entity.async;

public interface ZooerCallback {
    public void done(ZooerResult result);
}
