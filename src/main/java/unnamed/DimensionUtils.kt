package unnamed

import android.content.Context

class DimensionUtils {

    companion object {
        /**
         * Converts dp to whole pixels for the screen density of the context, rounding to nearest.
         */
        fun dpToPx(context: Context, dp: Int): Int {
            // Adding 0.5 before truncation rounds: 3 dp at density 1.5 gives 5.
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
