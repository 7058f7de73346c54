/*
 * Exercises WordActivity, the note editor, opened the way the list screen's presenter opens it: an
 * empty page id starts a new note, while a stored id reopens that note read-only. Notes are titled
 * by their first sentence and found through the 笔记 channel. The editor's HTML, pictures included,
 * is kept in Paper's word_content book under the note id. The tests cover saving on leave,
 * skipping empty notes, auto-save driven by the main looper, pictures from the camera and from a
 * picker, and a camera result reaching an editor the system has recreated. Each test starts with a
 * fresh database and an emptied FileProvider root cache, so file URIs match the test's own
 * folders.
 */
package com.example.drawer.screen.word

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.support.v4.content.FileProvider
import android.view.View
import com.example.drawer.CloudStandIn
import com.example.drawer.R
import com.example.drawer.data.DO.PageIndex
import com.example.drawer.view.reusable.RichTextEdit
import io.paperdb.Paper
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import unnamed.AppComponents
import unnamed.DrawerDatabase
import unnamed.PageRepository
import unnamed.PageView
import unnamed.findViewById

@RunWith(RobolectricTestRunner::class)
class WordActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startCloud() {
            CloudStandIn.start()
        }
    }

    @Before
    fun freshDatabase() {
        // The database helper is a process-wide singleton; each test gets its own database.
        DrawerDatabase.setInstance(null)
        AppComponents.INSTANCE.init(RuntimeEnvironment.getApplication())
        // FileProvider keeps the storage roots it first met, and each test has its own folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    /** The intent the list's presenter opens the editor with, through the router. */
    private fun wordIntent(pageId: String): Intent {
        // Any running activity will do as the context openWord launches from; the intent it
        // records is what the tests reuse.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only getContext is overridden, so the openWord called below is PageView's own default
        // implementation.
        val presenter = object : PageView {
            override fun getContext(): Context = list
        }
        presenter.openWord(list, pageId, "")
        // Returns the recorded intent without running it, so each test builds WordActivity itself,
        // sometimes twice from the same intent.
        return shadowOf(list).nextStartedActivity
    }

    private fun openWord(pageId: String): WordActivity =
            Robolectric.buildActivity(WordActivity::class.java, wordIntent(pageId)).setup().get()

    private fun notes(): List<PageIndex> = PageRepository.getPageIndexesByChannel("笔记").blockingFirst()

    @Test
    fun newNoteIsSavedUnderItsFirstSentence() {
        val activity = openWord("")
        val editor = activity.findViewById<RichTextEdit>(R.id.editor)
        // A new note opens editable, but only after loading finishes, so typing has to wait for
        // it.
        CloudStandIn.await { editor.editable }
        // Only 周末去爬山。, up to the first full stop, becomes the title; the text after it stays in
        // the body.
        editor.contentEditText.setText("周末去爬山。带上水\n还有相机")

        activity.findViewById<View>(R.id.btn_return).performClick()
        // btn_return finishes the activity at once, and the save follows off the test thread.
        assertTrue(activity.isFinishing)
        CloudStandIn.await { notes().any { it.title == "周末去爬山。" } }
    }

    @Test
    fun savedNoteReopensForEditingWithPictures() {
        // The note is stored before the editor opens, so the editor reopens it read-only.
        val note = PageRepository.createNote("早上买菜。\n晚上做饭", "").blockingFirst()
        val activity = openWord(note.id)
        val editor = activity.findViewById<RichTextEdit>(R.id.editor)
        // The single stored line break comes back as three once rendered into the editor, which is
        // what the wait compares after trimming.
        CloudStandIn.await { editor.contentEditText.text.toString().trim() == "早上买菜。\n\n\n晚上做饭" }
        assertFalse(editor.editable)
        activity.findViewById<View>(R.id.btn_read_to_edit).performClick()
        assertTrue(editor.editable)

        // The camera asks for storage permission first.
        activity.findViewById<View>(R.id.btn_edit_camera).performClick()
        // Robolectric records the permission request without answering it, so the grant and the
        // callback with PERMISSION_GRANTED are done by hand before the capture intent appears.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera is told through EXTRA_OUTPUT where to write the photo.
        assertNotNull(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))

        // A real 4x4 PNG in the app's files folder gives the picker result a file path the editor
        // can embed.
        val image = File(activity.filesDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.findViewById<View>(R.id.btn_edit_picture).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // A file-scheme URI is embedded by its plain path inside an img tag.
        assertTrue(editor.html.contains("<img src=\"${image.path}\">"))
        // Putting a new first sentence in front makes 改成午饭。 the title on save, in place of 早上买菜。.
        editor.contentEditText.text.insert(0, "改成午饭。")

        activity.findViewById<View>(R.id.btn_return).performClick()
        // The HTML with the picture goes to word_content under the note id, while the index gets
        // the new title.
        CloudStandIn.await { Paper.book("word_content").read(note.id, "").contains("<img") }
        CloudStandIn.await { notes().single { it.id == note.id }.title == "改成午饭。" }
    }

    @Test
    fun noteWithoutTitleIsNotStoredAndDoneCloses() {
        val activity = openWord("")
        val editor = activity.findViewById<RichTextEdit>(R.id.editor)
        CloudStandIn.await { editor.editable }
        // Whitespace only: once trimmed, no title is left, so nothing may be stored.
        editor.contentEditText.setText("  \n")

        // For a new note that is still empty, Done finishes the editor here instead of switching
        // to read mode.
        activity.findViewById<View>(R.id.btn_edit_to_read).performClick()
        assertTrue(activity.isFinishing)
        // A write that must not happen gives nothing to wait for, so a short sleep gives any stray
        // save the chance to show up.
        Thread.sleep(200)
        assertTrue(notes().isEmpty())
    }

    @Test
    fun editingAutoSavesOnTheMainLooperUntilDestroyedAndDoneClosesTheBar() {
        val note = PageRepository.createNote("早上买菜。", "").blockingFirst()
        // Kept as a controller so the test can drive the lifecycle to destroy later on.
        val controller = Robolectric.buildActivity(WordActivity::class.java, wordIntent(note.id)).setup()
        val activity = controller.get()
        val editor = activity.findViewById<RichTextEdit>(R.id.editor)
        CloudStandIn.await { editor.contentEditText.text.isNotEmpty() }
        // The edit button, then the focus it gives the text, each enter edit mode.
        activity.findViewById<View>(R.id.btn_read_to_edit).performClick()
        editor.contentEditText.setText("改成午饭。")
        // Thirty simulated seconds on the main looper let the auto-save run without any leave
        // action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        CloudStandIn.await { notes().single { it.id == note.id }.title == "改成午饭。" }

        // Done closes the bar of picture buttons all the way.
        activity.findViewById<View>(R.id.btn_edit_to_read).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A width of 0 means the picture-button bar is fully collapsed after a simulated second
        // for its closing.
        assertEquals(0, activity.findViewById<View>(R.id.btns_editing).layoutParams.width)

        // Destroyed while editable, the editor saves no more.
        activity.findViewById<View>(R.id.btn_read_to_edit).performClick()
        // Destroyed while in edit mode; any work still posted must not save the text typed
        // afterwards.
        controller.pause().stop().destroy()
        editor.contentEditText.setText("改成晚饭。")
        // Sixty simulated seconds plus a short sleep cover both looper work and background writes,
        // and the title must still be 改成午饭。.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        Thread.sleep(200)
        assertEquals("改成午饭。", notes().single { it.id == note.id }.title)
    }

    @Test
    fun cameraResultReachesARecreatedEditorAndPathlessPicksDoNotCrash() {
        // Granted up front, so the camera button starts the capture directly, without the
        // permission round trip of the earlier test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = wordIntent("")
        val first = Robolectric.buildActivity(WordActivity::class.java, intent).setup()
        val firstEditor = first.get().findViewById<RichTextEdit>(R.id.editor)
        CloudStandIn.await { firstEditor.editable }
        // The new note is auto-saved once, then typed on.
        firstEditor.contentEditText.setText("周末去爬山。")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // Exactly one note exists now, and the end of the test checks that this note is reused
        // rather than duplicated.
        CloudStandIn.await { notes().size == 1 }
        // Appended after the save, so this text exists only in the editor when the activity is
        // recreated.
        firstEditor.contentEditText.append("带上相机")
        first.get().findViewById<View>(R.id.btn_edit_camera).performClick()
        val capture = shadowOf(first.get()).nextStartedActivityForResult
        // Shared storage takes no colons in file names.
        val name = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!
        assertFalse(name.contains(":"))

        // The system recreates the editor while the camera runs.
        val state = Bundle()
        // saveInstanceState fills the bundle before destroy, and the new activity is set up from
        // it the way the system restores one.
        first.pause().stop().saveInstanceState(state).destroy()
        val activity = Robolectric.buildActivity(WordActivity::class.java, intent).setup(state).get()
        val editor = activity.findViewById<RichTextEdit>(R.id.editor)
        // The photo arrives before the stored note is read again, and neither it nor the unsaved
        // text is replaced by it.
        shadowOf(activity).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null)
        // Gives the reload of the stored note time to run, so the asserts catch it if the reload
        // overwrote the picture or the appended text.
        Thread.sleep(200)
        CloudStandIn.await { editor.editable }
        assertTrue(editor.html.contains(name))
        assertTrue(editor.contentEditText.text.contains("周末去爬山。带上相机"))

        // A gallery whose rows carry no file path.
        val uri = Uri.parse("content://com.example.gallery/images/7")
        // The cursor answers the picked content URI with DISPLAY_NAME only, so no file path can be
        // read from it.
        val cursor = RoboCursor()
        cursor.setColumnNames(listOf(OpenableColumns.DISPLAY_NAME))
        cursor.setResults(arrayOf(arrayOf<Any>("a.jpg")))
        shadowOf(activity.contentResolver).setCursor(uri, cursor)
        activity.findViewById<View>(R.id.btn_edit_picture).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The editor must close the cursor it queried even when no path is found.
        assertTrue(cursor.isClosed)

        // A Downloads document whose id is no number.
        val downloads = "com.android.providers.downloads.documents"
        // Registering a provider under the downloads authority lets DocumentsContract recognise
        // the URI below as a document URI.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
                ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads } })
        activity.findViewById<View>(R.id.btn_edit_picture).performClick()
        // The document id msf:31 is not a plain number, and the pick must be handled without a
        // crash.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(DocumentsContract.buildDocumentUri(downloads, "msf:31")))

        // Leaving saves into the one note.
        activity.findViewById<View>(R.id.btn_return).performClick()
        // The note's saved HTML still holds the camera picture, and a count of 1 shows that the
        // recreation and both picks added no note.
        CloudStandIn.await { Paper.book("word_content").read(notes().first().id, "").contains(name) }
        assertEquals(1, notes().size)
    }
}
