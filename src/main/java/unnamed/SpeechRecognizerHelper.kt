package unnamed

import android.content.Context
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.SpeechRecognizer
import org.json.JSONException
import org.json.JSONObject

/**
 * Wraps the iFlytek recogniser: one listener, start and stop, and the text of a JSON result. The
 * recogniser is null when the speech SDK was not set up, and then nothing is recorded.
 */
class SpeechRecognizerHelper(context: Context) {

    /**
     * Created without an init listener.
     */
    private val recognizer: SpeechRecognizer? = SpeechRecognizer.createRecognizer(context, null)
    private var listener: RecognizerListener? = null

    fun setListener(listener: RecognizerListener) {
        this.listener = listener
    }

    /**
     * Starts a session that reports to the listener; without a listener nothing starts.
     */
    fun startListening() {
        val current = listener ?: return
        // Silently does nothing when the recognizer could not be created.
        recognizer?.startListening(current)
    }

    fun stopListening() {
        recognizer?.stopListening()
    }

    /**
     * Joins the first candidate word of every slot, e.g. {"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"好"}]}]}
     * gives "今天好". Returns null when the JSON cannot be read.
     */
    fun parseResult(json: String): String? {
        return try {
            val words = JSONObject(json).getJSONArray("ws")
            val text = StringBuilder()
            for (i in 0 until words.length()) {
                // Only the first candidate is used; an empty cw array throws and gives null.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"))
            }
            text.toString()
        } catch (e: JSONException) {
            // Also null when "ws" is missing; an empty "ws" gives "".
            null
        }
    }
}
