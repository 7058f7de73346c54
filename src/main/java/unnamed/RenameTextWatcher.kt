package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.example.drawer.R

/**
 * Strips newlines and limits the weighted length of the rename text; a rejected edit goes back to
 * the previous text.
 */
class RenameTextWatcher(itemView: View, binder: MainMenuBinder, vo: MainMenuBinder.MenuItem) :
    TextWatcher {
    private var itemView: View
    private var binder: MainMenuBinder
    private var vo: MainMenuBinder.MenuItem

    lateinit var before: String
    private var cursorPosition = 0

    init {
        this.itemView = itemView
        this.binder = binder
        this.vo = vo
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // The text and cursor from before this edit are kept so afterTextChanged can restore them.
        before = s.toString()
        cursorPosition = start
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        var position = 0
        while (position < s.length) {
            if (s[position] == '\n') {
                // The watcher is removed while it edits s so the delete does not fire it again.
                // The next character moves into position, so position stays.
                itemView.findViewById<EditText>(R.id.tv_edit).removeTextChangedListener(this)
                s.delete(position, position + 1)
                itemView.findViewById<EditText>(R.id.tv_edit).addTextChangedListener(this)
            } else {
                position++
            }
        }
        // the weighted length may not exceed 7, except for a name of exactly four Chinese characters
        val len = ChineseCharUtils.countChineseChars(s.toString())
        // Each Chinese character counts twice: "ab" weighs 2, four Chinese characters weigh 8 and
        // are allowed, "abc" plus two Chinese characters weighs 7.
        if (s.length + len > 7) {
            if (len == 4 && len + s.length == 8) {

            } else {
                itemView.findViewById<EditText>(R.id.tv_edit).removeTextChangedListener(this)
                s.clear()
                s.append(before)
                itemView.findViewById<EditText>(R.id.tv_edit).setSelection(cursorPosition)
                itemView.findViewById<EditText>(R.id.tv_edit).addTextChangedListener(this)
                // Tells the binder the edit was rejected.
                binder.dispatchAction(MainMenuBinder.getActionRevert(), vo)
            }

        }
    }
}
