/*
 * Renders a MenuItem into an inflated item_main_menu row and wires up inline renaming. bind picks
 * the icon from the type, shows the name, highlights a selected row and resets the row to display
 * mode. It then attaches a RenameTextWatcher and a RenameFocusListener to tv_edit, each holding
 * this binder and the item. Both report back through dispatchAction using the companion's codes.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.example.drawer.R
import com.example.drawer.view.reusable.JustifyTextView

/**
 * Binds a MenuItem into the item_main_menu row: icon by type, name, selection highlight, and
 * rename listeners on the hidden tv_edit field.
 */
class MainMenuBinder : ItemBinder<MainMenuBinder.MenuItem>() {
    /**
     * These codes are read through the getters. SwipeItemBinder reuses the same numbers for other
     * actions, so a code only means something together with the binder that sent it.
     */
    companion object {
        // action codes passed to dispatchAction
        private var actionCommit = 1000
        private var actionRevert = 1001
        private var actionNew = 1002
        fun getActionCommit(): Int {
            return actionCommit
        }
        fun getActionRevert(): Int {
            return actionRevert
        }
        fun getActionNew(): Int {
            return actionNew
        }
    }

    /** The watcher of the last bind, removed before the next one is added. */
    private var renameWatcher: RenameTextWatcher? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_main_menu, parent, false)!!
    }

    /**
     * Each call replaces the RenameTextWatcher on tv_edit with one holding the new vo.
     */
    override fun bind(vo: MenuItem) {
        val itemView = holder().itemView
        // Types 0, 1 and 2 each get their own icon. Any other value, including the 3 that
        // MenuItem.create uses, gets the fourth icon.
        when (vo.type) {
            0 -> {
                itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_action_sidebar_family_all)
            }

            1 -> {
                itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_action_sidebar_family_arti)
            }

            2 -> {
                itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_action_sidebar_family_word)
            }

            else -> {
                itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_action_sidebar_family_labe)
            }
        }
        val tvName = itemView.findViewById<View>(R.id.tv_name) as JustifyTextView
        tvName.text = vo.name
        if (vo.selected) {
            itemView.findViewById<FrameLayout>(R.id.menu_item_layout).setBackgroundColor(Color.parseColor("#EF5060"))
        } else {
            itemView.findViewById<FrameLayout>(R.id.menu_item_layout).background = null
        }
        // Every bind puts the row back in display mode, whatever state an earlier bind left.
        itemView.findViewById<EditText>(R.id.tv_edit).visibility = View.GONE
        itemView.findViewById<JustifyTextView>(R.id.tv_name).visibility = View.VISIBLE
        // The previous watcher is taken off before the new one is added, so only one watcher from
        // this binder sits on tv_edit. Without this step, each rebind would stack another watcher
        // that still holds an older item.
        itemView.findViewById<EditText>(R.id.tv_edit).removeTextChangedListener(renameWatcher)
        renameWatcher = RenameTextWatcher(
            itemView,
            this,
            vo
        )
        itemView.findViewById<EditText>(R.id.tv_edit).addTextChangedListener(renameWatcher)
        itemView.findViewById<EditText>(R.id.tv_edit).onFocusChangeListener =
            RenameFocusListener(itemView, this, vo)
    }

    override fun dispatchAction(action: Int, data: Any?) {
        super.dispatchAction(action, data)
    }

    class MenuItem(var type: Int, var name: String, var selected: Boolean) {
        companion object {
            fun create(name: String): MenuItem {
                return MenuItem(3, name, false)
            }
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is MenuItem) return false
            val vo = o
            // Equal only when type, name and selected all match, because the negated OR is true
            // only if none of them differ.
            return !(type != vo.type || name != vo.name || selected != vo.selected)
        }

        /**
         * Combines the same three fields as equals with the multiplier 31. For example, type 3,
         * name "a" (hash 97) and selected true give 31 * (31 * 3 + 97) + 1 = 5891.
         */
        override fun hashCode(): Int {
            var result = type
            result = 31 * result + name.hashCode()
            result = 31 * result + if (selected) 1 else 0
            return result
        }

        override fun toString(): String {
            return "VO(type=$type, name=$name, selected=$selected)"
        }
    }
}
