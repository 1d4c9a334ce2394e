// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils): holds the request method type only.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * This stub has only GET, while xUtils's HttpMethod also has POST, PUT, DELETE and others.
         */
        GET
    }
}
