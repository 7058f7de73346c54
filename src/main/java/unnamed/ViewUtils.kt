package unnamed

import android.view.View

object ViewUtils {

    fun setBackgroundColor(view: View, color: Int) {
        view.setBackgroundColor(color)
    }
}
