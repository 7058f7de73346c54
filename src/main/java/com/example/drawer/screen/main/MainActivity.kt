/*
 * Runs the main note-list screen: it wires the content list, a drawer of groups, a search view, a
 * group chooser, a new-group dialog and a floating action button (FAB), and passes user actions to
 * a WordContract presenter set in configure. The FAB is a small state machine held in state.
 * scrollToPosition moves it between idle, batch, sub-menu and hidden looks, and a long press
 * enters voiceState, which streams speech results into the presenter. dispatchTouchEvent closes
 * whichever overlay is open when a touch lands outside it. A bound SyncService reports progress to
 * the sidebar label and hands page details to the presenter through the Handler.
 */
package com.example.drawer.screen.main

import android.Manifest
import android.animation.Animator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.drawer.App
import com.example.drawer.R
import com.example.drawer.data.DO.PageDetail
import com.example.drawer.data.DO.UpdateInfo
import com.example.drawer.data.DO.UserInfo
import com.example.drawer.screen.welcome.WelcomeActivity
import com.example.drawer.screen.word.WordActivity
import com.example.drawer.service.SyncService
import com.example.drawer.view.RightRevokeButtonView
import com.example.drawer.view.main.GroupChooseLayoutManager
import com.example.drawer.view.main.GroupMenuButton
import com.example.drawer.view.reusable.JustifyTextView
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk25.coroutines.onClick
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import unnamed.ChineseCharUtils
import unnamed.DimensionUtils
import unnamed.FabTouchListener
import unnamed.HeightAnimation
import unnamed.ImmersiveBaseActivity
import unnamed.KeyboardUtil
import unnamed.PageListPresenter
import unnamed.PageRepository2
import unnamed.RecyclerTouchListener
import unnamed.SidebarAnimations
import unnamed.SoftInputResizer
import unnamed.SpeechRecognizerHelper
import unnamed.SwipeCallback
import unnamed.ViewSnapshotUtils
import unnamed.WordContract
import unnamed.findViewById

/**
 * Acts both as the activity and as the WordContract view, so presenter calls such as
 * scrollToPosition, openGroupChooser or showRevokeForPosition arrive here and become view changes
 * and animations.
 */
class MainActivity : ImmersiveBaseActivity(), WordContract.WordView {

    // ============ 常量 ============

    companion object FabState {
        /** 闲置 */
        val idleState = 0
        /** 批量 */
        var batchState = 1
        /** 二级菜单 */
        var subMenuState = 2
        /** 菜单隐藏 */
        var hiddenState = 3
        /** 语音 */
        var voiceState = 4

        /**
         * This is the Message.what tag that onPageDetail in bindSyncService sets and that handler
         * matches before passing the PageDetail on.
         */
        var pageDetailMessage = 1001
    }


    // ============ 成员变量 ============

    private var lastAuthRequestTime: Long = 0L

    /**
     * configure sets this. Most call sites dereference it with !!, so any of them throws if it
     * runs while the presenter is still null.
     */
    var presenter: WordContract.WordPresenter? = null
    /**
     * onCreate creates it, onResume attaches it and onPause detaches it. onDestroy releases it and
     * sets it to null, so later ?. calls do nothing.
     */
    private var lifecycleHelper: SoftInputResizer? = null

    /**
     * The drawer toggle callbacks keep this up to date. Together with the next flags, it selects
     * which overlay branch dispatchTouchEvent takes.
     */
    var drawerOpen = false
    /**
     * This is true between openGroupChooser and closeGroupChooser. While it is set and the drawer
     * is closed, a touch-down outside the chooser closes it.
     */
    private var groupChooseShown = false
    /**
     * This is true while the new-group dialog is visible. Any touch outside the dialog then hides
     * it through dispatchTouchEvent.
     */
    private var dialogGroupShown = false
    /**
     * The search view callbacks set this. While it is true, scrollToPosition sends the FAB to
     * hidden instead of idle when leaving batch or the sub-menu.
     */
    var searchOpen = false
    /** 侧边栏展开 */
    var sidebarOpen = false

    /**
     * initVoiceRecognizer creates this. Every use goes through ?., so a call before creation is
     * silently skipped.
     */
    var voiceRecognizer: SpeechRecognizerHelper? = null
    private val requestCode = 1234
    /**
     * onRequestPermissionsResult matches this request code so that listening resumes once
     * RECORD_AUDIO is granted.
     */
    private val permissionRequestCode = 1001

    /**
     * When batch mode moves to the sub-menu, this is posted on fab_main with a 3300 ms delay.
     * Every transition out of the sub-menu or the hidden state removes it, so only a sub-menu left
     * untouched falls back to idle.
     */
    private val autoCollapseRunnable: Runnable = object : Runnable {
        override fun run() {
            scrollToPosition(idleState)
        }
    }

    /** FAB 状态 */
    var state = idleState
    /** 语音时上滑过取消线 */
    private var cancelArmed = false
    /** Bound in onCreate, unbound in onDestroy. */
    private var syncConnection: ServiceConnection? = null
    /**
     * onServiceConnected sets this. onDestroy uses it to clear the service listener, so sync
     * callbacks no longer reach this activity's views.
     */
    private var syncService: SyncService? = null
    /** The update check of the last resume, disposed on pause. */
    private var updateCheck: Disposable? = null
    /**
     * There is one set of providers per activity. The FAB transitions swap fab_main between
     * slideCircleProvider for the round look and pillProvider for the batch bar.
     */
    val outlineProviders = OutlineProviders()

    
    // ============ Handler ============
    
    val handler: Handler = object : Handler() {
        // The Handler is built as a field during construction, so it is bound to the main thread's
        // looper. A PageDetail sent from the sync listener therefore reaches the presenter on the
        // UI thread.
        override fun handleMessage(msg: Message) {
            // Messages with any other what value are left to the default handling below.
            if (msg.what == pageDetailMessage) {
                presenter!!.showPageDetail(msg.obj as PageDetail)
            }
            super.handleMessage(msg)
        }
    }

    /**
     * This explicitly selects the WordView body of showMessage, so every message shown by this
     * activity goes through the interface's implementation.
     */
    override fun showMessage(msg: String) {
        super<WordContract.WordView>.showMessage(msg)
    }

    /**
     * Any result that carries WordActivity's result code scrolls the note list back to the top.
     * The request code and the returned data are not read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == WordActivity.getResultCode()) {
            findViewById<RecyclerView>(R.id.content_recycler_view).scrollToPosition(0)
        }
    }


    /**
     * This starts the activity for a result with request code 0, so that onActivityResult can
     * scroll the list back when the detail screen finishes.
     */
    override fun openNote(id: String) {
        // 启动详情页面
        val intent = Intent(this, WordActivity::class.java).apply {
            putExtra("PAGE_ID", id)
        }
        startActivityForResult(intent, 0)
    }

