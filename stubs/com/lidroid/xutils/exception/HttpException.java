// Stand-in for xUtils 2's HttpException (com.lidroid.xutils): why a request failed.
package com.lidroid.xutils.exception;

/**
 * This stub holds only a message and a cause, while xUtils's HttpException also carries an
 * exception code.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
