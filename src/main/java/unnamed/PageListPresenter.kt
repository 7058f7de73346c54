/*
 * Drives the page list screen: it holds the current group's pages, the group menu and the group
 * chooser as three ItemPools, registers their event handlers in onCreate and reacts to their
 * clicks. Loads run on the io scheduler and are zipped with viewBehavior, so a result reaches the
 * view only after renderView has supplied one, then applied on the main thread. pageIndexList
 * keeps the raw indexes of the loaded group and pageItems the displayed, sorted items; pin,
 * delete, restore, voice notes and incoming details update both and keep pinned pages first,
 * newest first. pageItemGroupingID and pageItemTrash carry page ids between a batch action and its
 * follow-up (choosing a group, undoing a delete). The group menu is three built-in rows followed
 * by customGroup, which is persisted through GroupRepository.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.example.drawer.R
import com.example.drawer.data.DO.PageDetail
import com.example.drawer.data.DO.PageIndex
import com.example.drawer.screen.main.MainActivity
import com.example.drawer.view.reusable.JustifyTextView
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.jetbrains.anko.toast
import unnamed.ClassifyButtonAdapter.VO as ClassifyItem
import unnamed.MainMenuBinder.MenuItem
import unnamed.SwipeItemBinder.PageItem
import unnamed.VoiceAdapter.VoiceItem
import unnamed.WordContract.WordPresenter
import unnamed.WordContract.WordView
import java.util.ArrayList
import java.util.Collections
import java.util.Date

/**
 * Properties made with createDelegate are the ones restored by restoreState in onCreate and
 * written by saveState in onSaveInstanceState.
 */
class PageListPresenter() : MvpFragment<WordView>(), WordPresenter, BundleStore by BundleStoreImpl() {
    private var list by createDelegate(null as ArrayList<String>?)
    /**
     * Raw indexes of the group last loaded. It stays null until the first loadPages result
     * arrives, and most page operations dereference it with !!, so they need a load to have
     * finished.
     */
    var pageIndexList by createDelegate(null as ArrayList<PageIndex>?)
    /**
     * User-defined group names only; groupItems holds the three built-in rows first, so
     * customGroup[i] matches groupItems[i + 3], which moveGroup relies on.
     */
    var customGroup by createDelegate(null as ArrayList<String>?)
    /**
     * Page ids waiting to be moved into a group. Set by onPageSelected or moveCheckedPages, read
     * when a group is chosen or created, then cleared and nulled once the move succeeds.
     */
    var pageItemGroupingID by createDelegate(null as ArrayList<String>?)
    /**
     * Indexes removed by the last deletePages, kept so onPageRevokeClick can restore them; null
     * when there is nothing to undo.
     */
    var pageItemTrash by createDelegate(null as ArrayList<PageIndex>?)
    /**
     * Displayed rows. Usually all PageItem, but startVoiceNote can put a VoiceItem at position 0
     * for the length of a recording.
     */
    var pageItems = ItemPool()
        private set
    var groupItems = ItemPool()
        private set
    var groupChooseItems = ItemPool()
        private set
    /**
     * Null until loadGroups picks the first built-in row; several handlers use currentGroup!!, so
     * they assume groups were loaded first.
     */
    var currentGroup: MainMenuBinder.MenuItem? = null
    /**
     * Last text passed to filterPages. loadPages reapplies it, and new or restored items copy it
     * so they match the filtered rows.
     */
    var filter = ""
        private set
    /**
     * Details received while a voice item sits at position 0. They are replayed once the voice
     * item is removed in finishVoiceNote.
     */
    private var pendingDetails = ArrayList<PageDetail>()
    /**
     * Replays the latest view to each new subscriber, so every zipWith(viewBehavior) waits for
     * renderView and then pairs a result with the current view.
     */
    private var viewBehavior = BehaviorSubject.create<WordView>()

    /**
     * Reloads pages on every resume so changes made elsewhere show up; before any group is chosen,
     * the first built-in group is used.
     */
    override fun onResume() {
        super.onResume()
        if (currentGroup == null) {
            loadPages("全部")
        } else {
            loadPages(currentGroup!!.name)
        }
        // Refreshed on each resume along with the pages.
        loadUserInfo()
    }