    /**
     * Only the first grant result is checked, because startVoiceRecognition requests RECORD_AUDIO
     * alone. An empty result array, as an interrupted request delivers, counts as a refusal and
     * shows the message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            permissionRequestCode -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已授予，启动语音识别
                    voiceRecognizer?.startListening()
                } else {
                    showMessage("请开启手机录音机使用权限")
                }
            }
        }
    }

    /**
     * setContentView must come first, because every init method below looks its views up by id.
     * bindSyncService creates the connection that onDestroy later unbinds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 初始化软键盘管理器
        lifecycleHelper = SoftInputResizer(this)
        
        // 初始化 RecyclerView
        findViewById<RecyclerView>(R.id.content_recycler_view).layoutManager = LinearLayoutManager(this)
        // The group chooser uses its own layout manager, while the note list is a plain vertical
        // list.
        findViewById<RecyclerView>(R.id.group_choose_view).layoutManager = GroupChooseLayoutManager(this)

        // 初始化各模块
        initToolbar()
        // initGroupMenu also calls showSidebar, which arms the click listeners on the user head.
        initGroupMenu()
        initSearchView()
        initFabListeners()
        initRevokeButton()
        initGroupDialog()
        initVoiceRecognizer()
        bindSyncService()
    }


    /**
     * 初始化语音识别
     */
    fun initVoiceRecognizer() {
        // The listener forwards recognised text to the presenter. Its onEndOfSpeech restarts
        // listening, so one long press keeps recognising across pauses in speech.
        voiceRecognizer = SpeechRecognizerHelper(baseContext)
        voiceRecognizer?.setListener(object : RecognizerListener {
            override fun onVolumeChanged(volume: Int, data: ByteArray?) {
                // 音量回调
            }

            // Only callbacks with isLast false are appended; the final callback of a session adds
            // nothing. A null parse result is appended as an empty string.
            override fun onResult(recognizerResult: RecognizerResult, isLast: Boolean) {
                // 语音识别结果
                if (!isLast) {
                    val content = voiceRecognizer?.parseResult(recognizerResult.resultString)
                    presenter!!.appendVoiceText(content ?: "")
                }
            }

            override fun onBeginOfSpeech() {
                // 开始说话
            }

            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {}

            override fun onEndOfSpeech() {
                // 结束说话, 仍按住且未取消时自动开启下一次识别
                if (state == voiceState && !cancelArmed) {
                    startVoiceRecognition()
                }
            }

            override fun onError(error: SpeechError?) {
                // 语音识别错误
            }
        })
    }

