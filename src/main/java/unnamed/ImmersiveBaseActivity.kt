/*
 * A base activity that lets subclasses add MVP fragments in a single transaction during onCreate,
 * and keeps the window in sticky immersive fullscreen. onCreate opens a transaction, hands it to
 * the subclass's configure wrapped in TransactionHelper, and commits it afterwards, so fragments
 * are added only once configure returns. loadPresenter merges the intent extras with args, reuses
 * the fragment found under the class's tag or creates one, and sets this activity as its view.
 * Transparent bars and hiding flags are applied again on resume, on regaining window focus, and
 * whenever the system reports that fullscreen was cleared.
 */
package unnamed

import android.app.Fragment
import android.app.FragmentTransaction
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View

abstract class ImmersiveBaseActivity : BaseCompatActivity(), ContextProvider {

    override fun getContext(): Context {
        return asContext()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val trans = fragmentManager.beginTransaction()
        configure(TransactionHelper(trans))
        trans.commit()
    }

    /**
     * Open so subclasses can return another instance; getContext hands out whatever this returns.
     */
    open fun asContext(): ImmersiveBaseActivity {
        return this
    }

    inner class TransactionHelper(private val trans: FragmentTransaction) {
        fun <T : MvpFragment<*>> loadPresenter(presenterClass: Class<T>, args: Bundle? = null): T {

            val bundle: Bundle
            // A copy is made so putAll does not change the intent's own extras; args go in
            // afterwards, so their keys override extras that use the same key.
            if (intent.extras != null) {
                bundle = Bundle(intent.extras)
            } else {
                bundle = Bundle()
            }

            if (args != null) {
                bundle.putAll(args)
            }

            // The class name serves as the tag, so there is at most one fragment per presenter
            // class, reused on later calls.
            val tag = presenterClass.canonicalName

            val presenter = addFragment(trans, 0, tag, presenterClass, bundle)
            presenter.setView(this@ImmersiveBaseActivity)
            return presenter
        }

    }

    /**
     * Container id 0 adds the fragment without a view container. A fragment found under the tag
     * and not detached is returned as is, without being added again, and args are then ignored.
     */
    fun <T : Fragment> addFragment(trans: FragmentTransaction, index: Int, tag: String, fragmentClass: Class<T>, args: Bundle?): T {
        var fragment = fragmentManager.findFragmentByTag(tag)

        if (fragment == null || fragment.isDetached) {
            fragment = Fragment.instantiate(this, fragmentClass.canonicalName, args)
            trans.add(index, fragment, tag)
        }
        return fragment as T
    }

    abstract fun configure(transaction: TransactionHelper)

    /**
     * Reapplies the flags when focus comes back, for example after a dialog closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val decorView = window.decorView

            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onResume() {
        super.onResume()

        val decorView: View = window.decorView

        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        enableImmersiveMode()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Setting the listener replaces any earlier one, so calling this on each resume does not stack
     * listeners. It restores the flags only when the FULLSCREEN bit has been cleared, which
     * happens when the bars are shown.
     */
    fun enableImmersiveMode() {
        val decorView = window.decorView
        decorView.setOnSystemUiVisibilityChangeListener(object : View.OnSystemUiVisibilityChangeListener {
            override fun onSystemUiVisibilityChange(visibility: Int) {
                if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    window.navigationBarColor = Color.TRANSPARENT
                    window.statusBarColor = Color.TRANSPARENT
                    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

                }
            }
        })
    }

}
