/*
 * Commits an inline rename when the row's tv_edit field loses focus, then switches the row back to
 * showing tv_name.
 */
package unnamed

import android.view.View
import android.widget.EditText

import com.example.drawer.R
import com.example.drawer.view.reusable.JustifyTextView

class RenameFocusListener :
    View.OnFocusChangeListener {
    private var itemView: View
    private var binder: MainMenuBinder
    private var vo: MainMenuBinder.MenuItem

    constructor(itemView: View, binder: MainMenuBinder, vo: MainMenuBinder.MenuItem) {
        this.itemView = itemView
        this.binder = binder
        this.vo = vo
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // A commit is sent when the typed text differs from the shown name, or when the shown
            // name is empty. It carries a Pair of the typed text and binder.data() under the
            // commit code.
            if (itemView.findViewById<EditText>(R.id.tv_edit).text.toString() !=
                itemView.findViewById<JustifyTextView>(R.id.tv_name).text.toString() || itemView.findViewById<JustifyTextView>(
                    R.id.tv_name
                ).text.isEmpty()
            ) {
                binder.dispatchAction(
                    MainMenuBinder.getActionCommit(),
                    Pair(
                        itemView.findViewById<EditText>(R.id.tv_edit).text.toString(),
                        binder.data()
                    )
                )
            }
            // The row returns to display mode whether or not a commit was sent.
            itemView.findViewById<EditText>(R.id.tv_edit).visibility = View.GONE
            itemView.findViewById<JustifyTextView>(R.id.tv_name).visibility = View.VISIBLE
            KeyboardUtil.hide(v)
        }
    }
}
