package com.example.drawer.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.example.drawer.data.DO.PageDetail
import io.paperdb.Paper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.PageRepository
import unnamed.PageRepository2

/**
 * Syncs the logged-in user's pages with the cloud: uploads the pages changed here since the last
 * sync, then downloads the pages changed elsewhere and hands each one to the listener.
 */
class SyncService : Service() {

    interface SyncListener {
        fun onSyncStart()

        fun onPageDetail(pageDetail: PageDetail)

        fun onSyncFinished(isSuccess: Boolean)
    }

    inner class SyncBinder : Binder() {
        fun getService(): SyncService = this@SyncService
    }

    private val binder = SyncBinder()
    private var listener: SyncListener? = null
    /**
     * Stops overlapping syncs; cleared only on the main thread, in the result handlers.
     */
    private var syncing = false

    fun setListener(listener: SyncListener?) {
        this.listener = listener
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        sync()
        // Not restarted after a kill; the next start command runs a new sync.
        return START_NOT_STICKY
    }

    /**
     * The new lastSyncDate is one second before the start of a sync that fully succeeded and
     * exchanged a page. Dates are kept to the second, so a page changed later in the start second
     * is picked up by the next sync; an empty answer, which a failed request also gives, never
     * moves it past changes that were not received.
     */
    fun sync() {
        // 未登录时不同步
        if (syncing || PageRepository.userId == "") return
        syncing = true
        listener?.onSyncStart()
        // E.g. a sync that starts at 10:00:05 records 10:00:04 of that day.
        val syncDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - 1000))
        // Downloads begin only after every upload has answered; the flags of both are joined.
        upload().flatMap { uploaded -> download().map { downloaded -> uploaded + downloaded } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ results ->
                    val isSuccess = results.all { it }
                    if (isSuccess && results.isNotEmpty()) {
                        Paper.book("default").write("lastSyncDate", syncDate)
                    }
                    // Cleared before the listener runs, so the listener may start another sync.
                    syncing = false
                    listener?.onSyncFinished(isSuccess)
                }, {
                    // A failed sync leaves lastSyncDate unchanged, so the same changes are tried
                    // again.
                    syncing = false
                    listener?.onSyncFinished(false)
                })
    }

    /** Uploads each local page changed since the last sync; true for each page the cloud took. */
    private fun upload(): Single<List<Boolean>> = PageRepository.syncData
            .subscribeOn(Schedulers.io())
            .flatMapIterable { it }
            .concatMap { PageRepository.getPageDetail(it.id) }
            .concatMap { PageRepository2.INSTANCE.uploadPageDetail(it) }
            .toList()

    /** Downloads each page of the merged sync list; true for each download that was answered. */
    private fun download(): Single<List<Boolean>> = PageRepository2.INSTANCE.getSyncList()
            .flatMapIterable { it }
            .concatMap { PageRepository2.INSTANCE.uploadSyncData(it) }
            .doOnNext { result ->
                val page = result.first
                // A missing page is not reported, but its flag still counts toward success.
                if (page != null) {
                    // Runs on the thread the download emits on, not necessarily the main thread.
                    listener?.onPageDetail(page)
                }
            }
            .map { it.second }
            .toList()
}
