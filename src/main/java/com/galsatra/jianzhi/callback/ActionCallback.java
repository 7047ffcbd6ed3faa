package com.galsatra.jianzhi.callback;

/**
 * Marker for the listeners that the engines call back; each engine's callback interface extends it.
 */
public interface ActionCallback {
}
