package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * A chip in the group chooser. Type 0 is a group label, type 1 the trailing "+" entry; the
 * selected chip is drawn in the highlight colour.
 */
class ClassifyButton(context: Context) : TextView(context) {
    /**
     * Any type other than 1 is drawn as a group label.
     */
    private var buttonType = 0
    private val chip = GradientDrawable()

    init {
        val density = context.resources.displayMetrics.density
        // Height is 36 dp, turned into whole pixels.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (36 * density).toInt())
        gravity = Gravity.CENTER
        setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
        setTextColor(Color.WHITE)
        // Half the height, so both ends are fully rounded.
        chip.cornerRadius = 18 * density
        background = chip
        updateColor()
    }

    fun setType(type: Int) {
        buttonType = type
        updateColor()
    }

    fun setSelect(select: Boolean) {
        isSelected = select
        updateColor()
    }

    private fun updateColor() {
        // Selection wins over type, so a selected "+" is highlighted too.
        chip.setColor(Color.parseColor(when {
            isSelected -> "#EF5060"
            buttonType == 1 -> "#3A3A3A"
            else -> "#5B5B5B"
        }))
    }
}
