/*
 * Single callback through which every send reports status, request code and parsed body.
 */
package com.rd.yibao.server;

public interface ResponseListener {

	void onRequest(int status, int requestCode, Object response);
}
