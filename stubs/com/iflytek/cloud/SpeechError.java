// Stand-in for the iFlytek speech SDK's SpeechError (com.iflytek.cloud), which no reachable
// registry serves.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
