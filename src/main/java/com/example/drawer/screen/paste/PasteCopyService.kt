package com.example.drawer.screen.paste

import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.example.drawer.screen.page2.Page2Activity
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.CollectButtonView
import unnamed.PageRepository
import unnamed.PageRepository2
import unnamed.ScreenOffLauncher
import unnamed.ScreenStateMonitor

/**
 * Watches the clipboard and offers copied text to the drawer through a floating collect button;
 * also saves text shared to the app and puts the helper's WeChat id on the clipboard.
 */
class PasteCopyService : Service() {

    private lateinit var clipboard: ClipboardManager
    private lateinit var windowManager: WindowManager
    /**
     * Made on the main thread where the service is created, so the hide runs where the overlay
     * window may be touched.
     */
    private val handler = Handler()
    private var collectButton: CollectButtonView? = null
    /** 最近一次复制、等待收集的文字 */
    private var copiedText = ""
    /**
     * One shared instance, so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private val hideRunnable = Runnable { hideCollectButton() }
    private lateinit var monitor: ScreenStateMonitor

    private val clipListener = ClipboardManager.OnPrimaryClipChangedListener {
        val clip = clipboard.primaryClip
        // Only the first clip item counts; coerceToText also turns non-text items into text.
        val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(this).toString() else ""
        // The helper's id put there by this service is not offered again.
        if (text.isNotBlank() && text != wechatId) {
            copiedText = text
            showCollectButton()
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Paired with the removal in onDestroy; without it the destroyed service would keep
        // getting clipboard changes.
        clipboard.addPrimaryClipChangedListener(clipListener)

        // 锁屏时打开一像素页面，亮屏时关闭
        monitor = ScreenStateMonitor(this)
        monitor.listener = object : ScreenStateMonitor.ScreenStateListener {
            override fun onScreenOff() {
                ScreenOffLauncher.getOrCreate(this@PasteCopyService).startActivity()
            }

            override fun onScreenOn() {
                ScreenOffLauncher.getOrCreate(this@PasteCopyService).finishActivity()
            }
        }
        monitor.register()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            actionCollectText -> collectCopiedText()
            actionShareText -> saveText(intent.getStringExtra(EXTRA_SHARE_TEXT) ?: "") {}
            actionCopyWechat -> clipboard.setPrimaryClip(ClipData.newPlainText("wechat", wechatId))
        }
        // After a kill the system restarts the service with a null intent, which matches no action
        // and does nothing.
        return START_STICKY
    }

    override fun onDestroy() {
        clipboard.removePrimaryClipChangedListener(clipListener)
        monitor.unregister()
        handler.removeCallbacks(hideRunnable)
        collectButton?.let { windowManager.removeView(it) }
        collectButton = null
        super.onDestroy()
    }

    /**
     * Slides the collect button in from the left edge; it hides again when not tapped within
     * three seconds.
     */
    private fun showCollectButton() {
        // Drawing over other apps needs the overlay permission the welcome screen asks for.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) return
        // Another copy restarts the three-second timer instead of adding a second one.
        handler.removeCallbacks(hideRunnable)
        // At most one button is shown; a later copy reuses it and only gets a fresh timer and
        // text.
        if (collectButton == null) {
            val button = CollectButtonView(this)
            button.setOnClickListener {
                handler.removeCallbacks(hideRunnable)
                // Relayed through an activity so the text is saved while the app is in front.
                startActivity(Intent(this, Page2Activity::class.java)
                        .setAction(actionPasteCopy)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            button.onEventListener = object : CollectButtonView.EventListener {
                override fun onShadeStart() {}
                override fun onShadeEnd() {}
                override fun onSlideInStart() {}
                override fun onSlideOutEnd() {}
                override fun onSlideInEnd() {
                    // The window view goes away only after the slide-in animation, while
                    // collectButton was cleared when the hide began.
                    windowManager.removeView(button)
                }
            }
            // The content is parked off screen on the first layout, so it slides out after that.
            button.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed on the first call, so the slide-out runs once.
                    button.removeOnLayoutChangeListener(this)
                    // Posted so the animation starts after the layout pass has finished.
                    button.post { button.animateSlideOut() }
                }
            })
            windowManager.addView(button, buttonLayoutParams())
            collectButton = button
        }
        handler.postDelayed(hideRunnable, 3000)
    }

    private fun hideCollectButton() {
        collectButton?.animateSlideIn()
        // Cleared at once, so a copy during the hide animation creates a new button.
        collectButton = null
    }

    private fun buttonLayoutParams(): WindowManager.LayoutParams {
        // TYPE_PHONE cannot be used for overlays from API 26; older versions do not have
        // TYPE_APPLICATION_OVERLAY.
        val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        return params
    }

    /** The shade reads "正在存放中" while saving and "已进入抽屉" after; the button then hides. */
    private fun collectCopiedText() {
        // Taken and cleared first, so a second tap saves nothing rather than the same text twice.
        val text = copiedText
        copiedText = ""
        handler.removeCallbacks(hideRunnable)
        collectButton?.animateShadeIn()
        // The shade stays for one second after the save ends, then the button hides.
        saveText(text) { handler.postDelayed(hideRunnable, 1000) }
    }

    /** Links become analysed news pages, other text becomes a note; onDone runs when nothing is left to save. */
    private fun saveText(text: String, onDone: () -> Unit) {
        // Blank text makes no request and finishes at once.
        if (text.isBlank()) return onDone()
        PageRepository2.INSTANCE.fetchPageDetail(text)
                .flatMap { PageRepository.savePage(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDone() }, {
                    Log.e(tag, "saving copied text failed", it)
                    onDone()
                })
    }

    companion object {
        private const val tag = "PasteCopyService"
        const val EXTRA_SHARE_TEXT = "share_text"
        /** 小助手微信号 */
        private const val wechatId = "YOUR_HELPER_WECHAT_ID"

        val actionPasteCopy = "com.example.drawer.action.PASTE_COPY"
        val actionCollectText = "com.example.drawer.action.COLLECT_TEXT"
        val actionShareText = "com.example.drawer.action.SHARE_TEXT"
        val actionCopyWechat = "com.example.drawer.action.COPY_WECHAT"
    }
}
