package unnamed

import unnamed.SwipeItemBinder.PageItem

/**
 * Orders pinned pages first, newer first within each group. Two pages of one group with the same
 * date tie at zero; otherwise it returns after when page1 goes after page2, else before.
 */
class PageComparator(private val after: Int, private val before: Int): Comparator<PageItem> {
    override fun compare(page1: PageItem, page2: PageItem): Int {
        return if (page1.top == page2.top && page1.modifyDate == page2.modifyDate) {
            0
        } else if (page1.top) {
            if (page2.top && page1.modifyDate < page2.modifyDate) {
                after
            } else {
                before
            }
        } else if (!page2.top && page1.modifyDate > page2.modifyDate) {
            before
        } else {
            after
        }
    }

}
