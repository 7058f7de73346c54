/*
 * Binds list items to ClassifyButton views: createView builds a button in code, and bind casts
 * each item to VO and sets it up on the current holder's view. A VO of type 0 shows its text and
 * dispatches textTypeId with the VO when clicked. Any other type shows an add icon drawn through
 * an ImageSpan, dispatches addTypeId with null, then marks the button selected.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.drawer.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class ClassifyButtonAdapter : ItemBinder<Any>() {

    companion object {
        /**
         * Action id for clicks on type 0 buttons; addTypeId is used for every other type.
         */
        val textTypeId = 10000
        val addTypeId = 10001
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup): View {
        return createButton(inflater, group)
    }

    override fun bind(o: Any) {
        // Every item must be a VO; any other type throws ClassCastException here.
        bindItem(o as VO)
    }

    /**
     * Equality and hash cover all three fields, so flipping selected makes two otherwise identical
     * items unequal.
     */
    class VO(val type: Int, val text: String, var selected: Boolean) {
        companion object ClassifyItemFactory {
            fun ofLabel(name: String): VO {
                return VO(0, name, false)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VO) return false

            if (type != other.type) return false
            if (text != other.text) return false
            if (selected != other.selected) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + text.hashCode()
            result = 31 * result + if (selected) 1 else 0
            return result
        }

        override fun toString(): String {
            return "VO(type=$type, text=$text, selected=$selected)"
        }
    }

    fun createButton(inflater: LayoutInflater, parent: ViewGroup): ClassifyButton {
        // The inflater is used only for its context; the button is not attached to the parent.
        val view = ClassifyButton(inflater.context)
        return view

    }

    fun bindItem(vo: VO) {
        val view = holder().itemView
        val button = holder().itemView as ClassifyButton
        button.setType(vo.type)
        button.setSelect(vo.selected)
        if (vo.type == 0) {
            button.setText(vo.text)
            button.onClick {
                dispatchAction( textTypeId, vo)
            }
        } else {
            // The one "+" character is covered by an image span over index 0 to 1; bounds are set
            // to the intrinsic size so the span has an area to draw in.
            val ss = SpannableString("+")
            val mDrawable = view.getResources().getDrawable(R.drawable.icon_action_home_sort_add, view.getResources().newTheme())
            mDrawable.setBounds(0, 0, mDrawable.intrinsicWidth, mDrawable.intrinsicHeight)
            val span = ImageSpan(mDrawable)
            ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            button.setText(ss)
            button.onClick {
                dispatchAction(addTypeId, null)
                // Only the button changes here; vo.selected keeps its old value.
                button.setSelect(true)
            }
        }

    }
}