    /**
     * Reads the stored user info on the io thread and shows it only when its objectId is
     * non-empty.
     */
    fun loadUserInfo() {
        Observable.create(UserInfoSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { userInfo ->
                    if (userInfo.objectId != "") {
                        mvpView!!.showUserInfo(userInfo)
                    }
                }
    }

    /**
     * State is restored before anything reads the delegated lists, and every handler is registered
     * before a load can hand an adapter to the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        registerPageEvents()
        registerGroupEvents()
        loadGroups()
        registerGroupChooseEvents()
    }

    fun registerGroupChooseEvents() {
        groupChooseItems.register(ClassifyButtonAdapter::class.java)
        // Choosing a group moves the pages in pageItemGroupingID into it. The ids are gathered by
        // onPageSelected or moveCheckedPages before the chooser opens.
        groupChooseItems.register(ClassifyButtonAdapter::class.java, EventHandler { event ->
            when (event.id()) {
                ClassifyButtonAdapter.textTypeId -> {
                    val item = event.data() as ClassifyItem
                    // Clears any earlier selection so exactly one chip shows as chosen.
                    groupChooseItems.filter { (it as ClassifyItem).selected }.forEach {
                        (it as ClassifyItem).selected = false
                        groupChooseItems.notifyItemChanged(groupChooseItems.indexOf(it))
                    }

                    item.selected = true
                    groupChooseItems.notifyItemChanged(groupChooseItems.indexOf(item))

                    // Moves the gathered page ids into the chosen group before any UI change; the
                    // list is reloaded only after the repository reports success.
                    PageRepository.moveToChannel(pageItemGroupingID!!, item.text)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Reloading the current group drops pages that no longer belong to
                                // it.
                                loadPages(currentGroup!!.name)
                                mvpView!!.closeGroupChooser()
                                // Returns the main screen to its idle state once the move is done.
                                mvpView!!.scrollToPosition(MainActivity.idleState)
                                pageItemGroupingID?.clear()
                                pageItemGroupingID = null
                                // Batch mode ends only after the move, so checked marks stay
                                // visible while it runs.
                                leaveBatchMode()
                            }
                }
                // The trailing "+" chip opens the dialog for naming a new group.
                ClassifyButtonAdapter.addTypeId -> {
                    mvpView?.showGroupDialog()
                }
            }
        })
    }

    /**
     * Builds the group chooser from customGroup, loading it from the repository only the first
     * time and caching it. beforeGroup names the chip to preselect.
     */
    fun showGroupChooser(beforeGroup: String) {
        (if (customGroup == null) GroupRepository.INSTANCE.loadGroups() else Observable.just(customGroup))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    // Caches the loaded names so later calls and addGroup share the same list.
                    customGroup = it as ArrayList<String>
                    val groups = it.map { ClassifyItem.ofLabel(it) }
                            .toMutableList()

                    // An empty beforeGroup, as passed from moveCheckedPages, preselects nothing.
                    if (beforeGroup.length > 0) {
                        for (group in groups) {
                            if (group.text == beforeGroup) group.selected = true
                        }
                    }

                    // A trailing "+" entry with type 1 is always the last element. addGroup
                    // inserts new groups just before it.
                    groups.add(ClassifyItem(1, "+", false))
                    // With custom groups [A, B] the chooser becomes [A, B, +].
                    groups
                }
                .zipWith(viewBehavior.hide(), BiFunction<MutableList<ClassifyItem>, WordView, Pair<MutableList<ClassifyItem>, WordView>> { a, b ->
                    Pair(a, b)
                })
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Contents are replaced wholesale and the adapter set again, so no item-level
                    // notifications are needed.
                    groupChooseItems.clear()
                    groupChooseItems.addAll(it.first)
                    it.second.setGroupChooserAdapter(groupChooseItems.adapter)
                }, this::onError)
    }

    /**
     * Single-page move: gathers just this page's id and preselects the group it is already in. The
     * cast assumes the row is a PageItem, not the voice placeholder.
     */
    fun onPageSelected(position: Int) {
        val item = pageItems[position] as PageItem
        pageItemGroupingID = arrayListOf(item.pageId)
        showGroupChooser(item.group)
        mvpView!!.openGroupChooser()
    }

    /**
     * Validates a new group name, saves it and moves the pending pages into it. It returns false
     * for an empty name, a duplicate, or one of the built-in names.
     */
    override fun addGroup(name: String): Boolean {
        if (name.length == 0) {
            return false
        }

        // groupItems includes the built-in rows, so this also catches names equal to them.
        if (groupItems.any { (it as MainMenuBinder.MenuItem).name == name }) {
            return false
        }

        // These reserved names are refused even though only three of them appear as menu rows.
        if (name == "所有频道" || name == "文章" || name == "全部" || name == "文章频道" || name == "笔记" || name == "文字频道") {
            return false
        }

        customGroup?.add(name)
        GroupRepository.INSTANCE.saveGroups(customGroup!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The menu and the chooser are updated only after the new list has been saved.
                    groupItems.add(MenuItem.create(name))
                    // Inserts before the trailing "+" chip: [A, B, +] of size 3 gets the new chip
                    // at 2, giving [A, B, new, +].
                    groupChooseItems.add(groupChooseItems.size - 1,
                            ClassifyItem.ofLabel(name))
                    groupItems.notifyItemInserted(groupItems.size - 1)
                    // After the insert the size is 4, so size - 2 is the new chip's position 2.
                    groupChooseItems.notifyItemInserted(groupChooseItems.size - 2)
                    // Rebinds the "+" chip, which moved from 2 to 3.
                    groupChooseItems.notifyItemChanged(groupChooseItems.size - 1)


                    // Requires pageItemGroupingID to have been set by onPageSelected or
                    // moveCheckedPages.
                    PageRepository.moveToChannel(pageItemGroupingID!!, name)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                loadPages(currentGroup!!.name)
                                mvpView!!.closeGroupChooser()
                                pageItemGroupingID?.clear()
                                pageItemGroupingID = null
                                leaveBatchMode()
                            }
                }
        // Returns true as soon as the name passes validation; saving and moving finish later.
        return true
    }

    /**
     * Both binders are registered for display, but only SwipeItemBinder has an event handler.
     */
    fun registerPageEvents() {
        pageItems.register(SwipeItemBinder::class.java)
        pageItems.register(VoiceAdapter::class.java)
        pageItems.register(SwipeItemBinder::class.java, EventHandler { event ->
            when (event.id()) {
                SwipeItemBinder.getActionItemClick() -> {
                    val item = event.data() as PageItem
                    // In batch mode a tap toggles the check mark instead of opening the page.
                    if (item.batchMode) {
                        item.checked = !item.checked
                        pageItems.notifyItemChanged(event.holder().adapterPosition)
                    } else {
                        // Notes open in the note view; every other type opens as an article.
                        if (item.type == "note") {
                            mvpView!!.openNote(item.pageId)
                        } else {
                            openArticle(context, item.pageId)
                        }
                    }
                }
                SwipeItemBinder.getActionLongPress() -> {
                    val item = event.data() as PageItem
                    // Batch mode starts only when no voice placeholder sits at position 0 and the
                    // page is not already in batch mode.
                    if ((pageItems.isEmpty() || pageItems[0] is PageItem) && !item.batchMode) {
                        item.checked = true
                        // Every row enters batch mode at once, and notifyDataSetChanged rebinds
                        // them all to show check boxes.
                        pageItems.forEach {
                            (it as PageItem).batchMode = true
                        }
                        pageItems.notifyDataSetChanged()
                        mvpView?.scrollToPosition(MainActivity.batchState)
                    }
                }
                SwipeItemBinder.getActionTop() -> {
                    // The event carries the adapter index and the page. The icon and flag change
                    // at once; the stored pin state follows in pinPage or unpinPage.
                    val (index, item) = event.data() as Pair<Int, PageItem>
                    val itemView = event.holder().itemView
                    if (item.top) {
                        (itemView.findViewById(R.id.btn_top) as ImageButton)
                                .setImageResource(R.drawable.icon_action_home_stick_down)
                        item.top = false
                        unpinPage(index)
                    } else {
                        (itemView.findViewById(R.id.btn_top) as ImageButton)
                                .setImageResource(R.drawable.icon_action_home_stick_top)
                        item.top = true
                        pinPage(index)
                    }
                }
                SwipeItemBinder.getActionItemMenu() -> {
                    val index = event.data() as Int
                    onPageSelected(index)
                }
                SwipeItemBinder.getActionItemSecond() -> {
                    val item = event.data() as PageItem
                    // The index is taken before deletePages removes the item, because indexOf
                    // returns -1 afterwards.
                    mvpView!!.showRevokeForPosition(pageItems.indexOf(item) - 1)
                    deletePages(listOf(item))
                }
            }
        })
    }

    /**
     * Loads one group's indexes, sorts them with PageComparator(1, -1) so pinned pages come first
     * and newer pages lead within each part, and shows them once a view is available.
     */
    fun loadPages(group: String) {
        PageRepository.getPageIndexesByChannel(group)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    // Stored on the io thread inside map, before the sorted items reach the main
                    // thread.
                    pageIndexList = it
                    it.map { PageItem.create(it) }
                            .sortedWith(PageComparator(1, -1))
                }
                .zipWith(viewBehavior.hide(), BiFunction<List<PageItem>, WordView, Pair<List<PageItem>, WordView>> { a, b ->
                    Pair(a, b)
                })
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // With unchanged non-zero size, 5 items replaced by 5, the adapter is kept and
                    // rows 0 to 4 are rebound; any other size sets the adapter again.
                    val sameSize = pageItems.size == it.first.size && pageItems.size != 0
                    pageItems.clear()
                    pageItems.addAll(it.first)
                    if (!sameSize) it.second.setContentAdapter(pageItems.adapter)
                    else pageItems.notifyItemRangeChanged(0, pageItems.size)
                    // Reapplying the filter rebuilds pageItems from the full pageIndexList just
                    // stored.
                    if (filter.length > 0) filterPages(filter)
                    it.second.showGroupTitle(group)
                }, this::onError)
    }

    /**
     * Removed pages are kept in pageItemTrash so onPageRevokeClick can restore them. Each delete replaces
     * the previous trash contents.
     */
    fun deletePages(items: List<PageItem>) {
        // Pages are marked deleted in the repository first; local rows are removed only when that
        // succeeds.
        val pageIds = items.map { it.pageId }
        PageRepository.markPagesDeleted(pageIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A fresh trash list replaces the previous one, so only the latest delete can
                    // be undone.
                    pageItemTrash = ArrayList()
                    for (item in items) {
                        // Each position is looked up anew, because every removal shifts the rows
                        // after it.
                        val position = pageItems.indexOf(item)
                        // Assumes each page is still in pageIndexList; the same index object is
                        // moved to the trash so undo can restore it.
                        val index = pageIndexList!!.firstOrNull { it.id == item.pageId }!!
                        pageItemTrash!!.add(index)
                        pageIndexList!!.remove(index)
                        pageItems.removeAt(position)
                        pageItems.notifyItemRemoved(position)
                    }
                    mvpView!!.raiseFabAtListEnd()
                }, this::onError)
        // items must be non-empty. Batch mode is left at once, without waiting for the repository
        // result.
        if (items[0].batchMode) {
            leaveBatchMode()
        }
    }

    /**
     * Pins a page with a new date, so it becomes the newest pinned page and belongs at position 0.
     */
    fun pinPage(position: Int) {
        val item = pageItems[position] as PageItem
        // One Date is used for the repository and both local copies, so the local order matches
        // what is stored.
        val date = Date()
        PageRepository.updateTop(item.pageId, true, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    item.top = true
                    item.modifyDate = date
                    val matchesItem: (PageIndex) -> Boolean = { it.id == item.pageId }
                    val markTop: (PageIndex) -> Unit = {
                        it.top = true
                        it.modifyDate = date
                    }
                    pageIndexList!!.filter(matchesItem)
                            .forEach(markTop)
                    // A page already at the top stays put; otherwise it moves to 0 and every row
                    // is rebound.
                    if (position != 0) {
                        pageItems.removeAt(position)
                        pageItems.notifyItemRemoved(position)
                        pageItems.add(0, item)
                        pageItems.notifyItemInserted(0)
                        pageItems.notifyItemRangeChanged(0, pageItems.size)
                    }
                }
    }

    /**
     * Unpins a page with a new date, making it the newest unpinned page, so it belongs right after
     * the last pinned one.
     */
    fun unpinPage(position: Int) {
        val item = pageItems[position] as PageItem
        val date = Date()
        PageRepository.updateTop(item.pageId, false, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    item.top = false
                    item.modifyDate = date
                    val matchesItem: (PageIndex) -> Boolean = { it.id == item.pageId }
                    val markUntop: (PageIndex) -> Unit = {
                        it.top = false
                        it.modifyDate = date
                    }
                    pageIndexList!!.filter(matchesItem)
                            .forEach(markUntop)
                    // Removed before searching so the page itself is not counted among the pinned
                    // rows.
                    pageItems.removeAt(position)
                    // first position after the pinned pages
                    val i = with(pageItems) {
                        for (i in 0 until size)
                            if (!(get(i) as PageItem).top) return@with i
                        size
                    }
                    // Example: pinned [P0, P1, P2] then U3, unpinning P1 at 1 leaves [P0, P2, U3],
                    // i = 2, so P1 is reinserted at 2. When i equals position the row goes back
                    // where it was with no notifications.
                    if (i == position) {
                        pageItems.add(i, item)
                    } else {
                        pageItems.notifyItemRemoved(position)
                        pageItems.add(i, item)
                        pageItems.notifyItemInserted(i)
                        pageItems.notifyItemRangeChanged(i, pageItems.size - i)
                    }
                }
    }

    /**
     * Gathers every checked page id for a move. The chooser is filled either way but opened only
     * when something is checked; with nothing checked the screen just returns to idle.
     */
    override fun moveCheckedPages() {
        pageItemGroupingID = ArrayList()
        pageItems.filter { (it as PageItem).checked }
                .forEach { pageItemGroupingID!!.add((it as PageItem).pageId) }
        showGroupChooser("")
        if (pageItemGroupingID!!.isEmpty()) {
            mvpView!!.scrollToPosition(MainActivity.idleState)
        } else {
            mvpView!!.openGroupChooser()
        }
    }

    override fun deleteCheckedPages() {
        // The is-check skips a voice placeholder.
        val list = pageItems.filter { it is PageItem && it.checked }
                .map { it as PageItem }
        if (list.isEmpty()) {
            mvpView!!.scrollToPosition(MainActivity.idleState)
        } else {
            deletePages(list)
            // Moves the screen to its sub-menu state once a delete has been issued, leaving room
            // for the undo action.
            mvpView!!.scrollToPosition(MainActivity.subMenuState)
        }
    }

    /**
     * Clears batch mode and every check mark, then rebinds all rows.
     */
    override fun leaveBatchMode() {
        pageItems.filter { it is PageItem }.forEach {
            (it as PageItem).batchMode = false
            it.checked = false
        }
        pageItems.notifyDataSetChanged()
    }

    /**
     * Deselects every menu row, selects vo and loads its pages; callers notify groupItems
     * themselves.
     */
    fun setGroupCurrent(vo: MainMenuBinder.MenuItem) {
        groupItems.forEach { (it as MainMenuBinder.MenuItem).selected = false }

        vo.selected = true
        currentGroup = vo
        loadPages(vo.name)
    }

    fun registerGroupEvents() {
        groupItems.register(MainMenuBinder::class.java)
        groupItems.register(MainMenuBinder::class.java, EventHandler { event ->
            when (event.id()) {
                ItemBinder.TAP_ACTION -> {
                    val item = event.data() as MainMenuBinder.MenuItem
                    // Tapping a custom row (type 3, the type addGroupRow uses) that is already
                    // selected switches it to inline editing: the name is copied into the
                    // EditText, the label hidden and the keyboard shown, and the page list is not
                    // reloaded.
                    if (item.selected && item.type == 3) {
                        val itemView = event.holder().itemView
                        (itemView.findViewById(R.id.tv_edit) as EditText)
                                .setText((itemView.findViewById(R.id.tv_name) as JustifyTextView).text)
                        (itemView.findViewById(R.id.tv_name) as JustifyTextView).visibility = View.GONE
                        (itemView.findViewById(R.id.tv_edit) as EditText).visibility = View.VISIBLE
                        KeyboardUtil.show((itemView.findViewById(R.id.tv_edit) as EditText))
                        mvpView!!.showChannelAddIcon()
                        return@EventHandler
                    }
                    // Any other tap selects the row and loads its pages.
                    mvpView!!.showGroupAddIcon()

                    setGroupCurrent(item)
                    groupItems.notifyDataSetChanged()
                }
                MainMenuBinder.getActionRevert() -> {
                    toast("分类名过长")
                }
                // Commit carries the typed name and the row being edited.
                MainMenuBinder.getActionCommit() -> {
                    val (name, item) = event.data() as Pair<String, MainMenuBinder.MenuItem>
                    // A blank item name means this is the group just added by addGroupRow, which is
                    // always last. A rejected name drops that placeholder row.
                    if (item.name == "") {
                        if (name == "") {
                            toast("分类名不能为空")
                            deleteGroup(groupItems.size - 1)
                        } else if (groupItems.any { (it as MainMenuBinder.MenuItem).name == name } ||
                                name == "所有频道" || name == "文章" ||
                                name == "全部" || name == "文章频道" ||
                                name == "笔记" || name == "文字频道") {
                            toast("分类已存在")
                            deleteGroup(groupItems.size - 1)
                        } else {
                            saveNewGroup(item, name)
                        }
                    } else {
                        // An existing row keeps its old name when the new one is empty or already
                        // used.
                        if (name == "") {
                            toast("分类名不能为空")
                        } else if (groupItems.any { (it as MainMenuBinder.MenuItem).name == name }) {
                            toast("分类已存在")
                        } else {
                            renameGroup(item, name)
                        }
                    }
                }
                MainMenuBinder.getActionNew() -> {
                    mvpView!!.showGroupDialog()
                }
            }
        })
    }

    /**
     * Loads custom groups, prepends the three built-in rows (types 0, 1, 2) and selects the first,
     * so currentGroup is reset to it on every call.
     */
    fun loadGroups() {
        (if (customGroup == null) GroupRepository.INSTANCE.loadGroups() else GroupRepository.INSTANCE.loadGroups())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { groups ->
                    customGroup = groups
                    val res = ArrayList<MainMenuBinder.MenuItem>()
                    res.add(MainMenuBinder.MenuItem(0, "全部", false))
                    res.add(MainMenuBinder.MenuItem(1, "文章", false))
                    res.add(MainMenuBinder.MenuItem(2, "笔记", false))
                    groups.forEach { res.add(MenuItem.create(it)) }
                    // Set on the io thread inside map, before the rows reach the view.
                    currentGroup = res[0]
                    currentGroup!!.selected = true
                    res
                }
                .zipWith(viewBehavior.hide(), BiFunction<List<MainMenuBinder.MenuItem>, WordView, Pair<List<MainMenuBinder.MenuItem>, WordView>> { a, b -> Pair(a, b) })
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    groupItems.clear()
                    groupItems.addAll(it.first)
                    it.second.setGroupAdapter(groupItems.adapter)
                }, this::onError)
    }

    /**
     * Appends a blank type 3 row and starts editing it; the commit handler recognises it by its
     * blank name and saves or drops it.
     */
    override fun addGroupRow() {
        groupItems.add(MenuItem(3, "", false))
        groupItems.notifyItemInserted(groupItems.size - 1)
        mvpView!!.editGroupName(groupItems.size - 1)
    }

    /**
     * Names the placeholder row and persists the grown list. The save is not awaited, and nothing
     * in the UI depends on its result.
     */
    fun saveNewGroup(vo: MainMenuBinder.MenuItem, name: String) {
        vo.name = name
        // Assumes the group being saved is the last row, which is where addGroupRow put it.
        groupItems.notifyItemChanged(groupItems.size - 1)
        customGroup!!.add(name)
        GroupRepository.INSTANCE.saveGroups(customGroup!!)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * Renames only groups found in customGroup. The local list changes first, while vo.name keeps
     * the old name until the repository call returns.
     */
    fun renameGroup(vo: MainMenuBinder.MenuItem, rename: String) {
        val groups = customGroup!!
        val i = groups.indexOfFirst { it == vo.name }
        if (i >= 0) {
            customGroup!![i] = rename
            // The old name is passed here, which is why vo.name must not be updated before this
            // call.
            GroupRepository.INSTANCE.renameGroup(customGroup!!, vo.name, rename)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        vo.name = rename
                        groupItems.notifyItemChanged(groupItems.indexOf(vo))
                        mvpView!!.showGroupTitle(rename)
                    }
        }
    }

    /**
     * Swaps two rows in the menu and the matching custom entries; from and to must be 3 or more.
     * Example: swapping rows 4 and 5 swaps customGroup entries 1 and 2. The new order is stored
     * only by saveGroupOrder.
     */
    override fun moveGroup(from: Int, to: Int) {
        Collections.swap(groupItems, from, to)

        // the first three groups are built in and not stored
        Collections.swap(customGroup, from - 3, to - 3)

        groupItems.notifyItemMoved(from, to)
    }

    /**
     * Persists customGroup as it stands, including any order set by moveGroup; the result is not
     * observed.
     */
    override fun saveGroupOrder() {
        GroupRepository.INSTANCE.saveGroups(customGroup!!)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * Removing the selected group falls back to the first built-in row and reloads its pages.
     */
    override fun deleteGroup(index: Int) {
        val item = groupItems[index] as MenuItem
        if (item.selected) {
            val current = groupItems[0] as MenuItem
            setGroupCurrent(current)
            groupItems.notifyItemChanged(0)
        }

        // When no name matches, as for the blank placeholder row, customGroup stays unchanged.
        customGroup!!.remove(customGroup!!.firstOrNull { it == item.name })
        GroupRepository.INSTANCE.removeGroup(customGroup!!, item.name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The row leaves the menu only after the repository call succeeds; rows after
                    // it are rebound for their new positions.
                    groupItems.removeAt(index)
                    groupItems.notifyItemRemoved(index)
                    groupItems.notifyItemRangeChanged(index, groupItems.size - index)
                }
    }

    /**
     * Emitting the view releases every load waiting in zipWith.
     */
    override fun renderView(view: WordView, savedInstanceState: Bundle?) {
        viewBehavior.onNext(view)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super<MvpFragment>.onSaveInstanceState(outState)
        if (outState != null) {
            saveState(outState)
        }
    }

    /**
     * Rebuilds pageItems from the whole pageIndexList, keeping pages whose title or source
     * contains the text, in the same pinned-first, newest-first order. An empty filter matches
     * every page.
     */
    override fun filterPages(filter: String) {
        this.filter = filter
        val items = pageIndexList!!.filter {
            it.title.contains(filter) || it.source.contains(filter)
        }.map {
            PageItem.create(it)
        }.sortedWith(FilterComparator(1, -1))
        pageItems.clear()
        pageItems.addAll(items)
        // Each item gets the filter text for its own rendering.
        pageItems.forEach {
            (it as PageItem).filter = filter
        }
        pageItems.notifyDataSetChanged()
    }

    override fun openNewNote() {
        val group = currentGroup?.name
        // The built-in groups are not stored channels, so a new note opened from them gets an
        // empty group.
        openWord(context, "", if (group == "全部" || group == "文章" || group == "笔记") "" else group ?: "")
    }

    /**
     * Restores the last deleted pages; does nothing when the trash is null.
     */
    override fun onPageRevokeClick(isMove: Boolean) {
        val pageIds = pageItemTrash?.map { it.id }
        PageRepository.restorePages(pageIds ?: return).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    var minIndex = Integer.MAX_VALUE
                    // When isMove is set, every row enters batch mode and the restored pages come
                    // back checked.
                    if (isMove) {
                        pageItems.forEach { (it as PageItem).batchMode = true }
                    }
                    // Each restored page goes before the first row it sorts ahead of. Example:
                    // [P10, U8, U5] with an unpinned page dated 6 stops at U5, index 2.
                    pageItemTrash!!.forEach { page ->
                        var i = 0
                        while (i < pageItems.size) {
                            val item = pageItems[i] as PageItem
                            if (if (page.top) !item.top || page.modifyDate > item.modifyDate
                                    else !item.top && page.modifyDate > item.modifyDate)
                                break
                            i += 1
                        }
                        pageIndexList!!.add(page)
                        val item = PageItem.create(page)
                        item.filter = filter
                        if (isMove) {
                            item.checked = true
                            item.batchMode = true
                        }
                        // Tracks the earliest insert so the rebind below covers every shifted row.
                        minIndex = Math.min(i, minIndex)
                        pageItems.add(i, item)
                        pageItems.notifyItemInserted(i)
                        if (!isMove) mvpView!!.scrollContentToPosition(i)
                    }
                    // In move mode every row changed its batch flag, so all rows are rebound.
                    if (isMove) minIndex = 0
                    pageItems.notifyItemRangeChanged(minIndex, pageItems.size - minIndex)
                    // Trash is emptied so the same pages cannot be restored twice.
                    pageItemTrash?.clear()
                    pageItemTrash = null
                }
    }

    /**
     * Inserts the voice placeholder at position 0. appendVoiceText and finishVoiceNote expect it there.
     */
    override fun startVoiceNote() {
        pageItems.add(0, VoiceItem.Companion.createEmpty())
        pageItems.notifyItemInserted(0)
    }

    /**
     * Appends recognised text to the voice placeholder; it does nothing when position 0 holds no
     * voice item.
     */
    override fun appendVoiceText(text: String) {
        if (pageItems[0] is VoiceItem) {
            (pageItems[0] as VoiceItem).let {
                // A lone "。" is dropped when the title is empty; the empty check also keeps last()
                // from throwing.
                if (text == "。" && it.title.isEmpty()) return
                // A lone "。" is also dropped after punctuation or a space: "hello," stays as is,
                // while "hello" becomes "hello。".
                if (text == "。" && it.title.last().let { it == ',' || it == '，' ||
                        it == '.' || it == '。' ||
                        it == ' ' || it == '!' || it == '！' ||
                        it == '?' || it == '？' }) return
                it.title = it.title + text
                pageItems.notifyItemChanged(0)
            }
        }
    }

    /**
     * Ends the recording. A non-empty title with save set creates a note in the current custom
     * group, or in no group for built-in ones.
     */
    override fun finishVoiceNote(save: Boolean) {
        if (pageItems[0] is VoiceItem) {
            (pageItems[0] as VoiceItem).let { item ->
                if (item.title != "" && save) {
                    val group = currentGroup?.name
                    PageRepository.createNote(item.title, if (group == "全部" || group == "文章" || group == "笔记") "" else group ?: "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { newItem ->
                                var i = 0
                                // Runs when createNote returns, after the placeholder was removed
                                // below. The new note, newest of all, goes before the first
                                // unpinned row older than it, just after the pinned pages.
                                while (i < pageItems.size) {
                                    val page = pageItems[i] as PageItem
                                    if (!page.top && newItem.modifyDate > page.modifyDate) {
                                        break
                                    }
                                    i += 1
                                }
                                pageIndexList!!.add(newItem)
                                val page = PageItem.create(newItem)
                                page.filter = filter
                                // Added in map on the main thread; the adapter is notified in
                                // subscribe.
                                pageItems.add(i, page)
                                i
                            }
                            .subscribe { pos ->
                                pageItems.notifyItemInserted(pos)
                                pageItems.notifyItemRangeChanged(pos, pageItems.size - pos)
                                mvpView!!.scrollContentToPosition(pos)
                            }
                }
                // The placeholder is removed whether or not anything was saved.
                pageItems.removeAt(0)
                pageItems.notifyItemRemoved(0)

                if (!pendingDetails.isEmpty()) {
                    // Pending details are replayed once, then dropped.
                    pendingDetails.map { showPageDetail(it) }
                    pendingDetails.clear()
                }
            }
        }
    }

    /**
     * Applies one changed page to the lists. It is ignored until a group has been loaded.
     */
    override fun showPageDetail(pageDetail: PageDetail) {
        if (pageIndexList == null) return

        // Details with a channel make sure that channel is a known group; when customGroup is not
        // loaded yet it is loaded and this method runs again.
        if (pageDetail.state != "Delete" && pageDetail.channel != "") {
            if (customGroup == null) {
                GroupRepository.INSTANCE.loadGroups()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            customGroup = it
                            showPageDetail(pageDetail)
                        }
                return
            }
            // An unknown channel is added, saved, and appended to the menu once the save succeeds.
            customGroup!!.firstOrNull { it == pageDetail.channel } ?: run {
                customGroup!!.add(pageDetail.channel)
                GroupRepository.INSTANCE.saveGroups(customGroup!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val item = MenuItem.create(pageDetail.channel)
                            groupItems.add(item)
                            groupItems.notifyItemInserted(groupItems.indexOf(item))
                        }
            }
        }


        // details that arrive while a voice note is being recorded are applied afterwards
        if (!pageItems.isEmpty() && pageItems[0] is VoiceItem) {
            // Queued until finishVoiceNote removes the placeholder.
            pendingDetails.add(pageDetail)
            return
        }

        // Looks for the page among the loaded indexes by id.
        for (i in 0 until pageIndexList!!.size) {
            if (pageIndexList!![i].id == pageDetail.id) {
                // A deleted page leaves both lists.
                if (pageDetail.state == "Delete") {
                    pageIndexList!!.removeAt(i)
                    pageItems.firstOrNull {
                        it is PageItem && it.pageId == pageDetail.id
                    }?.let {
                        val position = pageItems.indexOf(it)
                        pageItems.removeAt(position)
                        pageItems.notifyItemRemoved(position)
                    }
                    return
                }

                // The page no longer fits the current group: its channel differs, the group is not
                // the first built-in (all pages), nor the second with a news page, nor the third
                // with a note.
                if (pageDetail.channel != currentGroup!!.name &&
                        currentGroup!!.name != "全部" &&
                        (currentGroup!!.name != "文章" || pageDetail.type != "news") &&
                        (currentGroup!!.name != "笔记" || pageDetail.type != "note")) {
                    pageIndexList!!.removeAt(i)
                    pageItems.firstOrNull {
                        it is PageItem && it.pageId == pageDetail.id
                    }?.let {
                        val position = pageItems.indexOf(it)
                        pageItems.removeAt(position)
                        pageItems.notifyItemRemoved(position)
                    }
                    return
                }
                // Otherwise the index is replaced and the row rebuilt, then movePageTo re-sorts
                // it, since pin state or date may have changed.
                val index = PageIndex.fromPageDetail(pageDetail)
                pageIndexList!![i] = index
                pageItems.firstOrNull {
                    it is PageItem && it.pageId == pageDetail.id
                }?.let {
                    val position = pageItems.indexOf(it)
                    pageItems[position] = PageItem.create(index)
                    pageItems.notifyItemChanged(position)
                    movePageTo(position)
                }
                return
            }
        }

        // A page not yet loaded is added only when it is not deleted and belongs to the current
        // group by the same rules.
        if (pageDetail.state != "Delete" && (pageDetail.channel == currentGroup!!.name ||
                        currentGroup!!.name == "全部" ||
                        (currentGroup!!.name == "文章" && pageDetail.type == "news") ||
                        (currentGroup!!.name == "笔记" && pageDetail.type == "note"))) {
            val index = PageIndex.fromPageDetail(pageDetail)
            pageIndexList!!.add(index)
            movePageToSorted(PageItem.create(index))
        }
    }

    /**
     * Moves row i to where its pin state and date belong and returns its final position. Rows that
     * are not PageItem are skipped during the search.
     */
    fun movePageTo(i: Int): Int {
        val item = pageItems[i] as PageItem

        var insertPos = pageItems.size
        // A pinned page stops at the first unpinned row or older pinned row; it never stops at
        // itself, as its date is not older than its own.
        if (item.top) {
            for (j in 0 until pageItems.size) {
                if (pageItems[j] is PageItem) {
                    val page = pageItems[j] as PageItem
                    if (!page.top || page.modifyDate < item.modifyDate) {
                        insertPos = j
                        break
                    }
                }
            }
        } else {
            for (j in 0 until pageItems.size) {
                if (pageItems[j] is PageItem) {
                    val page = pageItems[j] as PageItem
                    if (!page.top && page.modifyDate < item.modifyDate) {
                        insertPos = j
                        break
                    }
                }
            }
        }

        // Example: [U3, U8, U5] where row 0 now has date 3 finds no older row, so insertPos is 3;
        // after removal it becomes 2 and the page ends last.
        if (i != insertPos) {
            pageItems.removeAt(i)
            pageItems.notifyItemRemoved(i)

            if (i < insertPos) {
                // The removal shifted the target down by one.
                insertPos -= 1
                // Rebinds the rows that shifted up between the old and new positions.
                pageItems.notifyItemRangeChanged(i, insertPos - i)
                pageItems.add(insertPos, item)
                pageItems.notifyItemInserted(insertPos)
            } else {
                pageItems.add(insertPos, item)
                pageItems.notifyItemInserted(insertPos)
                pageItems.notifyItemRangeChanged(insertPos, i - insertPos)
            }
        }
        return insertPos
    }

    /**
     * Inserts a page that is not yet in pageItems, using the same position search as movePageTo,
     * and rebinds every row after it.
     */
    fun movePageToSorted(item: PageItem) {
        var insertPos = pageItems.size
        if (item.top) {
            for (j in 0 until pageItems.size) {
                if (pageItems[j] is PageItem) {
                    val page = pageItems[j] as PageItem
                    if (!page.top || page.modifyDate < item.modifyDate) {
                        insertPos = j
                        break
                    }
                }
            }
        } else {
            for (j in 0 until pageItems.size) {
                if (pageItems[j] is PageItem) {
                    val page = pageItems[j] as PageItem
                    if (!page.top && page.modifyDate < item.modifyDate) {
                        insertPos = j
                        break
                    }
                }
            }
        }

        pageItems.add(insertPos, item)
        pageItems.notifyItemInserted(insertPos)
        pageItems.notifyItemRangeChanged(insertPos, pageItems.size - insertPos)
    }

}
