// Stand-in for the jcgroup JS bridge's DefaultHandler (com.jcgroup.jsbridgelib): takes messages no handler is registered for, and leaves them unanswered.
package com.jcgroup.jsbridgelib;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String callbackId, String data, CallBackFunction function) {
    }
}
