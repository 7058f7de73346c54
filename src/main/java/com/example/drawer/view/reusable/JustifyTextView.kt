/*
 * Draws its text by hand, one character at a time, spread across viewWidth. onDraw drops trailing
 * characters until the rest fits, and drawSpacedText shares the leftover width equally among the
 * gaps. viewWidth comes from onLayout or from setTitleWidth, which sizes this view to another
 * TextView's text so that both titles take the same width.
 */
package com.example.drawer.view.reusable

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import android.widget.TextView

class JustifyTextView : TextView {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    private var viewWidth: Float = 0f
    private var baseline: Int = 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        viewWidth = (right - left).toFloat()

        super.onLayout(changed, left, top, right, bottom)
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(text, type)
    }

    fun setText(text: String){
        super.setText(text)
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState

        // The text must be a plain String, because this cast throws for other CharSequence types.
        val text: String = getText() as String
        baseline = 0
        // Characters are drawn with their baseline at y equal to the text size in pixels.
        baseline += getTextSize().toInt()

        // shorten the text until it fits into the available width
        var i:Int = text.length
        var  w = StaticLayout.getDesiredWidth(text, 0, text.length, getPaint())
        // E.g. "ABCDE" at 10 each with viewWidth 45 gives 50 > 45, so i becomes 4 and "ABCD" (40)
        // is drawn.
        while ( w > viewWidth) {
            i--
            w= StaticLayout.getDesiredWidth(text, 0, i, getPaint())
        }
        val shortTitle = text.substring(0, i)
        drawSpacedText(canvas, shortTitle, w)

        baseline += getPaint().getFontMetrics().top.toInt()
    }

    // spreads the remaining width evenly between the characters
    private fun drawSpacedText(canvas:Canvas, sequence:String, w:Float) {
        // E.g. "ABC" at 10 each with viewWidth 50 gives spaceWidth 10, so the characters start at
        // x 0, 20 and 40.
        val spaceWidth = (viewWidth - w) / (sequence.length - 1)
        var x:Float = 0f
        for ( i in 0 until sequence.length) {
            val tempChar: String = sequence.substring(i, i+1)
            val tempCharSize = StaticLayout.getDesiredWidth(tempChar, getPaint())
            canvas.drawText(tempChar, x, baseline.toFloat() , getPaint())
            x += tempCharSize + spaceWidth
        }
    }

    fun setTitleWidth(tv: TextView) {
        val text: String = tv.getText() as String
        viewWidth = StaticLayout.getDesiredWidth(text, 0, text.length, tv.getPaint())
        setWidth(viewWidth.toInt())
        invalidate()
    }

}
