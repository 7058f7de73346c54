/*
 * Hosts a rich-text page editor that switches between reading and editing, saves through the
 * presenter, and inserts pictures picked from the gallery or taken with the camera. Button clicks,
 * the back key and a 30-second auto-save loop all lead to saveDocument, which marks a result as
 * pending so that finish() hands the result code back to the caller. Inserting a picture runs in
 * three steps: a storage permission check, a startActivityForResult call, and then
 * onActivityResult, which turns the returned Uri or the pending camera file into a file path for
 * the editor. setEditing flips the editor's editable flag and animates the editing bar and the two
 * floating buttons. That same flag decides whether leaving the screen saves and whether auto-save
 * keeps running.
 */
package com.example.drawer.screen.word

import android.Manifest
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import com.example.drawer.R
import com.example.drawer.data.DO.PageDetail
import com.example.drawer.view.reusable.RichTextEdit
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onFocusChange
import unnamed.DimensionUtils
import unnamed.ImmersiveBaseActivity
import unnamed.KeyboardUtil
import unnamed.PageDetailContract
import unnamed.PageEditPresenter
import unnamed.SoftInputResizer
import unnamed.findViewById

class WordActivity : ImmersiveBaseActivity(), PageDetailContract.View {
    /**
     * Set in configure(). saveDocument dereferences it with !!, so it must be loaded before any
     * save runs.
     */
    private var presenter: PageDetailContract.Presenter? = null
    private var softInputResizer: SoftInputResizer? = null
    /**
     * Every saveDocument call sets this and nothing clears it. When it is true, finish() sets the
     * activity result before closing.
     */
    private var resultPending: Boolean = false

    /**
     * Each of these codes also serves as the permission request code for its action, so
     * onRequestPermissionsResult and onActivityResult can tell picking from capturing.
     */
    private val pickRequestCode = 1023
    private val captureRequestCode = 1022
    /**
     * The file the camera is told to write to. It is kept across recreation through
     * onSaveInstanceState and read back in onActivityResult.
     */
    private var pendingImageFile: File? = null
    /**
     * Built from the external storage root when the activity object is constructed, before
     * onCreate.
     */
    private val cameraDir = File(Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera")

    override fun configure(presenterFactory: ImmersiveBaseActivity.TransactionHelper) {
        this.presenter = presenterFactory.loadPresenter(PageEditPresenter::class.java)
    }

    override fun showMessage(msg: String) {
        super<PageDetailContract.View>.showMessage(msg)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_word)
        softInputResizer = SoftInputResizer(this)
        // Restores the camera target, so a capture result delivered after the activity was
        // recreated still finds its file.
        pendingImageFile = bundle?.getString("pendingImageFile")?.let { File(it) }
        // Unsaved text and edit mode outlive a recreation; the presenter then leaves them be.
        bundle?.getString("html")?.let { findViewById<RichTextEdit>(R.id.editor).setHtml(it) }
        if (bundle?.getBoolean("editing") == true) setEditing(true)

        findViewById<ImageView>(R.id.btn_read_to_edit).onClick {
            setEditing(true)
            KeyboardUtil.show(findViewById<RichTextEdit>(R.id.editor).contentEditText)
        }

        findViewById<ImageView>(R.id.btn_edit_to_read).onClick {
            setEditing(false)
            KeyboardUtil.hide(findViewById<RichTextEdit>(R.id.editor).contentEditText)
            // saveDocument returns false when the title is empty. In that case the activity closes
            // right after saving instead of staying in read mode.
            if (!saveDocument()) finish()
        }

        findViewById<ImageView>(R.id.btn_edit_picture).onClick {
            KeyboardUtil.hide(findViewById<RichTextEdit>(R.id.editor).contentEditText)
            pickImage()
        }

        findViewById<ImageView>(R.id.btn_edit_camera).onClick {
            KeyboardUtil.hide(findViewById<RichTextEdit>(R.id.editor).contentEditText)
            captureImage()
        }

        // Saves only in edit mode. In read mode the content has not changed since the last save,
        // so the activity just closes.
        findViewById<ImageView>(R.id.btn_return).onClick {
            if (findViewById<RichTextEdit>(R.id.editor).editable) saveDocument()
            finish()
        }

        // Converts the top and bottom padding from dp to pixels for the current screen density.
        findViewById<RichTextEdit>(R.id.editor).contentEditText.setPadding(
                0,
                DimensionUtils.dpToPx(this, 8),
                0,
                DimensionUtils.dpToPx(this, 106)
        )

        // Focusing the text, for example by tapping it, enters edit mode, which also starts the
        // auto-save loop.
        findViewById<RichTextEdit>(R.id.editor).contentEditText.onFocusChange { view, hasFocus ->
            if (hasFocus) setEditing(true)
        }
    }

