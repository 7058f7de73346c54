/*
 * Draws its text by hand, one character at a time from the left edge. When the whole string is
 * wider than viewWidth, which is set in onLayout, the start is cut and replaced by "..." so that
 * the end stays visible. The text must be a plain String for the cast in onDraw.
 */
package com.example.drawer.view.reusable

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import android.widget.TextView

class PrevHideTextView : TextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var viewWidth: Float = 0f
    private var baseline: Int = 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        viewWidth = (right - left).toFloat()
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(text, type)
    }


    override fun onDraw(canvas: Canvas) {
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState

        val text: String = this.text as String
        baseline = 0
        baseline += textSize.toInt()

        // text too wide: keep the tail and prefix it with "..."
        if ( StaticLayout.getDesiredWidth(text, 0, text.length, getPaint()) > viewWidth) {
            val ellipsis: String = "..."
            val markSize: Float = StaticLayout.getDesiredWidth(ellipsis, 0, ellipsis.length, getPaint())
            var i:Int = text.length -1
            // Walks back to the first start index whose suffix overflows the room left after
            // "...". The full text is wider than viewWidth, so the loop always breaks at i >= 0.
            // E.g. "ABCDEFGH" at 10 each, viewWidth 60, markSize 15: the suffix from i=3 is 50 >
            // 45, so "...EFGH" is drawn.
            while ( i >= 0) {
                if(StaticLayout.getDesiredWidth(text, i, text.length, getPaint()) > viewWidth - markSize){
                    break
                }
                i--
            }

            val shortTitle:String = ellipsis + text.subSequence(i + 1, text.length)
            drawCharacters(canvas, shortTitle)
        }else{
            drawCharacters(canvas, text)
        }
        baseline += getPaint().getFontMetrics().top.toInt()
    }

    private fun drawCharacters(canvas:Canvas, sequence:String) {
        var w:Float = 0f
        for ( i in 0 until sequence.length) {
            val tempChar: String = sequence.substring(i, i+1)
            val tempCharSize = StaticLayout.getDesiredWidth(tempChar, getPaint())
            canvas.drawText(tempChar, w, baseline.toFloat() , getPaint())
            // Each character moves x by its own measured width, with no extra spacing.
            w += tempCharSize
        }
    }

}
