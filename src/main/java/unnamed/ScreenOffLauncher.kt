package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import com.example.drawer.screen.page2.Page2Activity
import java.lang.ref.WeakReference

/**
 * Opens a one-pixel Page2Activity while the screen is off, so the process counts as in front,
 * and finishes it when the screen comes back on.
 */
class ScreenOffLauncher private constructor(private val context: Context) {
    /**
     * Weak, so the singleton does not keep a finished activity alive.
     */
    private var activity: WeakReference<Activity>? = null

    /** Called by the started activity; shrinks its window to one pixel in the top left corner. */
    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
        val window = activity.window
        // A one-pixel window anchored at the top left corner.
        window.setGravity(Gravity.START or Gravity.TOP)
        val params = window.attributes
        params.x = 0
        params.y = 0
        params.width = 1
        params.height = 1
        window.attributes = params
    }

    fun startActivity() {
        val intent = Intent(context, Page2Activity::class.java)
        intent.action = Intent.ACTION_SCREEN_OFF
        // Needed because the launcher holds the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun finishActivity() {
        activity?.get()?.finish()
        // Cleared, so a second finish does nothing.
        activity = null
    }

    companion object {
        private var instance: ScreenOffLauncher? = null

        fun getOrCreate(context: Context): ScreenOffLauncher {
            // Keeps the application context only, so no activity is held by the single instance.
            return instance ?: ScreenOffLauncher(context.applicationContext).also { instance = it }
        }
    }
}