    /**
     * In edit mode, back saves first but does not consume the key, so the super call still handles
     * back as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (findViewById<RichTextEdit>(R.id.editor).editable) saveDocument()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setPageDetail(pageDetail: PageDetail) {
        findViewById<RichTextEdit>(R.id.editor).setHtml(pageDetail.content)
    }

    override fun onResume() {
        super.onResume()
        softInputResizer?.attach()
    }

    override fun onPause() {
        super.onPause()
        softInputResizer?.detach()
    }

    /**
     * The result has to be set before super.finish() for the caller to receive it. Afterwards the
     * editor is made read-only, so an auto-save run already queued stops at its editable check.
     */
    override fun finish() {
        if (resultPending) setResult(getResultCode(), intent)
        super.finish()
        val edit = findViewById<RichTextEdit>(R.id.editor)
        KeyboardUtil.hide(edit)
        edit.editable = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera may still be writing to this file when the activity is recreated.
        pendingImageFile?.let { outState.putString("pendingImageFile", it.path) }
        // Together with "editing", lets onCreate restore the unsaved text and the mode after
        // recreation.
        outState.putString("html", findViewById<RichTextEdit>(R.id.editor).html)
        outState.putBoolean("editing", findViewById<RichTextEdit>(R.id.editor).editable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any queued auto-save so it cannot run against the views of a destroyed activity.
        autoSaveHandler.removeCallbacks(autoSaveRunner)
        softInputResizer?.release()
        softInputResizer = null
    }

    /**
     * Only the first grant result is checked, because each request asks for a single permission.
     * An empty array counts as denied. On denial a fixed message is shown and the action is
     * dropped.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == pickRequestCode)
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchPicker()
            else
                showMessage("请开启文件存储权限")
        else if (requestCode == captureRequestCode)
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchCamera()
            else
                showMessage("请开启文件存储权限")
    }

    fun pickImage() {
        // Picking and capturing both need write access to external storage. Without it, a
        // permission request is made and the action resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), pickRequestCode)
        else
            launchPicker()
    }

    fun captureImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), captureRequestCode)
        else
            launchCamera()
    }

    fun launchPicker() {
        // The chosen image's Uri comes back in onActivityResult under pickRequestCode.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, pickRequestCode)
    }

    fun launchCamera() {
        // The new file is named and stored before the camera starts. If no app handles the capture
        // intent, the exception is swallowed and the tap does nothing.
        try {
            cameraDir.mkdirs()
            pendingImageFile = File(cameraDir, newImageFileName())
            startActivityForResult(buildCaptureIntent(this, pendingImageFile!!), captureRequestCode)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    fun buildCaptureIntent(context: Context, file: File): Intent {
        var uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    context,
                    "com.example.drawer.fileprovider",
                    file
            )
        } else
            uri = Uri.fromFile(file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE, null)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        return intent
    }

    private fun newImageFileName(): String {
        val date = Date(System.currentTimeMillis())
        // The quotes keep IMG literal. The name is IMG_ followed by the date and the time to the
        // second, with hyphens in place of colons, plus .jpg. Two captures within the same second
        // get the same name.
        val format = SimpleDateFormat("'IMG'_yyyy-MM-dd HH-mm-ss")
        return format.format(date) + ".jpg"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored, and so is a pick that returns no data. A capture result
        // ignores data because the photo is already in the file named before launch.
        if (resultCode == RESULT_OK)
            if (requestCode == pickRequestCode && data != null) {
                // KitKat added document Uris from the system picker, which need per-provider
                // handling. Earlier versions return a Uri that can be queried directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) handleDocumentPick(data)
                else handleLegacyPick(data)
            } else if (requestCode == captureRequestCode)
                insertPicture(pendingImageFile!!.absolutePath)
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun handleDocumentPick(data: Intent) {
        val uri = data.data
        var imagePath: String? = null
        if (DocumentsContract.isDocumentUri(this, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.providers.media.documents" == uri.authority) {
                // Media document IDs look like type:number. For example, "image:42" gives id "42"
                // and the selection "_id=42" against the external images table.
                val id = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath = queryFilePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
            } else if ("com.android.providers.downloads.documents" == uri.authority && docId.toLongOrNull() != null) {
                // Numeric download document IDs are appended to the public downloads URI. Others
                // (such as "msf:31") give no path.
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        java.lang.Long.valueOf(docId)
                )
                imagePath = queryFilePath(contentUri, null)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true))
            imagePath = queryFilePath(uri, null)
        else if ("file".equals(uri.scheme, ignoreCase = true))
            imagePath = uri.path
        insertPicture(imagePath)
    }

    private fun handleLegacyPick(data: Intent) {
        val uri = data.data
        val imagePath = queryFilePath(uri, null)
        insertPicture(imagePath)
    }

    private fun queryFilePath(uri: Uri, selection: String?): String? {
        var path: String? = null
        val cursor = contentResolver.query(uri, null, selection, null, null)
        if (cursor != null) {
            val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (cursor.moveToFirst() && dataIndex >= 0)
                // Reads the file-system path from the DATA column of the first row. Returns null
                // when the cursor is null, the query yields no rows or has no DATA column.
                path = cursor.getString(dataIndex)
            cursor.close()
        }
        return path
    }

    private fun insertPicture(path: String?) {
        val edit = findViewById<RichTextEdit>(R.id.editor)
        edit.insertImage(path)
        // If the cursor sits at the end of the text after insertion, a newline is appended and the
        // cursor moved past it, so typing continues below the picture.
        if (edit.contentEditText.selectionStart == edit.contentEditText.length()) {
            edit.contentEditText.append("\n")
            edit.contentEditText.setSelection(edit.contentEditText.length())
        }
    }

    /**
     * The editable flag changes at once; the animation only affects the buttons and the bar. Each
     * branch makes the tapped button unclickable when the animation starts, and the other button
     * becomes clickable only when it ends, so taps during the animation do nothing.
     */
    override fun setEditing(isEditing: Boolean) {
        findViewById<RichTextEdit>(R.id.editor).editable = isEditing

        if (isEditing) {
            // Each switch into edit mode restarts the one auto-save loop.
            autoSaveHandler.removeCallbacks(autoSaveRunner)
            // 30 * 1000L is 30000 ms, so the first auto-save comes 30 seconds after entering edit
            // mode.
            autoSaveHandler.postDelayed(autoSaveRunner, 30 * 1000L)
            val animation = EditingBarAnimation(true)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    findViewById<ImageView>(R.id.btn_read_to_edit).isClickable = false
                    val animatedOk = ContextCompat.getDrawable(applicationContext, R.drawable.animated_fab_edit_to_ok) as AnimatedVectorDrawable
                    findViewById<ImageView>(R.id.btn_read_to_edit).setImageDrawable(animatedOk)
                    animatedOk.start()
                }

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<ImageView>(R.id.btn_read_to_edit).visibility = View.GONE
                    findViewById<ImageView>(R.id.btn_edit_to_read).isClickable = true
                    findViewById<ImageView>(R.id.btn_edit_to_read).setImageResource(R.drawable.vector_word_fab_ok)
                    findViewById<ImageView>(R.id.btn_edit_to_read).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            findViewById<LinearLayout>(R.id.btns_batch).startAnimation(animation)
        } else {
            val animation = EditingBarAnimation(false)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    findViewById<ImageView>(R.id.btn_edit_to_read).isClickable = false
                    val animatedEdit = ContextCompat.getDrawable(applicationContext, R.drawable.animated_fab_ok_to_edit) as AnimatedVectorDrawable
                    findViewById<ImageView>(R.id.btn_edit_to_read).setImageDrawable(animatedEdit)
                    animatedEdit.start()
                }

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<ImageView>(R.id.btn_edit_to_read).visibility = View.GONE
                    findViewById<ImageView>(R.id.btn_read_to_edit).isClickable = true
                    findViewById<ImageView>(R.id.btn_read_to_edit).setImageResource(R.drawable.vector_word_fab_edit)
                    findViewById<ImageView>(R.id.btn_read_to_edit).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            findViewById<LinearLayout>(R.id.btns_batch).startAnimation(animation)
        }
    }

    /**
     * Bound to the main looper, so auto-saves run on the UI thread, where the editor views can be
     * read.
     */
    private val autoSaveHandler = Handler(Looper.getMainLooper())

    // Saves every 30 seconds, on the main thread, for as long as the editor stays editable
    private val autoSaveRunner = object : Runnable {
        override fun run() {
            // Once editing has ended, the loop stops without rescheduling itself. The next entry
            // into edit mode starts it again.
            if (!findViewById<RichTextEdit>(R.id.editor).editable) return
            saveDocument()
            autoSaveHandler.postDelayed(this, 30 * 1000L)
        }
    }

    /**
     * Reads the title before saving and reports whether it is non-empty, which the edit-to-read
     * button uses to decide whether to close.
     */
    fun saveDocument(): Boolean {
        resultPending = true
        val title = findViewById<RichTextEdit>(R.id.editor).title
        presenter!!.savePage(findViewById<RichTextEdit>(R.id.editor).html, findViewById<RichTextEdit>(R.id.editor).title)
        return title != ""
    }

    /**
     * Runs for 600 ms at a linear rate. During the first half, the width of btns_editing moves
     * from its current value to the target (100 dp when opening, 0 when closing). During the
     * second half, its alpha moves from its current value to 1 or 0. Start values are read from
     * the bar at construction, so an animation started mid-way continues from where the bar
     * stands.
     */
    inner class EditingBarAnimation constructor(isIncrease: Boolean) : Animation() {
        private val editingWidth: Int
        private val targetWidth: Int
        private val widthDelta: Int
        private val startAlpha: Float
        private val targetAlpha: Float
        private val alphaDelta: Float

        init {
            editingWidth = findViewById<LinearLayout>(R.id.btns_editing).width
            targetWidth = if (isIncrease) DimensionUtils.dpToPx(applicationContext, 100) else 0
            widthDelta = targetWidth - editingWidth

            startAlpha = findViewById<LinearLayout>(R.id.btns_editing).alpha
            targetAlpha = if (isIncrease) 1f else 0f
            alphaDelta = targetAlpha - startAlpha

            duration = 600
            interpolator = LinearInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime < 0.5f) {
                // For example, with editingWidth 0, widthDelta 300 px and interpolatedTime 0.25,
                // the width is 0 + (0.25 * 2 * 300) = 150 px, which is half way.
                findViewById<LinearLayout>(R.id.btns_editing).layoutParams.width = editingWidth + (interpolatedTime * 2 * widthDelta).toInt()
                findViewById<LinearLayout>(R.id.btns_editing).requestLayout()
            } else {
                // Sets the width to exactly targetWidth when the integer truncation of the first
                // half left it short of the target, or above it when closing.
                if (findViewById<LinearLayout>(R.id.btns_editing).layoutParams.width != targetWidth) {
                    findViewById<LinearLayout>(R.id.btns_editing).layoutParams.width = targetWidth
                    findViewById<LinearLayout>(R.id.btns_editing).requestLayout()
                }
                // For example, with startAlpha 0, alphaDelta 1 and interpolatedTime 0.75, the
                // alpha is 0 + (0.25 * 2 * 1) = 0.5, and it reaches 1 at time 1.
                findViewById<LinearLayout>(R.id.btns_editing).alpha = startAlpha + (interpolatedTime - 0.5f) * 2f * alphaDelta
            }
        }

        /**
         * Returns true because the bar's layout width changes while the animation runs.
         */
        override fun willChangeBounds(): Boolean {
            return true
        }
    }


    /**
     * Makes the editor's text focusable again on every touch down, before the event reaches any
     * view, so the tap can focus it and trigger edit mode.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                findViewById<RichTextEdit>(R.id.editor).contentEditText.isFocusable = true
                findViewById<RichTextEdit>(R.id.editor).contentEditText.isFocusableInTouchMode = true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    companion object {

        /**
         * Shared by all instances because it lives in the companion. Nothing here changes it from
         * 1, so finish() always reports 1 when a result is pending.
         */
        private var resultCodeValue = 1

        fun getResultCode(): Int {
            return resultCodeValue
        }
    }
}
