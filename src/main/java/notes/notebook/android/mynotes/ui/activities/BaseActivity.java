/*
 * Common base for the app's screens. Before creation it wraps the context in the user's chosen
 * locale and keeps only the night mode from any override configuration. On create it registers
 * itself with ActivityManager (removed again in onDestroy), opens the shared preferences, and lays
 * the window out edge to edge. On each resume it may open the lock screen and reloads the saved
 * navigation value. updateNavigation persists changes to that value.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewGroupCompat;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.GlobalFinishEvent;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.Navigation;
import notes.notebook.android.mynotes.utils.ScreenUtils;

public class BaseActivity extends AppCompatActivity {
	public static final int TRANSITION_HORIZONTAL = 1;
	// current navigation text value
	protected String navigation;

	// pending navigation text value, cleared by updateNavigation
	public String navigationTmp;

	/**
	 * Assigned in onCreate; null before that, so subclasses must not read it earlier.
	 */
	public SharedPreferences prefs;
	public boolean isDark = false;

	public static void notifyAppWidgets(Context context) {
	}

	public void animateTransition(FragmentTransaction transaction, int type) {
	}

	/**
	 * Copies the base resources' configuration over the override but restores the override's
	 * uiMode. Only the night/day mode from the caller survives, while locale and other settings
	 * come from the base context.
	 */
	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {
		if (overrideConfiguration != null) {
			int uiMode = overrideConfiguration.uiMode;
			overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
			overrideConfiguration.uiMode = uiMode;
		}
		super.applyOverrideConfiguration(overrideConfiguration);
	}

	/**
	 * A stored language index of 0 means follow the system locale. Any other index is looked up in
	 * Constants.LANGUAGE. The wrapped context must be passed to super here so every resource
	 * lookup uses that locale.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		Locale select;
		if (ScreenUtils.getInstance(base).getSelectLanguage() == 0) {
			select = ScreenUtils.getSystemLocale();
		} else {
			select = Constants.LANGUAGE.get(ScreenUtils.getInstance(base).getSelectLanguage());
		}
		Context context = ScreenUtils.setLocale(base, select);
		Log.e("llaa", "BaseActivity get: " + select);
		super.attachBaseContext(context);
	}

	/**
	 * Nav bar color that is applied during onCreate.
	 *
	 * @return color of NavBar in ARGB
	 */
	@ColorInt
	protected int getNavigationColor() {
		// Delegates to getStatusColor, so a subclass that only overrides the status colour gets a
		// matching navigation bar.
		return getStatusColor();
	}

	public String getNavigationTmp() {
		return navigationTmp;
	}

	/**
	 * Status bar color applied during onCreate.
	 *
	 * @return color in ARGB
	 */
	@ColorInt
	protected int getStatusColor() {
		return Constants.isDarkTheme() ? Color.BLACK : Color.WHITE;
	}

	/**
	 * Opens the lock screen without a transition animation when showLock holds. It then clears the
	 * app's lock flag in either case, so later showLock checks stay false until the flag is set
	 * again.
	 */
	public void gotoLock() {
		if (showLock()) {
			Intent intent = new Intent(this, LockAppActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
		App.app.setIsLockOn(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes null rather than savedInstanceState, so the framework does not restore saved
		// fragment state. Subclasses passing their bundle to super still end up here with null.
		super.onCreate(null);
		ActivityManager.getInstance().addActivity(this);
		// Opened with MODE_MULTI_PROCESS; the same file name is read through prefs by every
		// subclass.
		prefs = getSharedPreferences("notes.easy.android.mynotes_preferences", Context.MODE_MULTI_PROCESS);
		// Failures while setting the bar colours are swallowed so the screen is still created.
		try {
			AndroidUpgradeUtils.applyEdgeToEdge(getWindow(), true, getStatusColor(), getNavigationColor());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				getWindow().setNavigationBarContrastEnforced(false);
			}
		} catch (Exception ignored) {

		}
		// Installed on the decor view's root so inset dispatch behaves the same on older platform
		// versions.
		ViewGroupCompat.installCompatInsetsDispatch(getWindow().getDecorView().getRootView());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().removeActivity(this);
	}

	// onCreate's insets listener already keeps the content below the status bar; screens with a
	// status bar spacer of their own size it in their override.
	public void initStatusBarMarginTop() {
	}

	/**
	 * Finishes this activity, unless it is the lock screen, after GlobalFinishEvent is posted.
	 *
	 * @param event GlobalFinishEvent
	 */
	public void onEvent(GlobalFinishEvent event) {
		// The lock screen is excluded so a global finish never dismisses it and leaves the app
		// unlocked.
		if (!isFinishing() && !isDestroyed() && !(this instanceof LockAppActivity)) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Any exception from super.onResume, the lock check or the preference read is swallowed,
		// so navigation may keep its previous value.
		try {
			super.onResume();
			if (showLock()) {
				gotoLock();
			}

			// The default navigation is the first code in navigation_list_codes.
			String initialValue = getResources().getStringArray(R.array.navigation_list_codes)[0];
			navigation = prefs.getString("navigation", initialValue);
		} catch (Exception e) {
		}
	}

	public void setActionBarTitle(String title) {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setTitle(title);
		}
	}

	/**
	 * All three must hold: the user is VIP, the app's lock flag is on, and the lock switch is
	 * enabled in UserConfig.
	 */
	public boolean showLock() {
		return App.isVip() && App.app.isLockOn() && UserConfig.Companion.newInstance(App.app).getLockAppSwitch();
	}

	public void showToast(CharSequence text, int duration) {
		Toast.makeText(getApplicationContext(), text, duration).show();
	}

	public void slideView(View view, float currentHeight) {
		// Animates to an absolute translationY, not by an offset, over 400 ms.
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", currentHeight);
		animation.setDuration(400);
		animation.start();
	}

	/**
	 * Returns false when the value equals the pending navigationTmp. It also returns false when
	 * nothing is pending and the value equals Navigation.getNavigationText(). Otherwise it saves
	 * the value, makes it current, clears the pending value and returns true. For example, with
	 * navigationTmp null and the current text "a", passing "a" returns false and passing "b"
	 * stores "b".
	 */
	public boolean updateNavigation(String navigation) {
		if (navigation.equals(navigationTmp) || (navigationTmp == null && Navigation.getNavigationText().equals(navigation))) {
			return false;
		}

		prefs.edit().putString("navigation", navigation).apply();
		this.navigation = navigation;
		this.navigationTmp = null;
		return true;
	}
}
