/*
 * Renders a PageItem into an item_swipe_view row and turns the row's touches into actions. bind
 * fills in the title and source, paints filter matches red through highlightMatches, picks the
 * btn_top and checkbox icons, and switches between batch mode and swipe mode. Right-side swipe
 * buttons 0 and 1, btn_top, long press and click each call dispatchAction with their own companion
 * code. Each passes the item, the holder position or a Pair of both. PageItem holds the data
 * copied from a PageIndex plus UI-only state for batch selection and filtering.
 */
package unnamed

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.alexandrius.accordionswipelayout.library.SwipeLayout
import com.example.drawer.R
import com.example.drawer.data.DO.PageIndex

import java.util.Date
import java.util.regex.Pattern

class SwipeItemBinder : ItemBinder<SwipeItemBinder.PageItem>() {
    /**
     * These codes overlap with MainMenuBinder's, so a receiver must know which binder sent them.
     */
    companion object {
        // action codes passed to dispatchAction
        private var actionItemMenu = 1000
        private var actionItemSecond = 1001
        private var actionTop = 1002
        private var actionLongPress = 1003
        private var actionItemClick = 1004
        fun getActionItemMenu(): Int {
            return actionItemMenu
        }
        fun getActionItemSecond(): Int {
            return actionItemSecond
        }
        fun getActionTop(): Int {
            return actionTop
        }
        fun getActionLongPress(): Int {
            return actionLongPress
        }
        fun getActionItemClick(): Int {
            return actionItemClick
        }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_swipe_view, parent, false)
    }

    override fun bind(vo: PageItem) {
        val itemView = holder().itemView
        // The plain text is set first and is replaced by a spanned copy only when the filter
        // occurs in it, so a field with no match shows unstyled text.
        itemView.findViewById<TextView>(R.id.text_title).text = vo.title
        itemView.findViewById<TextView>(R.id.text_author).text = vo.source
        // An empty filter skips highlighting entirely. The contains checks are case-sensitive, and
        // so is the pattern in highlightMatches.
        if (vo.filter != "") {
            if (vo.title.contains(vo.filter)) {
                itemView.findViewById<TextView>(R.id.text_title)
                    .text = highlightMatches(vo.title, vo.filter)
            }
            if (vo.source.contains(vo.filter)) {
                itemView.findViewById<TextView>(R.id.text_author)
                    .text = highlightMatches(vo.source, vo.filter)
            }
        }
        if (vo.top) {
            itemView.findViewById<ImageButton>(R.id.btn_top)
                .setImageResource(R.drawable.icon_action_home_stick_top)
        } else {
            itemView.findViewById<ImageButton>(R.id.btn_top)
                .setImageResource(R.drawable.icon_action_home_stick_down)
        }
        if (vo.checked) {
            itemView.findViewById<ImageView>(R.id.btn_checkbox)
                .setImageResource(R.drawable.icon_action_batch_choose_on)
        } else {
            itemView.findViewById<ImageView>(R.id.btn_checkbox)
                .setImageResource(R.drawable.icon_action_batch_choose_off)
        }

        // Both branches set every affected view, so nothing shown by an earlier bind of the same
        // view carries over.
        if (vo.batchMode) {
            // 显示选择框 禁用手势 隐藏置顶按钮
            itemView.findViewById<ImageButton>(R.id.btn_top).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.btn_checkbox).visibility = View.VISIBLE
            itemView.findViewById<SwipeLayout>(R.id.swipe_layout).setSwipeEnabled(false)
        } else {
            // 显示置顶按钮 启动手势 隐藏选择框
            itemView.findViewById<ImageView>(R.id.btn_checkbox).visibility = View.GONE
            itemView.findViewById<ImageButton>(R.id.btn_top).visibility = View.VISIBLE
            itemView.findViewById<SwipeLayout>(R.id.swipe_layout).setSwipeEnabled(true)
        }

        (holder().itemView as SwipeLayout).setOnSwipeItemClickListener { isLeft, position ->
            if (!isLeft) {
                // Reached only for right-side buttons. Position 0 sends the holder position with
                // the menu code, and position 1 sends the item with the second code. Other
                // positions are ignored.
                when (position) {
                    0 -> this@SwipeItemBinder.dispatchAction(
                        getActionItemMenu(),
                        holder().position
                    )

                    1 -> this@SwipeItemBinder.dispatchAction(getActionItemSecond(), vo)
                }
            }
        }
        itemView.findViewById<ImageButton>(R.id.btn_top).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The holder position is read at click time, not at bind time, and sent in a Pair
                // with the item.
                this@SwipeItemBinder.dispatchAction(
                    getActionTop(),
                    Pair(holder().position, vo)
                )
            }
        })
        itemView.findViewById<SwipeLayout>(R.id.swipe_layout).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                this@SwipeItemBinder.dispatchAction(getActionLongPress(), vo)
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // a click on release.
                return false
            }
        })
        itemView.findViewById<SwipeLayout>(R.id.swipe_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@SwipeItemBinder.dispatchAction(getActionItemClick(), vo)
            }
        })
        itemView.findViewById<SwipeLayout>(R.id.swipe_layout).pressView = itemView.findViewById<ImageView>(R.id.item_title_press)
    }

    /**
     * Pattern.quote makes the filter match literally, so characters such as dots are not treated
     * as regex syntax. Each non-overlapping match gets a red span; for example, text abcab with
     * filter ab colors 0 to 2 and 3 to 5.
     */
    fun highlightMatches(text: String, filter: String):SpannableString {
        val spannableString = SpannableString(text)
        val matcher = Pattern.compile(Pattern.quote(filter)).matcher(spannableString)
        while (matcher.find()) {
            spannableString.setSpan(ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    override fun dispatchAction(action: Int, data: Any?) {
        super.dispatchAction(action, data)
    }

    class PageItem(
        val pageId: String,
        var title: String,
        var type: String,
        var group: String,
        var source: String,
        var modifyDate: Date,
        var top: Boolean,
        var topBackUpDate: String,
        var DO: Any,
        // 以下字段存储UI状态
        var batchMode: Boolean = false,
        var checked: Boolean = false,
        var filter: String = ""
    ) {
        companion object {
            /**
             * Copies fields from the PageIndex, mapping its channel into group and keeping the
             * PageIndex itself as DO. batchMode and checked start as false, and filter starts
             * empty.
             */
            fun create(pageIndex: PageIndex): PageItem {
                return PageItem(
                    pageIndex.id,
                    pageIndex.title,
                    pageIndex.type,
                    pageIndex.channel,
                    pageIndex.source,
                    pageIndex.modifyDate,
                    pageIndex.top,
                    pageIndex.topBackUpDate,
                    pageIndex
                )
            }
        }
    }

}
