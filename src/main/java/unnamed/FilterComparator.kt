package unnamed

import unnamed.SwipeItemBinder.PageItem

/**
 * Same ordering as PageComparator, used for filtered results. It returns zero for two pinned or
 * two unpinned pages with the same date, otherwise after or before.
 */
class FilterComparator(private val after: Int, private val before: Int): Comparator<PageItem> {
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
