/*
 * Image span that enlarges the line metrics to fit its drawable plus a margin, and draws the
 * drawable centered on the text's vertical middle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import kotlin.jvm.internal.Intrinsics;

/**
 * Image span that centers its drawable vertically on the text line.
 */
public final class CenteredImageSpan extends ImageSpan {
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // The drawable's bounds give the span's height and, through right, the width returned
        // below; bounds that were never set are empty, and then the span takes no room.
        Rect rect = this.getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fmPaintHeight = fmPaint.descent - fmPaint.ascent;
            // Example: ascent -40 and descent 10 give height 50 and centerY -15. A 30-pixel
            // drawable plus 20 gives 50, so ascent becomes -40 and descent 10, centered on -15.
            int drHeight = rect.bottom - rect.top + 20;
            int centerY = fmPaint.ascent + fmPaintHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        // save and restore keep the translation below from affecting later drawing on the same
        // canvas.
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fmPaintHeight = fmPaint.descent - fmPaint.ascent;
        // y is the baseline, so y + descent - height / 2 is the text's vertical middle in canvas
        // coordinates; the drawable's top is then placed half its own height above it.
        float centerY = (float) y + (float) fmPaint.descent - (float) fmPaintHeight / 2;
        canvas.translate(x, centerY - (float) (this.getDrawable().getBounds().bottom - this.getDrawable().getBounds().top) / 2.0F);
        this.getDrawable().draw(canvas);
        canvas.restore();
    }

    public CenteredImageSpan(Drawable drawable, String source) {
        super(drawable, source);
        // The checks follow super because Java requires the super call first.
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        Intrinsics.checkParameterIsNotNull(source, "source");
    }

}
