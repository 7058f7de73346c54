// Stand-in for the iFlytek speech SDK's SpeechRecognizer (com.iflytek.cloud), which no reachable
// registry serves. No audio is recorded: the text a run or test passes to pushText is what the
// listening recogniser "hears", delivered on the main thread in the SDK's JSON result form.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    /** Error code of the SDK when listening ends without any speech. */
    private static final int ERROR_NO_MATCH = 10118;

    private static SpeechRecognizer listening;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private int sentenceNumber;
    private boolean heardSpeech;

    private SpeechRecognizer() {
    }

    /** Returns null when SpeechUtility.createUtility has not run, as the SDK does. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** Starts a session; returns 0 on success. It replaces a session running elsewhere. */
    public int startListening(RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            this.listener = listener;
            sentenceNumber = 0;
            heardSpeech = false;
            listening = this;
        }
        return 0;
    }

    /**
     * Ends the session: the listener gets onEndOfSpeech and then the last result, or a
     * SpeechError when nothing was heard.
     */
    public void stopListening() {
        final RecognizerListener current;
        final int sn;
        final boolean heard;
        synchronized (SpeechRecognizer.class) {
            if (listening != this) {
                return;
            }
            listening = null;
            current = listener;
            sn = ++sentenceNumber;
            heard = heardSpeech;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onEndOfSpeech();
                if (heard) {
                    current.onResult(new RecognizerResult(resultJson(sn, true, "")), true);
                } else {
                    current.onError(new SpeechError(ERROR_NO_MATCH, "您好像没有说话哦"));
                }
            }
        });
    }

    /**
     * Feeds spoken text to the recogniser that is listening, as one partial result. Returns false
     * when none is listening.
     */
    public static boolean pushText(final String text) {
        final SpeechRecognizer recognizer;
        final boolean first;
        final int sn;
        synchronized (SpeechRecognizer.class) {
            recognizer = listening;
            if (recognizer == null) {
                return false;
            }
            first = !recognizer.heardSpeech;
            recognizer.heardSpeech = true;
            sn = ++recognizer.sentenceNumber;
        }
        final RecognizerListener current = recognizer.listener;
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    current.onBeginOfSpeech();
                }
                current.onResult(new RecognizerResult(resultJson(sn, false, text)), false);
            }
        });
        return true;
    }

    private static String resultJson(int sn, boolean last, String text) {
        try {
            JSONArray ws = new JSONArray();
            if (!text.isEmpty()) {
                JSONObject word = new JSONObject().put("sc", 0).put("w", text);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word)));
            }
            return new JSONObject()
                    .put("sn", sn)
                    .put("ls", last)
                    .put("bg", 0)
                    .put("ed", 0)
                    .put("ws", ws)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
