/*
 * Reads the screen size in pixels from a Context.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenMetrics {

    fun getScreenHeight(context: Context): Int {
        val windowMgr = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowMgr.defaultDisplay
        val metrics = DisplayMetrics()
        var deviceHeight: Int
        // Display.getRealMetrics is looked up by reflection and gives the full display size. If
        // any step throws, the height falls back to the resources' display metrics.
        try {
            val displayClass = Class.forName("android.view.Display")
            val getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            getRealMetrics.invoke(display, metrics)
            deviceHeight = metrics.heightPixels
        } catch (e: Exception) {
            val metrics1 = context.resources.displayMetrics
            deviceHeight = metrics1.heightPixels
        }
        return deviceHeight
    }
    /**
     * Width always comes from the resources' display metrics, so its source can differ from the
     * height's.
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
