/*
 * On each global layout, reads the window's visible frame and, when its height has changed, sets
 * the content root's height to it and lays the root out again. attach and detach register and
 * remove the listener, fetching the ViewTreeObserver again if the stored one is no longer alive.
 * After release the views are gone, so attach and detach throw.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * 根据窗口可见区域调整内容根视图的高度，避免输入时被软键盘遮挡
 */
class SoftInputResizer(activity: Activity) {

    private var contentView: ViewGroup?
    private var rootView: View?
    private val rootParams: ViewGroup.LayoutParams

    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private var lastHeight = 0
    private val visibleFrame = Rect()


    private val listener = ViewTreeObserver.OnGlobalLayoutListener { applyVisibleHeight() }

    private var observer: ViewTreeObserver? = null

    fun detach() {
        // An observer that is no longer alive throws on use, so a fresh one is taken from the root
        // view.
        if(observer == null || !observer!!.isAlive)
            observer = rootView!!.viewTreeObserver
        observer!!.removeOnGlobalLayoutListener(listener)
    }

    fun attach() {
        if(observer == null || !observer!!.isAlive)
            observer = rootView!!.viewTreeObserver
        observer!!.addOnGlobalLayoutListener(listener)
    }

    fun release() {
        contentView = null
        rootView = null
        observer = null
    }

    init {
        contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        rootView = contentView!!.getChildAt(0)
        // Captured once and changed in place by applyVisibleHeight.
        rootParams = rootView!!.layoutParams
    }


    private fun applyVisibleHeight() {
        contentView!!.getWindowVisibleDisplayFrame(visibleFrame)
        val visible = visibleFrame.height()
        if (visible != lastHeight) {
            rootParams.height = visible
            // Lays the root out at once to the visible frame instead of waiting for the next pass.
            // For example, if the keyboard shrinks the visible height from 1920 to 1100, the
            // height becomes 1100.
            rootView!!.layout(visibleFrame.left, visibleFrame.top, visibleFrame.right, visibleFrame.bottom)
            rootView!!.requestLayout()
            lastHeight = visible
        }
    }

}
