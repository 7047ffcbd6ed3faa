/*
 * Interface for receiving a finished network request's code, sequence, entity, content and
 * exception.
 */
package com.galsatra.jianzhi.protocol;

public interface INetWorkListener {

	void onNetWorkFinish(int reqCode, int reqSeq, RequestEntity request, String conent, Exception e);

}
