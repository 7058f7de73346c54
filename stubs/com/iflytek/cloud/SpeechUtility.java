// Stand-in for the iFlytek speech SDK's SpeechUtility (com.iflytek.cloud), which no reachable
// registry serves: the SDK setup the recogniser needs before it can be created.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /** Sets the SDK up with its "appid=..." parameters; later calls replace the earlier setup. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
