// Stand-in for the jcgroup JS bridge's CallBackFunction (com.jcgroup.jsbridgelib): carries one answer across the bridge.
package com.jcgroup.jsbridgelib;

public interface CallBackFunction {
    void onCallBack(String data);
}
