package com.example.drawer.view.reusable

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import unnamed.CenteredImageSpan
import unnamed.TextFormatter

/**
 * Note editor: the text is read and written as html, and pictures sit inline in the text.
 */
class RichTextEdit : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Created in the initializer, before init adds it to the layout.
     */
    val contentEditText: EditText = EditText(context)

    /**
     * While not editable the text cannot take focus, so it is only read.
     */
    var editable: Boolean = false
        set(value) {
            field = value
            contentEditText.isFocusable = value
            contentEditText.isFocusableInTouchMode = value
            // Dropping focus keeps a cursor from staying in a read-only note.
            if (!value) contentEditText.clearFocus()
        }

    val html: String
        get() = Html.toHtml(contentEditText.text)

    /**
     * The first sentence of the text; a picture counts as a line break.
     */
    val title: String
        get() = TextFormatter.INSTANCE.summarize(contentEditText.text.toString().replace('\uFFFC', '\n'))

    init {
        contentEditText.background = null
        contentEditText.gravity = Gravity.TOP or Gravity.START
        addView(contentEditText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The initializer value does not run the setter, so this makes the text unfocusable from
        // the start.
        editable = false
    }

    fun setHtml(html: String) {
        // The ImageGetter gets each img tag's src and loads it as a file path.
        val text = SpannableStringBuilder(Html.fromHtml(html, Html.ImageGetter { loadPicture(it) }, null))
        // Html gives plain image spans; they are swapped for centred ones.
        for (span in text.getSpans(0, text.length, ImageSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            // A span with no source keeps an empty source.
            text.setSpan(CenteredImageSpan(span.drawable, span.source ?: ""), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        contentEditText.setText(text)
    }

    /**
     * Puts the picture at the cursor; a null path (nothing picked) inserts nothing.
     */
    fun insertImage(path: String?) {
        if (path == null) return
        val image = SpannableString("\uFFFC")
        image.setSpan(CenteredImageSpan(loadPicture(path), path), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // selectionStart is -1 when there is no cursor; the picture then goes at the start.
        contentEditText.text.insert(Math.max(contentEditText.selectionStart, 0), image)
    }

    /**
     * Pictures wider than the editor are scaled down to its width. A file that cannot be read
     * keeps its place as a grey square.
     */
    private fun loadPicture(path: String): Drawable {
        // Based on screen width, not the view's: a 1080 px screen with 16 px padding on each side
        // gives 1048.
        val maxWidth = resources.displayMetrics.widthPixels - paddingLeft - paddingRight
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap == null) {
            // A quarter of the width on each side, e.g. 262 px for 1048.
            return ColorDrawable(Color.LTGRAY).apply { setBounds(0, 0, maxWidth / 4, maxWidth / 4) }
        }
        val width = Math.min(bitmap.width, maxWidth)
        // Height keeps the aspect ratio: 2000×1000 at width 1048 gives 1048×524; narrower pictures
        // keep their size.
        return BitmapDrawable(resources, bitmap).apply { setBounds(0, 0, width, bitmap.height * width / bitmap.width) }
    }
}
