// Stand-in for the iFlytek speech SDK's InitListener (com.iflytek.cloud), which no reachable
// registry serves.
package com.iflytek.cloud;

public interface InitListener {
    /** Called once the recogniser is ready; code 0 means success. */
    void onInit(int code);
}
