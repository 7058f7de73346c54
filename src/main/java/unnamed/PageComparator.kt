package unnamed

import unnamed.SwipeItemBinder.PageItem

/**
 * Orders pinned pages first, newer first within each group. It returns first or other rather than
 * zero, so equal pages are never tied.
 */
class PageComparator(private val first: Int, private val other: Int): Comparator<PageItem> {
    override fun compare(page1: PageItem, page2: PageItem): Int {
        return if (page1.top) {
            if (page2.top && page1.modifyDate < page2.modifyDate) {
                first
            } else {
                other
            }
        } else if (!page2.top && page1.modifyDate > page2.modifyDate) {
            other
        } else {
            first
        }
    }

}
