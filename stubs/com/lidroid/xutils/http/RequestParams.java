// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils): the project passes none, so it holds nothing.
package com.lidroid.xutils.http;

/**
 * It is empty here, while xUtils's RequestParams collects request parameters.
 */
public class RequestParams {
}
