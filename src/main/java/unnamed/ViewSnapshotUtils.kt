package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

object ViewSnapshotUtils {

    /**
     * Draws the view into a bitmap and returns an image view of the same size showing it.
     */
    fun snapshotView(view: View): View {
        // createBitmap rejects zero sizes, so an unlaid view is drawn into a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val image = ImageView(view.context)
        image.setImageBitmap(bitmap)
        // The image keeps the view's own size, even when it is zero.
        image.layoutParams = ViewGroup.LayoutParams(view.width, view.height)
        return image
    }
}
