// Stand-in for the jcgroup JS bridge's BridgeHandler (com.jcgroup.jsbridgelib): handles one named message from the page.
package com.jcgroup.jsbridgelib;

public interface BridgeHandler {
    void handler(String callbackId, String data, CallBackFunction function);
}
