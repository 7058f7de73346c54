// Stand-in for the iFlytek speech SDK's RecognizerResult (com.iflytek.cloud), which no reachable
// registry serves.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    /** The result in the SDK's JSON form: {"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]}]}. */
    public String getResultString() {
        return resultString;
    }
}
