package notes.notebook.android.mynotes.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch

import androidx.core.content.ContextCompat

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.Constants
import notes.notebook.android.mynotes.services.MainService
import notes.notebook.android.mynotes.utils.ThemeUtils
import notes.notebook.android.mynotes.view.ToolbarView

/**
 * Notification settings (from the settings screen): the app's reminders and tips
 * (userConfig.appNotificationSwitch, which the daily pushes and reminders check before posting)
 * and the quick-create bar in the notification shade (userConfig.widgetNotifySwitch, shown by
 * MainService). A tap on a row flips its switch; the switch's listener saves the choice.
 */
class NotificationSettingActivity : BaseActivity() {

    private var switchAppNotification: Switch? = null
    private var switchNotifyBar: Switch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getTheme())
        setContentView(R.layout.activity_notification_setting)
        switchAppNotification = findViewById(R.id.switch_app_notification)
        switchNotifyBar = findViewById(R.id.switch_notify_bar)
        initToolbar()

        // Set before the listeners, so showing the saved state saves nothing.
        switchAppNotification?.isChecked = App.userConfig.appNotificationSwitch
        switchNotifyBar?.isChecked = App.userConfig.widgetNotifySwitch

        findViewById<View>(R.id.app_notification_layout).setOnClickListener {
            switchAppNotification?.toggle()
        }
        findViewById<View>(R.id.notify_bar_layout).setOnClickListener {
            switchNotifyBar?.toggle()
        }
        switchAppNotification?.setOnCheckedChangeListener { _, isChecked ->
            App.userConfig.appNotificationSwitch = isChecked
        }
        switchNotifyBar?.setOnCheckedChangeListener { _, isChecked ->
            App.userConfig.widgetNotifySwitch = isChecked
            if (isChecked) {
                if (!MainService.SERVICE_ON) {
                    startService(Intent(this, MainService::class.java))
                }
            } else if (MainService.SERVICE_ON) {
                // The service takes its notification down and stops on this action.
                startService(Intent(this, MainService::class.java).setAction("action_notification_stop_service"))
            }
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<ToolbarView>(R.id.toolbar_layout)
        toolbar.setToolbarTitle(R.string.notifications)
        toolbar.setToolbarLayoutBackColor(0)
        toolbar.setToolbarTitleColor(
            ContextCompat.getColor(
                App.getAppContext(),
                if (Constants.isDarkTheme) R.color.white_94alpha_f0fff else R.color.black_80alpha_cc000
            )
        )
        toolbar.setToolbarLeftResources(R.drawable.ic_arrow_back_24)
        toolbar.setToolbarLeftBackground(R.drawable.ripple_common_fillet_20dp)
        toolbar.setToolbarBackShow(true)
        toolbar.setOnToolbarClickListener(object : ToolbarView.OnToolbarClick {
            override fun onBackClicked(v: View?) {
                finish()
            }

            override fun onRightClicked(v: View?) {}
        })
        toolbar.hideLockIcon()
    }
}
