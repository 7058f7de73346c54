package unnamed

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.view.View

/**
 * Base of the app's screens: an AppCompatActivity whose views can be looked up through a cache.
 */
abstract class BaseCompatActivity : AppCompatActivity() {

    /**
     * Open so screens can answer from their own cache; this default looks the view up each time.
     */
    open fun getCachedView(viewId: Int): View? {
        return findViewById(viewId)
    }
}

/**
 * Typed lookup for screens whose AppCompatActivity.findViewById takes no type argument.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.findViewById(id: Int): T = window.findViewById<View>(id) as T
