/*
 * Draws a 50dp-tall button made of a large circle with an icon centred over it; only the top band
 * of the circle falls inside the view. Clicks reach onAddClickListener only while canAdd is true.
 * showDeleteIcon and showChannelAddIcon clear canAdd, while showAddIcon sets it again and calls
 * resetToNormal. highlightRed and resetToNormal change alpha and recolour the circle through
 * BackgroundCircleView.setColor.
 */
package com.example.drawer.view.main

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.example.drawer.R

import unnamed.DimensionUtils

class GroupMenuButton : ViewGroup {
    val icon : ImageView
    val backgroundView : BackgroundCircleView
    var onAddClickListener : OnClickListener? = null

    /**
     * Checked by the click handler set up in the constructor; the show…Icon methods set it to
     * match the icon shown.
     */
    var canAdd : Boolean = true



    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
            : super(context, attrs, defStyleAttr, defStyleRes) {


        backgroundView = BackgroundCircleView(context)

        icon = ImageView(context)
        icon.setImageResource(R.drawable.ic_action_sidebar_floor_add)
        addView(backgroundView)
        addView(icon)

        setOnClickListener {
            if(canAdd) {
                onAddClickListener?.onClick(this)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centres each child at half the parent width minus half the child width; e.g. a 1080px
        // view and a 792px circle give left 144.
        var left = (r - l) / 2 - backgroundView.measuredWidth / 2
        backgroundView.layout(left, 0, left + backgroundView.measuredWidth, backgroundView.measuredHeight)
        left = (r - l) / 2 - icon.measuredWidth / 2
        // The circle's top edge is at 0, and the icon starts 22dp below it.
        val top = DimensionUtils.dpToPx(context, 22)
        icon.layout(left, top, left + icon.measuredWidth, top + icon.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The circle's own layout params ask for exactly 264dp square, while the icon, added
        // without params, is measured as wrap-content.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Width takes the spec size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DimensionUtils.dpToPx(context, 50))
    }

    fun resetToNormal() {
        alpha = 1f
        backgroundView.setColor("#5B5B5B")
    }

    fun highlightRed() {
        alpha = 0.72f
        backgroundView.setColor("#FF5566")
    }


     fun showDeleteIcon(){
         canAdd = false
         icon.setImageResource( R.drawable.ic_action_sidebar_floor_delet)
    }

    fun showAddIcon(){
        canAdd = true
        icon.setImageResource( R.drawable.ic_action_sidebar_floor_add)
        resetToNormal()
    }

    fun showChannelAddIcon(){
        canAdd = false
        icon.setImageResource( R.drawable.icon_action_channel_add)
    }


    inner class BackgroundCircleView(context: Context) : FrameLayout(context) {

        init {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.width = DimensionUtils.dpToPx(context, 264)
            layoutParams.height = DimensionUtils.dpToPx(context, 264)
            val gradientDrawable = GradientDrawable()
            // A radius of half the 264dp side turns the rectangle into a circle.
            gradientDrawable.cornerRadius = DimensionUtils.dpToPx(context, 132).toFloat()
            gradientDrawable.setColor(Color.parseColor("#5B5B5B"))
            background = gradientDrawable
        }


        fun setColor(colorString: String) {
            // Recolours the drawable made in init; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            val gradientDrawable: GradientDrawable = background as GradientDrawable
            gradientDrawable.setColor(Color.parseColor(colorString))
            background = gradientDrawable
        }

    }
}