    /**
     * Without RECORD_AUDIO this only requests the permission, and listening starts later from
     * onRequestPermissionsResult if the user grants it. The long press, onEndOfSpeech and sliding
     * back below the cancel line all call this.
     */
    fun startVoiceRecognition() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，请求权限
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                permissionRequestCode
            )
        } else {
            // 有权限，开启语音识别
            voiceRecognizer?.startListening()
        }
    }

    /**
     * This stops the current session. With voiceState already left, the onEndOfSpeech check does
     * not start a new one.
     */
    fun stopVoiceRecognition() {
        voiceRecognizer?.stopListening()
    }

    /**
     * The search view is tied to the toolbar's search item here, because that item only exists
     * once the menu has been inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        val searchItem = menu?.findItem(R.id.action_search)
        findViewById<MaterialSearchView>(R.id.search_view).setHint("快速搜索关键词")
        findViewById<MaterialSearchView>(R.id.search_view).setMenuItem(searchItem)
        return true
    }

    /**
     * 初始化搜索视图
     */
    fun initSearchView() {
        // Each edit re-filters the pages and keeps the FAB hidden. The watcher is added when the
        // search view is shown and removed while it closes, so filtering by typed text happens
        // only while search is shown.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter?.filterPages(s.toString())
                scrollToPosition(hiddenState)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        // 获取搜索输入框
        val searchEditText = findViewById<MaterialSearchView>(R.id.search_view).findViewById<View>(R.id.searchTextView) as EditText

        findViewById<MaterialSearchView>(R.id.search_view).setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onSearchViewClosing() {
                searchEditText.removeTextChangedListener(textWatcher)
            }

            // Hiding the FAB before the watcher is attached means the first keystroke finds the
            // state already hidden.
            override fun onSearchViewShown() {
                searchOpen = true
                scrollToPosition(hiddenState)
                searchEditText.addTextChangedListener(textWatcher)
            }

            // Closing resets the filter with an empty string and returns the FAB to idle. Since
            // searchOpen is already false, scrollToPosition does not redirect to hidden.
            override fun onSearchViewClosed() {
                searchOpen = false
                scrollToPosition(idleState)
                presenter?.filterPages("")
            }
        })
        
        // The color resource is read as a string and parsed, so it must resolve to a form that
        // Color.parseColor accepts.
        searchEditText.backgroundColor = Color.parseColor(resources.getString(R.color.colorBackground))
        findViewById<MaterialSearchView>(R.id.search_view).setBackIcon(ContextCompat.getDrawable(applicationContext!!, R.drawable.icon_home_search_return))
        findViewById<MaterialSearchView>(R.id.search_view).setCloseIcon(ContextCompat.getDrawable(applicationContext!!, R.drawable.icon_home_search_delete))
    }



    /**
     * 展开浮动按钮
     */
    fun expandFab() {
        // This turns the round add button into the pill batch bar. Both drawables morph from add
        // to close, the button row slides 10 dp left after a 100 ms delay, and the batch actions
        // fade in. The outline is removed during the slide and set to pillProvider only when the
        // slide ends, so the shadow matches the final shape rather than an in-between one.
        val expandedOffset = -DimensionUtils.dpToPx(applicationContext!!, 10).toFloat()

        val animatedDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_btn_add_to_close) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageDrawable(animatedDrawable)
        animatedDrawable.start()

        val bgDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_bg_add_to_close) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(bgDrawable)
        bgDrawable.start()

        findViewById<FrameLayout>(R.id.fab_main).outlineProvider = null

        findViewById<LinearLayout>(R.id.fab_btn_layout).animate().translationX(expandedOffset).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    // The listener is cleared because the view's animator is shared. Without this,
                    // later animate() calls on fab_btn_layout would run this end action again.
                    findViewById<LinearLayout>(R.id.fab_btn_layout).animate().setListener(null)
                    findViewById<FrameLayout>(R.id.fab_main).outlineProvider = outlineProviders.pillProvider
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            }).setStartDelay(100).setDuration(300).start()

        // The bar is made visible before the fade, so the change of alpha toward 1 can be seen.
        findViewById<LinearLayout>(R.id.btn_batch_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.btn_batch_layout).animate().alpha(1f).setDuration(600).start()
    }

    /**
     * 收起浮动按钮
     */
    fun collapseFab() {
        // This reverses expandFab. The icons morph from close to add, the row returns to x 0, and
        // the batch actions fade out over 300 ms. The circle outline and GONE visibility are
        // applied only in the end callback.
        val animatedDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_btn_close_to_add) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageDrawable(animatedDrawable)
        animatedDrawable.start()

        val bgDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_bg_close_to_add) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(bgDrawable)
        bgDrawable.start()

        // This has no start delay, unlike the expand slide, so the row starts moving right away.
        findViewById<LinearLayout>(R.id.fab_btn_layout).animate().translationX(0f).setDuration(300).start()

        findViewById<FrameLayout>(R.id.fab_main).outlineProvider = null

        findViewById<LinearLayout>(R.id.btn_batch_layout).animate().alpha(0f).setDuration(300).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.fab_main).outlineProvider = outlineProviders.slideCircleProvider
                findViewById<LinearLayout>(R.id.btn_batch_layout).animate().setListener(null)
                // Alpha is forced to 0 so that a later fade-in in expandFab or subToCloseFab
                // starts from fully transparent.
                findViewById<LinearLayout>(R.id.btn_batch_layout).alpha = 0f
                findViewById<LinearLayout>(R.id.btn_batch_layout).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

            }).start()

        // collapseFab and showSubMenuFab both leave batch mode, and each calls leaveBatchMode on
        // the presenter at the end.
        presenter!!.leaveBatchMode()
    }

    /**
     * 显示二级菜单
     */
    fun showSubMenuFab() {
        // This uses the same slide-back and fade-out as collapseFab, but the icons morph from
        // close to the sub-menu look. It is reached from batch mode only, through
        // scrollToPosition.
        val animatedDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_btn_close_to_sub) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageDrawable(animatedDrawable)
        animatedDrawable.start()

        val bgDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_bg_close_to_sub) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(bgDrawable)
        bgDrawable.start()

        findViewById<LinearLayout>(R.id.fab_btn_layout).animate().translationX(0f).setDuration(300).start()

        findViewById<FrameLayout>(R.id.fab_main).outlineProvider = null

        findViewById<LinearLayout>(R.id.btn_batch_layout).animate().alpha(0f).setDuration(300).setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.fab_main).outlineProvider = outlineProviders.slideCircleProvider
                findViewById<LinearLayout>(R.id.btn_batch_layout).animate().setListener(null)
                findViewById<LinearLayout>(R.id.btn_batch_layout).alpha = 0f
                findViewById<LinearLayout>(R.id.btn_batch_layout).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

        }).start()
        
        presenter!!.leaveBatchMode()
    }
    
    /**
     * 从二级菜单返回主菜单
     */
    fun subToAddFab() {
        // Only the two drawables change here. Position, outline and batch bar are already in their
        // round form from showSubMenuFab.
        val animatedDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_btn_sub_to_add) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageDrawable(animatedDrawable)
        animatedDrawable.start()

        val bgDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_bg_sub_to_add) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(bgDrawable)
        bgDrawable.start()
    }
    
    /**
     * 从二级菜单到关闭
     */
    fun subToCloseFab() {
        // This goes from the sub-menu back to the batch bar with the same delayed slide, late
        // outline swap and fade-in as expandFab. Only the sub-to-close drawables differ.
        val expandedOffset = -DimensionUtils.dpToPx(applicationContext!!, 10).toFloat()

        val animatedDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_btn_sub_to_close) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageDrawable(animatedDrawable)
        animatedDrawable.start()

        val bgDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.animated_fab_bg_sub_to_close) as AnimatedVectorDrawable
        findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(bgDrawable)
        bgDrawable.start()

        findViewById<FrameLayout>(R.id.fab_main).outlineProvider = null

        findViewById<LinearLayout>(R.id.fab_btn_layout).animate().translationX(expandedOffset).setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<LinearLayout>(R.id.fab_btn_layout).animate().setListener(null)
                findViewById<FrameLayout>(R.id.fab_main).outlineProvider = outlineProviders.pillProvider
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        }).setStartDelay(100).setDuration(300).start()

        findViewById<LinearLayout>(R.id.btn_batch_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.btn_batch_layout).animate().alpha(1f).setDuration(600).start()
    }
    
    /**
     * 初始化 FAB 点击事件
     */
    fun initFabListeners() {
        // The empty listener makes the background image clickable, so taps on it are consumed
        // there instead of reaching views behind the FAB.
        findViewById<ImageView>(R.id.iv_fab_bg).setOnClickListener { }
        
        // A scroll step of more than 10 px downward slides the FAB 72 dp down out of sight. More
        // than 10 px upward brings it back. Smaller steps change nothing, so slow drifts leave the
        // FAB where it is.
        findViewById<RecyclerView>(R.id.content_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val hideDistance = DimensionUtils.dpToPx(applicationContext, 72).toFloat()
            
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 空实现
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 10) {
                    findViewById<FrameLayout>(R.id.fab_main).animate().translationY(hideDistance).setDuration(300).start()
                } else if (dy < -10) {
                    findViewById<FrameLayout>(R.id.fab_main).animate().translationY(0f).setDuration(300).start()
                }
            }
        })

        // 初始化 FAB
        findViewById<FrameLayout>(R.id.fab_main).elevation = DimensionUtils.dpToPx(applicationContext!!, 6).toFloat()
        // The round starting look uses slideCircleProvider, whose oval starts 128 dp from the left
        // edge of fab_main.
        findViewById<FrameLayout>(R.id.fab_main).outlineProvider = outlineProviders.slideCircleProvider

        // Tapping the button opens a new note through the presenter.
        findViewById<LinearLayout>(R.id.fab_btn_add_close_sub).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter!!.openNewNote()
            }
        })

        // The long click is consumed. The long press itself is handled by the touch listener's
        // onFabLongPress.
        findViewById<LinearLayout>(R.id.fab_btn_add_close_sub).setOnLongClickListener { true }

        findViewById<ImageView>(R.id.btn_batch_remove).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter?.deleteCheckedPages()
            }
        })

        findViewById<ImageView>(R.id.btn_batch_group).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter?.moveCheckedPages()
            }
        })

        // The gesture callbacks share pressed, downPending and downY. onFabDown switches the idle
        // icon to a voice hint, and onFabLongPress enters voiceState and starts recognition.
        // onMove arms or disarms cancelling by vertical drag, and onActionUp or onCancel restore
        // the look.
        findViewById<LinearLayout>(R.id.fab_btn_add_close_sub).setOnTouchListener(object : FabTouchListener(findViewById<LinearLayout>(R.id.fab_btn_add_close_sub)) {
            // This is the drag limit, 128 dp above the press point. It is negative because screen
            // y grows downward.
            private val maxMoveY: Float by lazy {
                -DimensionUtils.dpToPx(applicationContext!!, 128).toFloat()
            }
            private var pressed = false
            private var downPending = false
            private var downY = 0f

            // In idle a tap opens a new note, and in batch it collapses back to idle. In the
            // sub-menu it revokes with true and returns to batch. Hidden and voice states ignore
            // it.
            override fun onTap() {
                when (state) {
                    idleState -> {
                        presenter!!.openNewNote()
                    }
                    batchState -> {
                        scrollToPosition(idleState)
                    }
                    subMenuState -> {
                        presenter!!.onPageRevokeClick(true)
                        scrollToPosition(batchState)
                    }
                }
            }

            override fun onMove(event: MotionEvent) {
                if (pressed && state == voiceState) {
                    // rawY minus downY is the drag distance, clamped to the range maxMoveY to 0.
                    // For example, on a screen where 128 dp is 384 px, a 500 px upward drag gives
                    // -384 and any downward drag gives 0.
                    val currentY = Math.min(0f, Math.max(maxMoveY, event.rawY - downY))
                    findViewById<FrameLayout>(R.id.fab_main).translationY = currentY
                    // Crossing 50 px upward arms cancelling once: the hint text swaps, a full stop
                    // is appended and listening stops. Moving back under the line disarms it and
                    // restarts recognition. Testing cancelArmed makes each swap happen only at the
                    // crossing.
                    if (currentY < -50 && !cancelArmed) {
                        findViewById<TextView>(R.id.fab_voice_text_pause).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.fab_voice_text_cancel).visibility = View.VISIBLE
                        cancelArmed = true
                        presenter!!.appendVoiceText("。")
                        voiceRecognizer?.stopListening()
                    } else if (currentY >= -50 && cancelArmed) {
                        findViewById<TextView>(R.id.fab_voice_text_pause).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.fab_voice_text_cancel).visibility = View.INVISIBLE
                        cancelArmed = false
                        startVoiceRecognition()
                    }
                }
            }

            // pressed and downY are recorded in every state, so the following onActionUp takes its
            // pressed branch. Only idle starts a voice note.
            override fun onFabLongPress(event: MotionEvent) {
                pressed = true
                downY = event.rawY
                if (state != idleState) {
                    return
                }

                findViewById<FrameLayout>(R.id.fab_voice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.fab_voice_text_pause).visibility = View.VISIBLE
                findViewById<TextView>(R.id.fab_voice_text_cancel).visibility = View.INVISIBLE

                presenter!!.startVoiceNote()
                // The list jumps to the top, where the presenter's voice note is expected to
                // appear.
                findViewById<RecyclerView>(R.id.content_recycler_view).scrollToPosition(0)

                cancelArmed = false
                findViewById<FrameLayout>(R.id.fab_voice).clearAnimation()

                // fab_voice grows to 156 dp. onActionUp later shrinks it to 40 dp and hides it at
                // the end.
                val h = DimensionUtils.dpToPx(applicationContext!!, 156)
                val animation = HeightAnimation(findViewById<FrameLayout>(R.id.fab_voice), h)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}
                })
                findViewById<FrameLayout>(R.id.fab_voice).startAnimation(animation)

                // state becomes voiceState only here. onMove and the restart in onEndOfSpeech both
                // require it, so neither acts before the long press is complete.
                startVoiceRecognition()
                state = voiceState
            }

            // This marks a pending press, so onActionUp can restore the icons even when no long
            // press followed. Only idle swaps in the voice-hint icon and background.
            override fun onFabDown() {
                downPending = true
                if (state != idleState) {
                    return
                }
                findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageResource(R.drawable.icon_add_voice)
                val fabBackgroundDrawable = ContextCompat.getDrawable(applicationContext, R.drawable.animated_fab_bg_add_to_voice) as AnimatedVectorDrawable
                findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(fabBackgroundDrawable)
                fabBackgroundDrawable.start()
            }

            // After a long press, voice state finishes the note, idle restores the add icons, and
            // any other state is treated as a tap. Without a long press but after a down, only the
            // idle icons are reset.
            override fun onActionUp() {
                if (pressed) {
                    downPending = false
                    pressed = false
                    when (state) {
                        voiceState -> {
                            findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageResource(R.drawable.vector_main_fab_add)
                            val bgDrawable = ContextCompat.getDrawable(applicationContext, R.drawable.animated_fab_bg_voice_to_add) as AnimatedVectorDrawable
                            findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(bgDrawable)
                            bgDrawable.start()
                            
                            // Clearing first stops the grow animation, so it does not keep running
                            // alongside the shrink.
                            findViewById<FrameLayout>(R.id.fab_voice).clearAnimation()
                            val h = DimensionUtils.dpToPx(applicationContext!!, 40)
                            val animation = HeightAnimation(findViewById<FrameLayout>(R.id.fab_voice), h)
                            animation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationRepeat(animation: Animation?) {}

                                override fun onAnimationEnd(animation: Animation?) {
                                    findViewById<FrameLayout>(R.id.fab_voice).visibility = View.GONE
                                }

                                override fun onAnimationStart(animation: Animation?) {}
                            })
                            findViewById<FrameLayout>(R.id.fab_voice).startAnimation(animation)

                            presenter!!.appendVoiceText("。")

                            stopVoiceRecognition()

                            // finishVoiceNote gets true when the finger is released without having
                            // dragged past the cancel line, and false when cancel was armed.
                            presenter!!.finishVoiceNote(!cancelArmed)
                            // state returns to idle before the FAB slides back. A drag during the
                            // release therefore no longer moves it.
                            state = idleState
                            // This undoes the translationY that onMove set while dragging.
                            findViewById<FrameLayout>(R.id.fab_main).animate().translationY(0f).setDuration(300).start()
                        }
                        idleState -> {
                            findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageResource(R.drawable.vector_main_fab_add_close_sub)
                            findViewById<ImageView>(R.id.iv_fab_bg).setImageResource(R.drawable.vector_main_fab_background_add)
                        }
                        else -> {
                            onTap()
                        }
                    }
                } else if (downPending) {
                    downPending = false
                    pressed = false
                    if (state == idleState) {
                        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageResource(R.drawable.vector_main_fab_add_close_sub)
                        findViewById<ImageView>(R.id.iv_fab_bg).setImageResource(R.drawable.vector_main_fab_background_add)
                    }
                }
            }

            // The gesture was cancelled, so in idle the icons return from the voice look set by
            // onFabDown; pressed is left as it is.
            override fun onCancel() {
                downPending = false
                if (state != idleState) {
                    return
                }
                findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageResource(R.drawable.vector_main_fab_add_close_sub)
                findViewById<ImageView>(R.id.iv_fab_bg).setImageResource(R.drawable.vector_main_fab_background_add)
            }
        })
    }
    
    /**
     * 初始化撤销按钮
     */
    fun initRevokeButton() {
        // The button is tied to the app bar and the note list. Tapping it calls onPageRevokeClick
        // without an argument, then hides the button at once.
        findViewById<RightRevokeButtonView>(R.id.right_revoke_button).attachAppBarLayout(findViewById<AppBarLayout>(R.id.appbar_layout))
        findViewById<RightRevokeButtonView>(R.id.right_revoke_button).attachRecyclerView(findViewById<RecyclerView>(R.id.content_recycler_view))
        findViewById<RightRevokeButtonView>(R.id.right_revoke_button).onClick {
            presenter?.onPageRevokeClick()
            hideRevokeButton()
        }
    }

    /**
     * 列表最后一项可见时显示 FAB
     */
    override fun raiseFabAtListEnd() {
        // This brings the FAB back to its resting y when the list is found at its end, undoing the
        // scroll listener's hide.
        val manager = findViewById<RecyclerView>(R.id.content_recycler_view).layoutManager as LinearLayoutManager
        if (manager.findLastVisibleItemPosition() == findViewById<RecyclerView>(R.id.content_recycler_view).childCount - 1) {
            findViewById<FrameLayout>(R.id.fab_main).animate().translationY(0f).setDuration(300).start()
        }
    }

    /**
     * 切换 FAB 状态
     */
    override fun scrollToPosition(state: Int) {
        // This moves the FAB between states: the outer when is the current state and the inner
        // when the target. After any branch, even one with no animation, this.state takes the
        // target. For example, batch to subMenu posts autoCollapseRunnable; 3300 ms later the
        // runnable asks for subMenu to idle, which runs subToAddFab.
        val hiddenHeightPixel = DimensionUtils.dpToPx(applicationContext!!, 72).toFloat()

        when (this.state) {
            idleState -> {
                when (state) {
                    // The FAB slides 72 dp down and is set to GONE at the end. Leaving the hidden
                    // state later makes it VISIBLE again.
                    hiddenState -> {
                        findViewById<FrameLayout>(R.id.fab_main).animate().translationY(hiddenHeightPixel).setDuration(300).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {}

                            override fun onAnimationEnd(animation: Animator?) {
                                findViewById<FrameLayout>(R.id.fab_main).animate().setListener(null)
                                findViewById<FrameLayout>(R.id.fab_main).visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator?) {}

                            override fun onAnimationStart(animation: Animator?) {}

                        }).start()
                    }
                    // Idle to batch uses the expand animation. Idle to subMenu has no branch, so
                    // only the state is recorded.
                    batchState -> {
                        expandFab()
                    }
                }
            }
            batchState -> {
                when (state) {
                    hiddenState -> {
                        findViewById<FrameLayout>(R.id.fab_main).animate().translationY(hiddenHeightPixel).setDuration(300).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {}

                            override fun onAnimationEnd(animation: Animator?) {
                                findViewById<FrameLayout>(R.id.fab_main).animate().setListener(null)
                                findViewById<FrameLayout>(R.id.fab_main).visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator?) {}

                            override fun onAnimationStart(animation: Animator?) {}
                        }).start()
                        // Hiding from batch also ends batch mode in the presenter, since the batch
                        // bar goes out of sight.
                        presenter!!.leaveBatchMode()
                    }
                    idleState -> {
                        // While searching, idle is redirected to hidden. The recursive call
                        // records hidden, and the return skips the assignment at the end.
                        if (searchOpen) {
                            scrollToPosition(hiddenState)
                            return
                        }
                        collapseFab()
                    }
                    subMenuState -> {
                        // This is posted before showSubMenuFab, so a sub-menu left alone returns
                        // to idle after 3300 ms.
                        findViewById<FrameLayout>(R.id.fab_main).postDelayed(autoCollapseRunnable, 3300)
                        showSubMenuFab()
                    }
                }
            }
            subMenuState -> {
                when (state) {
                    hiddenState -> {
                        findViewById<FrameLayout>(R.id.fab_main).removeCallbacks(autoCollapseRunnable)
                        findViewById<FrameLayout>(R.id.fab_main).animate().translationY(hiddenHeightPixel).setDuration(300).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {}

                            override fun onAnimationEnd(animation: Animator?) {
                                findViewById<FrameLayout>(R.id.fab_main).animate().setListener(null)
                                findViewById<FrameLayout>(R.id.fab_main).visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator?) {}

                            override fun onAnimationStart(animation: Animator?) {}
                        }).start()
                    }
                    idleState -> {
                        if (searchOpen) {
                            scrollToPosition(hiddenState)
                            return
                        }
                        subToAddFab()
                    }
                    batchState -> {
                        subToCloseFab()
                    }
                }
                // This runs after every sub-menu transition, so a pending auto-collapse cannot
                // fire later from another state.
                findViewById<FrameLayout>(R.id.fab_main).removeCallbacks(autoCollapseRunnable)
            }
            // Leaving hidden sets the drawables, the outline, the batch bar and the row offset
            // directly, without morph animations. Only the vertical slide back is animated. Hidden
            // to subMenu has no branch and only records the state.
            hiddenState -> {
                findViewById<FrameLayout>(R.id.fab_main).removeCallbacks(autoCollapseRunnable)
                val expandedOffset = -DimensionUtils.dpToPx(applicationContext!!, 10).toFloat()
                when (state) {
                    idleState -> {
                        val addDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.vector_main_fab_add)
                        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageDrawable(addDrawable)
                        val addBgDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.vector_main_fab_background_add)
                        findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(addBgDrawable)
                        findViewById<FrameLayout>(R.id.fab_main).outlineProvider = outlineProviders.slideCircleProvider
                        findViewById<FrameLayout>(R.id.fab_main).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.fab_main).animate().translationY(0f).setDuration(300).start()
                        findViewById<LinearLayout>(R.id.btn_batch_layout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.btn_batch_layout).alpha = 0f
                        findViewById<LinearLayout>(R.id.fab_btn_layout).translationX = 0f
                    }
                    batchState -> {
                        val closeDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.vector_main_fab_close) as VectorDrawable
                        findViewById<ImageView>(R.id.fab_ic_add_close_sub).setImageDrawable(closeDrawable)
                        val closeBgDrawable = ContextCompat.getDrawable(applicationContext!!, R.drawable.vector_main_fab_background_close) as VectorDrawable
                        findViewById<ImageView>(R.id.iv_fab_bg).setImageDrawable(closeBgDrawable)
                        findViewById<FrameLayout>(R.id.fab_main).outlineProvider = outlineProviders.pillProvider
                        findViewById<FrameLayout>(R.id.fab_main).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.fab_main).animate().translationY(0f).setDuration(300).start()
                        findViewById<LinearLayout>(R.id.btn_batch_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.btn_batch_layout).alpha = 1f
                        // This is the same 10 dp left offset that expandFab animates to, applied
                        // at once here.
                        findViewById<LinearLayout>(R.id.fab_btn_layout).translationX = expandedOffset
                    }
                }
            }
        }
        this.state = state
    }

    /**
     * 设置分组选择列表 Adapter
     */
    override fun setGroupChooserAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        findViewById<RecyclerView>(R.id.group_choose_view).adapter = adapter
    }

    /**
     * 配置 Presenter
     */
    override fun configure(presenterFactory: ImmersiveBaseActivity.TransactionHelper) {
        // This stores the presenter loaded through the factory. The cast throws if the loaded
        // object does not implement WordPresenter.
        presenter = presenterFactory.loadPresenter(PageListPresenter::class.java) as WordContract.WordPresenter
    }

    /**
     * 设置内容 Adapter
     */
    override fun setContentAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        findViewById<RecyclerView>(R.id.content_recycler_view).adapter = adapter
    }
    
    /**
     * 设置分组列表 Adapter
     */
    override fun setGroupAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        findViewById<RecyclerView>(R.id.group_recycler_view).adapter = adapter
    }


    /**
     * 初始化 Toolbar
     */
    fun initToolbar() {
        // The title starts as the all-notes label; showGroupTitle replaces it when a group is
        // chosen.
        findViewById<TextView>(R.id.toolbar_title).text = "全部"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.parseColor("#ffffff"))
        findViewById<Toolbar>(R.id.toolbar).elevation = 0f
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The toggle keeps drawerOpen in sync. While the drawer slides, it scrolls the coordinator
        // layout by the open fraction of the group list's width, so the content moves with the
        // drawer. For example, half open with a 300 px list gives scrollX -150.
        val actionBarDrawerToggle = object : ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar),
            R.string.open, R.string.close) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                drawerOpen = false
            }
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                drawerOpen = true
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                val offset = slideOffset * findViewById<RecyclerView>(R.id.group_recycler_view).width
                findViewById<CoordinatorLayout>(R.id.coordinator_layout).scrollX = -offset.toInt()
            }
        }

        // No dimming is drawn over the content while the drawer is open.
        findViewById<DrawerLayout>(R.id.drawer_layout).setScrimColor(Color.TRANSPARENT)
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = getDrawable(R.drawable.ic_toggle_menu)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(actionBarDrawerToggle)
    }

    /**
     * 初始化分组菜单
     */
    fun initGroupMenu() {
        // The user head is clipped to a 51 dp circle from largeCircleProvider.
        findViewById<FrameLayout>(R.id.user_head).outlineProvider = outlineProviders.largeCircleProvider
        findViewById<FrameLayout>(R.id.user_head).clipToOutline = true

        showSidebar()

        findViewById<RecyclerView>(R.id.group_recycler_view).layoutManager = LinearLayoutManager(this)

        // If a group name is being edited, the first tap only ends the editing. Otherwise it
        // switches to the channel-add icon and asks the presenter for a new group row.
        findViewById<GroupMenuButton>(R.id.group_menu_button).onAddClickListener = (object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (currentFocus is EditText) {
                    currentFocus?.clearFocus()
                } else {
                    showChannelAddIcon()
                    presenter?.addGroupRow()
                }
            }
        })

        // A drag is shown with a snapshot copy (mirrorView) in mirror_view_layout while the real
        // row is hidden. The GroupMenuButton becomes a delete target, and dropping the copy over
        // it deletes the group.
        val swipeHandler = SwipeCallback().apply {
            setListener(object : SwipeCallback.SwipeListener {
                private var mirrorView: View? = null
                private var listTop: Int = 0
                private var selectedHolder: RecyclerView.ViewHolder? = null

                override fun onSwipeStart(selected: RecyclerView.ViewHolder) {
                    findViewById<GroupMenuButton>(R.id.group_menu_button).showDeleteIcon()
                    selectedHolder = selected
                    mirrorView = ViewSnapshotUtils.snapshotView(selected.itemView)
                    listTop = findViewById<RecyclerView>(R.id.group_recycler_view).top
                    // The copy starts at the row's offset inside the list plus the list's top. It
                    // is raised 50 dp so it draws above the rows.
                    mirrorView?.translationY = (listTop + selected.itemView.top).toFloat()
                    findViewById<LinearLayout>(R.id.mirror_view_layout).addView(mirrorView)
                    mirrorView?.elevation = DimensionUtils.dpToPx(applicationContext!!, 50).toFloat()
                    selected.itemView.visibility = View.INVISIBLE
                }

                override fun onSwipeMove(dY: Float) {
                    mirrorView?.translationY = listTop + dY
                    // The copy is highlighted red once its bottom edge passes the button's top
                    // edge. Moving back above that edge resets it.
                    if (mirrorView != null && mirrorView!!.translationY + mirrorView!!.height > findViewById<GroupMenuButton>(R.id.group_menu_button).top) {
                        findViewById<GroupMenuButton>(R.id.group_menu_button).highlightRed()
                    } else {
                        findViewById<GroupMenuButton>(R.id.group_menu_button).resetToNormal()
                    }
                }

                override fun canDropOver(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    // The first three rows are fixed: nothing is dropped onto positions 0 to 2,
                    // and onItemLongClick never starts dragging them. A row whose bottom is past
                    // the button's top is not reordered, so hovering over delete does not move
                    // other rows.
                    if (target.adapterPosition < 3) return false
                    if (listTop + viewHolder.itemView.bottom + viewHolder.itemView.translationY > findViewById<GroupMenuButton>(R.id.group_menu_button).top) return false
                    // Each accepted hover moves the group in the presenter at once. onSwipeEnd
                    // then saves the order.
                    presenter?.moveGroup(viewHolder.adapterPosition, target.adapterPosition)
                    return true
                }

                override fun onSwipeEnd(current: RecyclerView.ViewHolder?) {
                    // The order is saved at every drag end, whether or not the group is then
                    // deleted.
                    presenter?.saveGroupOrder()
                    findViewById<GroupMenuButton>(R.id.group_menu_button).showAddIcon()
                    // Released over the button: the row stays hidden and unrecyclable so the
                    // removal by deleteGroup is not shown on a reused holder; otherwise it is
                    // shown again.
                    if (mirrorView != null && selectedHolder != null && mirrorView!!.translationY + mirrorView!!.height > findViewById<GroupMenuButton>(R.id.group_menu_button).top) {
                        presenter?.deleteGroup(selectedHolder!!.adapterPosition)
                        selectedHolder?.setIsRecyclable(false)
                        findViewById<LinearLayout>(R.id.mirror_view_layout).removeView(mirrorView)
                        mirrorView = null
                        selectedHolder = null
                        return
                    }
                    selectedHolder?.itemView?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.mirror_view_layout).removeView(mirrorView)
                    mirrorView = null
                    selectedHolder = null
                }
            })
        }

        val touchHelper = ItemTouchHelper(swipeHandler)
        touchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.group_recycler_view))

        findViewById<RecyclerView>(R.id.group_recycler_view).addOnItemTouchListener(object : RecyclerTouchListener(findViewById<RecyclerView>(R.id.group_recycler_view)) {
            override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder) {
                // Long presses start dragging only for rows from position 3 on, and not while a
                // name editor holds focus.
                if (viewHolder.adapterPosition >= 3 && currentFocus !is EditText) {
                    touchHelper.startDrag(viewHolder)
                }
            }
        })
    }
    
    /**
     * 显示侧边栏
     */
    fun showSidebar() {
        // This arms the head and its text to play the open animation on click. The listeners are
        // removed as the animation starts, so it runs only once, and sidebarOpen becomes true at
        // its end.
        val animation = SidebarAnimations.SidebarOpenAnimation(findViewById<FrameLayout>(R.id.sidebar_logo))
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                animation?.setAnimationListener(null)
                sidebarOpen = true
            }

            override fun onAnimationStart(animation: Animation?) {
                findViewById<FrameLayout>(R.id.user_head).setOnClickListener(null)
                findViewById<FrameLayout>(R.id.head_text).setOnClickListener(null)
            }
        })

        val clickListener = View.OnClickListener {
            findViewById<FrameLayout>(R.id.sidebar_logo).startAnimation(animation)
        }
        findViewById<FrameLayout>(R.id.user_head).setOnClickListener(clickListener)
        findViewById<FrameLayout>(R.id.head_text).setOnClickListener(clickListener)
    }
    
    /**
     * 隐藏侧边栏（展开状态）
     */
    fun hideSidebar() {
        // sidebarOpen drops as soon as the animation starts, so dispatchTouchEvent stops sending
        // auth requests while it plays.
        val animation = SidebarAnimations.SidebarWechatAnimation(findViewById<FrameLayout>(R.id.sidebar_logo))
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                animation?.setAnimationListener(null)
            }

            override fun onAnimationStart(animation: Animation?) {
                sidebarOpen = false
                findViewById<FrameLayout>(R.id.sidebar_logo).isClickable = false
                findViewById<FrameLayout>(R.id.user_head).isClickable = false
            }
        })
        findViewById<FrameLayout>(R.id.sidebar_logo).startAnimation(animation)
    }
    
    /**
     * 重置侧边栏 Logo
     */
    fun resetSidebarLogo() {
        // This fades the logo and, at the end, calls showSidebar to re-arm the head's click
        // listeners. sidebarOpen is cleared right away, before the fade runs.
        val animation = SidebarAnimations.SidebarFadeAnimation(findViewById<FrameLayout>(R.id.sidebar_logo))
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                animation?.setAnimationListener(null)
                showSidebar()
            }

            override fun onAnimationStart(animation: Animation?) {
                findViewById<FrameLayout>(R.id.sidebar_logo).isClickable = false
            }
        })
        findViewById<FrameLayout>(R.id.sidebar_logo).startAnimation(animation)
        sidebarOpen = false
    }

    override fun scrollContentToPosition(position: Int) {
        findViewById<RecyclerView>(R.id.content_recycler_view).scrollToPosition(position)
    }

    /**
     * Each resume attaches the keyboard helper, starts the sync service and checks for an update.
     * onPause undoes the first and the last.
     */
    override fun onResume() {
        super.onResume()
        lifecycleHelper?.attach()
        startSyncService()
        checkAppUpdate()
    }

    
    /**
     * 检查应用更新
     */
    fun checkAppUpdate() {
        // The request runs on the io scheduler and answers on the main thread. If the reported
        // code is above this install's versionCode, WelcomeActivity opens and this screen
        // finishes. For example, installed 12 and reported 13 leaves; reported 12 stays.
        updateCheck = PageRepository2.INSTANCE.getUpdateInfo()
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<UpdateInfo?> {
                override fun accept(info: UpdateInfo?) {
                    // A missing update info leaves the screen as it is.
                    if (info == null) return
                    val currentVersion = packageManager.getPackageInfo(packageName, 0).versionCode
                    if (info.code > currentVersion) {
                        startActivity(Intent(this@MainActivity, WelcomeActivity::class.java))
                        finish()
                    }
                }
            }, Consumer<Throwable> {
                // A failed check is skipped; the next resume checks again.
            })
    }

    override fun onPause() {
        // The sync service is started on pause as well as on resume, so a sync is requested both
        // on entering and on leaving the screen.
        startSyncService()
        super.onPause()
        lifecycleHelper?.detach()
        // Disposing drops an in-flight check, so its callback cannot finish the activity after it
        // has left the foreground.
        updateCheck?.dispose()
    }

    override fun onDestroy() {
        // The listener is cleared before unbinding, so later sync callbacks no longer touch this
        // activity's views. syncConnection was set by bindSyncService in onCreate.
        super.onDestroy()
        lifecycleHelper?.release()
        lifecycleHelper = null
        syncService?.setListener(null)
        unbindService(syncConnection!!)
    }

    /**
     * 显示分组选择列表
     */
    override fun openGroupChooser() {
        // Negative: the chooser slides 192 dp upward into view; closeGroupChooser moves it back to
        // 0.
        val shownOffset = -DimensionUtils.dpToPx(applicationContext!!, 192).toFloat()
        // Setting this turns on the outside-touch close in dispatchTouchEvent.
        groupChooseShown = true
        findViewById<RecyclerView>(R.id.group_choose_view).animate().translationY(shownOffset).setDuration(400).start()
    }

    /**
     * 收起分组选择列表
     */
    override fun closeGroupChooser() {
        groupChooseShown = false
        findViewById<RecyclerView>(R.id.group_choose_view).animate().translationY(0f).setDuration(400).start()
    }

    /**
     * This scrolls to the row first and looks up its holder in a posted runnable rather than right
     * after the scroll request. The !! throws if the row is still not bound. The label is swapped
     * for an editor prefilled with the name, and the keyboard is shown.
     */
    override fun editGroupName(position: Int) {
        findViewById<RecyclerView>(R.id.group_recycler_view).scrollToPosition(position)
        findViewById<RecyclerView>(R.id.group_recycler_view).post(object : Runnable {
            override fun run() {
                val view = findViewById<RecyclerView>(R.id.group_recycler_view).findViewHolderForAdapterPosition(position)!!.itemView
                view.findViewById<EditText>(R.id.tv_edit).visibility = View.VISIBLE
                view.findViewById<JustifyTextView>(R.id.tv_name).visibility = View.GONE
                view.findViewById<EditText>(R.id.tv_edit).setText(view.findViewById<JustifyTextView>(R.id.tv_name).text)
                KeyboardUtil.show(view.findViewById<EditText>(R.id.tv_edit))
            }
        })
    }

    /**
     * 初始化群组对话框
     */
    fun initGroupDialog() {
        // The empty listener makes the dialog box consume taps inside it, so they do not pass
        // through.
        findViewById<LinearLayout>(R.id.dialog_group).setOnClickListener { }

        // beforeTextChanged saves the old text and the start of the edit. If the new text breaks
        // the length rule, afterTextChanged restores both.
        findViewById<EditText>(R.id.edit_dialog_group).addTextChangedListener(object : TextWatcher {
            lateinit var before: String
            private var cursor = 0

            override fun afterTextChanged(s: Editable) {
                val chineseCount = ChineseCharUtils.countChineseChars(s.toString())
                // s.length counts every char and chineseCount counts Chinese ones, so each Chinese char
                // weighs 2: the sum is rejected above 7, except exactly four Chinese chars (weight
                // 8) which is allowed. E.g. "abc" plus two Chinese = 3+2+2 = 7 is fine; "abcd"
                // plus two Chinese = 8 with length 2 is refused.
                if (s.length + chineseCount > 7 && (chineseCount != 4 || chineseCount + s.length != 8)) {
                    // The watcher is detached during the restore, because clear and append would
                    // otherwise call it again.
                    findViewById<EditText>(R.id.edit_dialog_group).removeTextChangedListener(this)
                    s.clear()
                    s.append(before)
                    // cursor is where the rejected edit began, so the caret returns to that spot
                    // in the restored text.
                    findViewById<EditText>(R.id.edit_dialog_group).setSelection(cursor)
                    findViewById<EditText>(R.id.edit_dialog_group).addTextChangedListener(this)
                    showMessage("分类名过长")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                before = s.toString()
                cursor = start
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * 显示新建分类对话框
     */
    override fun showGroupDialog() {
        // The FAB is hidden and the chooser is closed while the dialog is up. hideGroupDialog
        // makes the FAB visible again.
        findViewById<FrameLayout>(R.id.fab_main).visibility = View.INVISIBLE

        dialogGroupShown = true
        findViewById<LinearLayout>(R.id.dialog_group_layout).visibility = View.VISIBLE
        closeGroupChooser()

        findViewById<EditText>(R.id.edit_dialog_group).text.clear()
        KeyboardUtil.show(findViewById<EditText>(R.id.edit_dialog_group))

        // The button listeners are set again on every show, replacing the ones from the previous
        // show.
        findViewById<LinearLayout>(R.id.btn_dialog_group_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val groupName = findViewById<EditText>(R.id.edit_dialog_group).text.toString()
                // An empty name keeps the dialog open with a message.
                if (groupName == "") {
                    showMessage("分类名不能为空")
                    return
                }

                // If addGroup returns false, the name already exists, and the dialog stays open.
                if (presenter?.addGroup(groupName) as Boolean) {
                    hideGroupDialog()
                    scrollToPosition(idleState)
                } else {
                    showMessage("分类已存在")
                }
            }
        })

        findViewById<LinearLayout>(R.id.btn_dialog_group_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideGroupDialog()
                // Cancelling the dialog brings back the group chooser list that showGroupDialog
                // closed.
                openGroupChooser()
            }
        })
    }

    /**
     * 隐藏群组对话框
     */
    fun hideGroupDialog() {
        dialogGroupShown = false
        findViewById<LinearLayout>(R.id.dialog_group_layout).visibility = View.GONE
        KeyboardUtil.hide(findViewById<EditText>(R.id.edit_dialog_group))
        findViewById<FrameLayout>(R.id.fab_main).visibility = View.VISIBLE
    }

    /**
     * The overlays are checked in a fixed order, and only the first matching branch acts: a
     * focused group-name editor in the open drawer, the group chooser, the new-group dialog, then
     * the open sidebar. A touch outside the active overlay closes it and returns true, so the
     * views below never see it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (drawerOpen && currentFocus is EditText) {
            val location = IntArray(2)
            currentFocus!!.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            // This is a bounds test in window coordinates. A point exactly on an edge counts as
            // inside.
            if (ev.x < left || left + currentFocus!!.width < ev.x || ev.y < top || top + currentFocus!!.height < ev.y) {
                currentFocus!!.clearFocus()
                showGroupAddIcon()
                return true
            }
        } else if (!drawerOpen && groupChooseShown) {
            // Only ACTION_DOWN is tested, so a gesture that starts inside the chooser may move
            // outside it without closing it.
            if (ev.action != MotionEvent.ACTION_DOWN) return super.dispatchTouchEvent(ev)

            val location = IntArray(2)
            findViewById<RecyclerView>(R.id.group_choose_view).getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            if (ev.x < left || left + findViewById<RecyclerView>(R.id.group_choose_view).width < ev.x || ev.y < top || top + findViewById<RecyclerView>(R.id.group_choose_view).height < ev.y) {
                closeGroupChooser()
                return true
            }
        } else if (!drawerOpen && dialogGroupShown) {
            val location = IntArray(2)
            findViewById<LinearLayout>(R.id.dialog_group).getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            if (ev.x < left || left + findViewById<LinearLayout>(R.id.dialog_group).width < ev.x || ev.y < top || top + findViewById<LinearLayout>(R.id.dialog_group).height < ev.y) {
                hideGroupDialog()
                return true
            }
        } else if (drawerOpen && sidebarOpen) {
            val location = IntArray(2)
            findViewById<FrameLayout>(R.id.user).getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            if (ev.x < left || left + findViewById<FrameLayout>(R.id.user).width < ev.x || ev.y < top || top + findViewById<FrameLayout>(R.id.user).height < ev.y) {
                resetSidebarLogo()
                return true
            }
            // Every event inside the user area while the sidebar is open asks for auth. The 3000
            // ms gate in requestWechatAuth lets through one request per burst, and the event still
            // goes on to the views.
            requestWechatAuth()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun showGroupTitle(name: String) {
        findViewById<TextView>(R.id.toolbar_title).text = name
    }

    /**
     * 隐藏撤销按钮
     */
    override fun hideRevokeButton() {
        findViewById<RightRevokeButtonView>(R.id.right_revoke_button).hide(true)
    }

    /**
     * 在指定位置显示撤销按钮
     */
    override fun showRevokeForPosition(position: Int) {
        // Any current button is hidden first. 500 ms later the button is bound to the new position
        // and shown with auto-hide.
        findViewById<RightRevokeButtonView>(R.id.right_revoke_button).hide(true)
        findViewById<RightRevokeButtonView>(R.id.right_revoke_button).postDelayed(object : Runnable {
            override fun run() {
                findViewById<RightRevokeButtonView>(R.id.right_revoke_button).bindToPosition(position)
                findViewById<RightRevokeButtonView>(R.id.right_revoke_button).showWithAutoHide(true)
            }
        }, 500)
    }

    /**
     * 请求微信认证
     */
    private fun requestWechatAuth() {
        val currentTime = System.currentTimeMillis()
        // lastAuthRequestTime starts at 0, so the first call always passes; later calls within 3000
        // ms of the last sent request are dropped, e.g. a touch at t=1000 ms after a send at t=0
        // is ignored.
        if (currentTime - lastAuthRequestTime >= 3000) {
            lastAuthRequestTime = currentTime
            val authReq = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "wechat_sdk_demo_test"
            }
            // If the app-wide API object is null, nothing is sent, but the time stamp has already
            // been updated.
            App.companion.wxApi?.sendReq(authReq)
        }
    }

    /**
     * This loads the avatar as a circle and sets the label to the not-synced text, which starts a
     * sync when tapped. If the sidebar is open, the switch is animated by hideSidebar; otherwise
     * showLoggedOutState applies the final look directly.
     */
    override fun showUserInfo(userInfo: UserInfo) {
        val headUrl = userInfo.wechatData.Headimageurl

        // Picasso refuses an empty path, which a WeChat user without an avatar has; the
        // placeholder stays then.
        if (headUrl.isNotBlank()) Picasso.with(this).load(headUrl).transform(CircleTransformation()).fit().into(findViewById<ImageView>(R.id.sidebar_wechat_login))
        findViewById<JustifyTextView>(R.id.logo_text).text = "未同步"
        findViewById<JustifyTextView>(R.id.logo_text).onClick {
            // 点击后启动同步服务
            startSyncService()
        }

        if (sidebarOpen) {
            hideSidebar()
        } else {
            showLoggedOutState()
        }
    }

    /**
     * 不播放动画，直接切换侧边栏头像状态
     */
    fun showLoggedOutState() {
        // This sets the final look at once: the figure parts are gone, the head listeners are
        // removed, both avatar images are lifted 50 dp, the head text is shown and the head is
        // unrotated.
        findViewById<ImageView>(R.id.sidebar_user_body).visibility = View.GONE
        findViewById<ImageView>(R.id.sidebar_user_eyes).visibility = View.GONE
        findViewById<FrameLayout>(R.id.user_head).setOnClickListener(null)
        findViewById<FrameLayout>(R.id.head_text).setOnClickListener(null)
        findViewById<ImageView>(R.id.sidebar_wechat_logout).translationY = -DimensionUtils.dpToPx(applicationContext!!, 50).toFloat()
        findViewById<ImageView>(R.id.sidebar_wechat_login).translationY = -DimensionUtils.dpToPx(applicationContext!!, 50).toFloat()
        findViewById<FrameLayout>(R.id.head_text).alpha = 1f
        findViewById<FrameLayout>(R.id.user_head).rotation = 0f
    }

    /**
     * 启动同步服务
     */
    fun startSyncService() {
        // Starting a service that is already running only delivers another start command. Calling
        // this on every resume, pause and label tap therefore does not create extra instances.
        startService(Intent(this, SyncService::class.java))
    }

    /**
     * 绑定同步服务
     */
    fun bindSyncService() {
        // The connection is stored for the unbind in onDestroy. BIND_AUTO_CREATE creates the
        // service if it is not running.
        val connection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                // 服务断开回调
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                val syncBinder = service as SyncService.SyncBinder

                syncService = syncBinder.getService()
                // Label updates are posted to the view, and page details go through the Handler.
                // The UI work therefore runs on the main thread whatever thread the service calls
                // from.
                syncBinder.getService().setListener(object : SyncService.SyncListener {
                    override fun onSyncFinished(isSuccess: Boolean) {
                        findViewById<JustifyTextView>(R.id.logo_text).post {
                            findViewById<JustifyTextView>(R.id.logo_text).text = if (isSuccess) "已同步" else "未同步"
                        }
                    }

                    override fun onPageDetail(pageDetail: PageDetail) {
                        val msg = Message()
                        msg.what = pageDetailMessage
                        msg.obj = pageDetail
                        handler.sendMessage(msg)
                    }

                    override fun onSyncStart() {
                        findViewById<JustifyTextView>(R.id.logo_text).post {
                            findViewById<JustifyTextView>(R.id.logo_text).text = "同步中"
                        }
                    }
                })
            }
        }

        bindService(Intent(this, SyncService::class.java), connection, Context.BIND_AUTO_CREATE)
        syncConnection = connection
    }

    override fun showChannelAddIcon() {
        findViewById<GroupMenuButton>(R.id.group_menu_button).showChannelAddIcon()
    }

    override fun showGroupAddIcon() {
        findViewById<GroupMenuButton>(R.id.group_menu_button).showAddIcon()
    }

    override fun raiseFab() {
        findViewById<FrameLayout>(R.id.fab_main).animate().translationY(0f).setDuration(300).start()
    }

    // ============ OutlineProviders 内部类 ============

    /**
     * 轮廓提供者
     */
    inner class OutlineProviders {
        /** 圆形轮廓 */
        private val circleProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
            private val r by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 50)
            }
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, r, r)
            }
        }

        /** 大圆形轮廓 */
        val largeCircleProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
            // This is a 51 dp circle from the view's top-left corner; setOval takes the right and
            // bottom edges, so r acts as a diameter. It is computed on the first outline request.
            private val r by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 51)
            }
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, r, r)
            }
        }

        /** 滑动圆形轮廓 */
        val slideCircleProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
            private val r by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 56)
            }
            private val left by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 128)
            }
            // The oval runs from x 128 dp to 184 dp and is 56 dp high. For example, at 3x density
            // it spans 384 to 552 px.
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(left, 0, left + r, r)
            }
        }

        /** 胶囊形轮廓 */
        val pillProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
            private val r by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 20).toFloat()
            }

            private val left by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 28).toFloat()
            }
            private val top by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 8).toFloat()
            }
            private val bottom by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 48).toFloat()
            }
            private val lineWidth by lazy {
                DimensionUtils.dpToPx(applicationContext!!, 128).toFloat()
            }

            // This builds a stadium shape. It starts at the top of the left arc (-90°), sweeps
            // 180° counter-clockwise round the left end, runs along the bottom to left plus
            // lineWidth, sweeps round the right end, and close draws the top edge. Top 8 dp and
            // bottom 48 dp give 40 dp, which is 2r, so the ends are half circles. The shape spans
            // x 28 to 176 dp.
            override fun getOutline(view: View, outline: Outline) {
                val path = Path()
                path.arcTo(RectF(left, top, left + r + r, bottom), -90f, -180f)
                path.lineTo(left + lineWidth, bottom)
                path.arcTo(RectF(left + lineWidth - r, top, left + lineWidth + r, bottom), 90f, -180f)
                path.close()
                outline.setConvexPath(path)
            }
        }
    }
    
    // ============ CircleTransformation 内部类 ============
    
    /**
     * 裁剪为圆形头像
     */
    inner class CircleTransformation : Transformation {
        /**
         * This center-crops the image to a square; for example, 200x120 becomes 120x120 taken from
         * x 40. It then paints a circle of radius size/2 through a clamped shader onto a new
         * bitmap, leaving the corners unpainted.
         */
        override fun transform(source: Bitmap): Bitmap {
            val size = Math.min(source.width, source.height)
            val xOffset = (source.width - size) / 2
            val yOffset = (source.height - size) / 2
            val squared = Bitmap.createBitmap(source, xOffset, yOffset, size, size)
            // createBitmap may return the source itself when the crop covers the whole bitmap. The
            // source is recycled here only when a new bitmap was made.
            if (squared != source) {
                source.recycle()
            }

            // The config is read from squared, which is not recycled yet; a null config falls back
            // to ARGB_8888.
            val config = squared.getConfig()
            val bitmap = Bitmap.createBitmap(size, size, config ?: Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            val paint = Paint().apply {
                shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                isAntiAlias = true
            }
            val r = size / 2f
            canvas.drawCircle(r, r, r, paint)

            // squared was only the shader's source. Once the circle is drawn it is recycled, and
            // the separate bitmap is returned.
            squared.recycle()
            return bitmap
        }

        override fun key(): String {
            // This key identifies the transformation in Picasso's cache keys, so every image
            // passed through it shares the same key.
            return "square()"
        }
    }
}
