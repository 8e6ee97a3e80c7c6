/*
 * Shows a welcome screen once and then routes the user onward. onCreate picks a layout from device
 * type, orientation and screen aspect ratio, then initView binds the views. It also sets the
 * variant label case_ from the launching intent's action extra. That label is appended to each
 * analytics event and to the billing reason. The continue button and back both report an event and
 * call gotoNext, which opens billing or the main screen and finishes this activity.
 */
package notes.notebook.android.mynotes.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityNormal
import notes.notebook.android.mynotes.ui.adapters.WelcomeListAdapter
import notes.notebook.android.mynotes.utils.BarUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

class WelcomeActivity : BaseActivity() {
    private var jumpView: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Variant label: B by default, C when the intent's action extra is 2.
     */
    private var case_ = "B"

    /**
     * Non-VIP users go to VipBillingActivityNormal with welcome extras, e.g. reason welcomeB and
     * welcome_iap_group 2 (1 + 1); VIP users go to MainActivity. Either way this activity
     * finishes, so back does not return here.
     */
    private fun gotoNext() {
        if (!App.isVip()) {
            startActivity(
                Intent(this, VipBillingActivityNormal::class.java)
                    .putExtra("welcome", true)
                    .putExtra("reason", "welcome$case_")
                    .putExtra("welcome_iap_group", 1 + 1)
            )
        } else {
            startActivity(
                Intent(this, MainActivity::class.java)
            )
        }
        finish()
    }

    private fun initView() {
        // For fa, ar and ur the Lottie header is mirrored horizontally with scaleX -1.
        if (Locale.getDefault().getLanguage() == "fa" || Locale.getDefault().getLanguage() == "ar" || Locale.getDefault().getLanguage() == "ur") {
            findViewById<LottieAnimationView>(R.id.header).scaleX = -1f
        }
        window?.statusBarColor = Color.parseColor("#F8F9FE")
        App.app?.let { BarUtils.setStatusBarTextColor(this, it.resources.getColor(R.color.white_94alpha_f0fff)) }

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Vertical scrolling is disabled, so the list shows only what fits in the layout.
        recyclerView?.layoutManager = object : LinearLayoutManager(this@WelcomeActivity, VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Action 1 builds the adapter with true and action 2 with false plus variant C; any other
        // value, including a missing extra read as 0, leaves no adapter and case_ at B.
        if (intent.getIntExtra("action",0) == 1) {
            recyclerView?.adapter = WelcomeListAdapter(this,true)
        } else if (intent.getIntExtra("action",0) == 2){
            case_ = "C"
            recyclerView?.adapter = WelcomeListAdapter(this,false)
        }

        jumpView = findViewById<View>(R.id.jump)
        jumpView?.setOnClickListener {
            FirebaseReportUtils.getInstance().reportNew("welcome_continue$case_")
            gotoNext()
        }
    }

    /**
     * Back does not just close: it reports welcome_back plus the variant and takes the same route
     * as the continue button.
     */
    override fun onBackPressed() {
        FirebaseReportUtils.getInstance().reportNew("welcome_back$case_")
        gotoNext()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when(newConfig.orientation){
            Configuration.ORIENTATION_LANDSCAPE,Configuration.ORIENTATION_PORTRAIT -> {
                // Only pads re-inflate, choosing the land or portrait tab layout, and they must
                // then re-run initView because every view reference belongs to the old layout;
                // phones keep their layout and only redo the status bar top margin.
                if (ScreenUtils.isPad(this)){
                    if (ScreenUtils.isScreenOriatationLandscap(this)) {
                        setContentView(R.layout.welcome_tab_layout_land)
                    } else {
                        setContentView(R.layout.welcome_tab_layout)
                    }
                    initView()
                } else {
                    initStatusBarMarginTop()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Height over width picks the phone layout. For example, 1920x1080 gives 1.777…, at or
        // below 1.778, so welcome_layout_width is used. 2340x1080 gives about 2.17, so
        // welcome_layout is used.
        val screenType = ScreenUtils.getScreenHeight(this) * 1.0f / ScreenUtils.getScreenWidth(this)
        val layout = when {
            screenType <= 1.778 -> R.layout.welcome_layout_width
            else -> R.layout.welcome_layout
        }
        // Pads ignore the ratio and use the tab layout for the current orientation.
        setContentView(if (ScreenUtils.isPad(this)) (if (ScreenUtils.isScreenOriatationLandscap(this)) R.layout.welcome_tab_layout_land else R.layout.welcome_tab_layout) else layout)
        initView()

        // Reported after initView so case_ already reflects the action extra.
        FirebaseReportUtils.getInstance().reportNew("welcome_show$case_")
    }
}
