package unnamed

import unnamed.SwipeItemBinder.PageItem

/**
 * Same ordering as PageComparator, used for filtered results. It returns zero for two pinned or
 * two unpinned pages with the same date, otherwise first or other.
 */
class FilterComparator(private val first: Int, private val other: Int): Comparator<PageItem> {
    override fun compare(page1: PageItem, page2: PageItem): Int {
        return if (page1.top == page2.top && page1.modifyDate == page2.modifyDate) {
            0
        } else if (page1.top) {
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
