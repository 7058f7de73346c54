/*
 * A FrameLayout wrapping an inflated button that is laid out just past the window's right edge and
 * slides left into view. attachAppBarLayout and attachRecyclerView supply the app bar height and
 * the list, and bindToPosition picks one list item. updatePosition then runs on every scroll and
 * app bar offset change, centring the button on that item's bottom edge. The result is clamped
 * between the visible app bar and the window bottom. showWithAutoHide and hide share state,
 * animating translationX between -btnWidth and 0, and a posted runnable hides the button after a
 * delay.
 */
package com.example.drawer.view

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.widget.FrameLayout
import com.example.drawer.R
import unnamed.ScreenMetrics
import kotlin.math.max
import kotlin.math.min

class RightRevokeButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    var bindPosition: Int? = null
    /**
     * Visible app bar height, the top limit for setY; for example measuredHeight 200 with
     * verticalOffset -50 gives 150.
     */
    private var appBarOffset = 0
    private var recyclerView: RecyclerView? = null
    private var scrollListenerAdded = false
    private var appBarLayout: AppBarLayout? = null
    private val windowWidth by lazy { ScreenMetrics.getScreenWidth(context) }
    private val windowHeight by lazy { ScreenMetrics.getScreenHeight(context) }
    /**
     * Read once on first access, so these keep whatever measured size the button had then, 0 if it
     * was not yet measured.
     */
    private val btnWidth by lazy { findViewById<View>(R.id.real_btn).measuredWidth }
    private val btnHeight by lazy { findViewById<View>(R.id.real_btn).measuredHeight }

    init {
        LayoutInflater.from(context).inflate(R.layout.btn_right_revoke, this, true).also {
            // Stays GONE until attachRecyclerView makes it visible.
            visibility = GONE
        }
    }

    fun attachAppBarLayout(appBarLayout: AppBarLayout) {
        this.appBarLayout = appBarLayout
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                appBarOffset = appBarLayout!!.measuredHeight + verticalOffset
                updatePosition()
            }
        })
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        visibility = VISIBLE
        this.recyclerView = recyclerView
    }

    /**
     * Moves the view so its left edge sits at windowWidth, keeping its width; for example window
     * 1080, width 100, left 980 relays out to 1080..1180, and that layout call re-enters here with
     * left equal to windowWidth.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Keep the button laid out starting at the right edge of the window
        if (left != windowWidth) {
            layout(windowWidth, top, ((right - left) + windowWidth), bottom)
        } else {
            super.onLayout(changed, windowWidth, top, windowWidth + width, bottom)
        }

    }

    /**
     * Returns false until attachRecyclerView has run. A position past the last item clamps to it.
     */
    fun bindToPosition(position: Int): Boolean {
        val recycler = recyclerView ?: return false
        var p = position
        // With itemCount 10 a position of 15 clamps to 9; an empty adapter clamps to -1, which
        // updatePosition pins under the app bar.
        val itemCount = recycler.adapter!!.itemCount
        if (p >= itemCount) {
            p = itemCount - 1
        }

        // The first call adds the one scroll listener; it follows whatever bindPosition holds.
        if (!scrollListenerAdded) {
            scrollListenerAdded = true
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updatePosition()
                }
            })
        }

        bindPosition = p

        updatePosition()

        return true
    }

    fun updatePosition() {
        val rv = recyclerView ?: return
        val p = bindPosition ?: return
        // -1 pins the button directly under the app bar.
        if (p == -1) {
            setY(appBarOffset.toFloat())
            return
        }
        val lm = rv.layoutManager as LinearLayoutManager
        val firstVisible = lm.findFirstVisibleItemPosition()
        lm.findLastVisibleItemPosition()

        // A holder exists only while the item is laid out, so off-screen items fall through to the
        // branches below.
        val vh = rv.findViewHolderForAdapterPosition(p)
        if (vh != null) {
            val viewTop = vh.itemView.y
            // Example: item y 400, height 120, appBarOffset 150, btnHeight 80 gives 400 + 120 +
            // 150 - 40 = 630, then it is clamped to at least 150 and at most windowHeight - 80.
            setY(
                min(
                    max(viewTop + vh.itemView.height + appBarOffset - btnHeight / 2, appBarOffset.toFloat()),
                    (windowHeight - btnHeight).toFloat()
                )
            )
        } else if (p < firstVisible) {
            setY(appBarOffset.toFloat())
        } else {
            setY((windowHeight - btnHeight).toFloat())
        }
    }

    /**
     * Guards show and hide so repeated calls in the same state do nothing.
     */
    var state = STATE_HIDDEN

    fun showWithAutoHide(animate: Boolean = true, duration: Long = 2000) {
        if (state == STATE_SHOWN) return
        state = STATE_SHOWN
        clearAnimation()
        if (animate) {
            ShowAnimation().run {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {
                    }

                    override fun onAnimationEnd(p0: Animation?) {
                        // The button becomes clickable only after the slide-in ends; the
                        // non-animated path leaves clickability unchanged.
                        isClickable = true
                    }

                    override fun onAnimationStart(p0: Animation?) {
                    }

                })
                startAnimation(this)
            }
        } else {
            translationX = -btnWidth.toFloat()
        }
        if (duration > 0) {
            autoHidePending = true
            // The delay counts from the start of the show, so with the defaults it is 300 + 2000 =
            // 2300 ms; a duration of 0 or less keeps the button shown until hide is called.
            postDelayed(hideRunnable, animationDuration + duration)
        }
    }

    /**
     * Tracks whether hideRunnable is posted, so hide can cancel it and a later show posts a fresh
     * one.
     */
    private var autoHidePending = false

    private val hideRunnable = Runnable {
        autoHidePending = false
        hide()
    }

    fun hide(animate: Boolean = true) {
        if (state == STATE_HIDDEN) {
            return
        }
        state = STATE_HIDDEN
        clearAnimation()
        if (autoHidePending) {
            autoHidePending = false
            removeCallbacks(hideRunnable)
        }

        if (animate) {
            HideAnimation().run {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {
                    }

                    override fun onAnimationEnd(p0: Animation?) {
                    }

                    override fun onAnimationStart(p0: Animation?) {
                        // Clickability is dropped as soon as the slide-out starts.
                        isClickable = false
                    }
                })
                startAnimation(this)
            }
        } else
            translationX = 0f
    }

    /**
     * Read when each animation is constructed and added to the auto-hide delay, so a change
     * affects only later shows.
     */
    var animationDuration = 300L


    /**
     * Captures translationX at construction; with btnWidth 100 and startX -40 the distance is -60,
     * sliding from -40 to -100.
     */
    inner class ShowAnimation : Animation() {
        private val startX = translationX
        private val offset = -btnWidth
        private val distance = offset - startX

        init {
            duration = animationDuration
            interpolator = DecelerateInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Slides from startX to offset, so a partial previous slide continues from where it is.
            ViewCompat.setTranslationX(this@RightRevokeButtonView, startX + distance * interpolatedTime)
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    /**
     * Scales the starting translation down to 0; with startX -100, interpolatedTime 0.5 gives -50.
     */
    inner class HideAnimation : Animation() {
        private val startX = translationX
        private val offset = 0
        private val distance = startX - offset

        init {
            duration = animationDuration
            interpolator = DecelerateInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            ViewCompat.setTranslationX(this@RightRevokeButtonView, distance * (1 - interpolatedTime))
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    companion object {
        var STATE_SHOWN = 1
        val STATE_HIDDEN = 0
    }
}
