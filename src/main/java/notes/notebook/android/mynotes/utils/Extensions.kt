/*
 * Top-level helpers used across the app: dp-to-pixel conversion from the system display density,
 * visibility setters that also return the value they set, a colour lookup, a once-a-day gate for a
 * home page dialog, a duration formatter, view animations, an install check and an easing step.
 * None of them keeps state of its own. The dialog pair shares homePageDialogShowTime in
 * UserConfig, so the 24-hour check always measures from the last time setDialogShowTimeCurrent
 * stored. startAlphaAnimation keeps its counter and second animator in closures tied to view1.
 */
package notes.notebook.android.mynotes.utils

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ObjectAnimator
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

import java.util.Locale

import kotlin.math.roundToInt
import kotlin.math.sqrt

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.constant.UserConfig

/**
 * Converts dp to whole pixels using the system display density, not a Context's; at density 2.75,
 * 2.dp is 5.5, which rounds to 6.
 */
val Int.dp get() = (Resources.getSystem().displayMetrics.density * this).roundToInt()

/**
 * Sets the visibility and returns that same constant, so a call can stand wherever a visibility
 * value is expected.
 */
fun View.getVISIBLE(): Int {
    this.visibility = View.VISIBLE
    return View.VISIBLE
}

fun View.getGONE(): Int {
    this.visibility = View.GONE
    return View.GONE
}

fun View.getINVISIBLE(): Int {
    this.visibility = View.INVISIBLE
    return View.INVISIBLE
}


/**
 * Float form of the dp property with no rounding: 2.dp() at density 2.75 stays 5.5.
 */
fun Int.dp(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * Resolves a colour resource with no theme, through ResourcesCompat so it also works on older API
 * levels.
 */
@ColorInt
fun Context.getColorCompat(@ColorRes colorId: Int): Int {
    return ResourcesCompat.getColor(resources, colorId, null)
}

/**
 * True once at least 86,400,000 ms (24 hours) have passed since the stored time; the Int product
 * fits in an Int and is widened for the Long comparison.
 */
fun getDialogShowTimeExceeds24Hours(userPreferences: UserConfig): Boolean {
    return System.currentTimeMillis() - userPreferences.homePageDialogShowTime >= (24*60*60*1000)
}

fun setDialogShowTimeCurrent(userPreferences: UserConfig) {
    userPreferences.homePageDialogShowTime = System.currentTimeMillis()
}

/**
 * Treats the input as whole seconds: 3725 gives 1 h 2 min 5 s and prints 01:02:05, while 125 has
 * no hours and prints 02:05; hours are not capped, so 90000 prints 25:00:00.
 */
fun getFormattedDurationMillisecond(currentDuration: Int): String {
    val builder = StringBuilder(8)

    val seconds = currentDuration % 60
    val minutes = currentDuration % 3600 / 60
    val hours = currentDuration / 3600
    return if (hours > 0) {
        builder.append(String.format(Locale.getDefault(), "%02d", hours)).append(":").append(String.format(Locale.getDefault(), "%02d", minutes)).append(":").append(String.format(Locale.getDefault(), "%02d", seconds)).toString()
    } else {
        builder.append(String.format(Locale.getDefault(), "%02d", minutes)).append(":").append(String.format(Locale.getDefault(), "%02d", seconds)).toString()
    }
}


// Fades view1 in and out endlessly; view2 starts its opposite fade after the first repeat
fun startAlphaAnimation(view1: View, view2: View) {
    // Captured by the listener so only the first repeat starts view2; both animators stop when
    // view1 leaves its window and start again when it returns.
    var count = 0
    var view2Animator: ObjectAnimator? = null

    val ANIMATION_DURATION = 1100L // Duration in milliseconds

    // Define the animation
    val animator = ObjectAnimator.ofFloat(view1, "alpha", 0.1f, 1f, 1f, 0.1f)
    // The 0.1, 1, 1, 0.1 keyframes hold view1 fully opaque between the second and third keyframes
    // of each cycle.
    animator.duration = ANIMATION_DURATION
    animator.repeatCount = ObjectAnimator.INFINITE
    animator.addListener(object : AnimatorListener{
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {
            count++
            if (count == 1) {
                // view2 gets the reversed keyframes, so starting it at a repeat boundary keeps the
                // two views fading in opposite phase.
                val animator = ObjectAnimator.ofFloat(view2, "alpha", 1f, 0.1f, 0.1f, 1f)
                animator.duration = ANIMATION_DURATION
                animator.repeatCount = ObjectAnimator.INFINITE
                view2Animator = animator
                animator.start()
            }
        }
    })

    view1.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The isStarted check stops a second start when the view is attached while still
            // animating; resetting count lets view2's animator be built again.
            if (!animator.isStarted) {
                count = 0
                animator.start()
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            animator.cancel()
            view2Animator?.cancel()
        }
    })

    // Start the animation
    animator.start()


}


/**
 * getPackageInfo throws NameNotFoundException if the app's own package name cannot be found.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun checkIsFirstInstall(instance: Application): Boolean {
    val pInfo = instance.packageManager.getPackageInfo(instance.packageName, 0)

    // Equal timestamps mean the package has not been updated since it was installed.
    return pInfo.firstInstallTime == pInfo.lastUpdateTime

}

/**
 * Moves current one dampingFactor-th of the gap toward target while the ratio between them exceeds
 * factor: current 10, target 20, factor 1.5, damping 4 gives 12.5, and current 20, target 10 gives
 * 17.5; inside the ratio, current comes back unchanged.
 */
fun softTransition(current: Float, target: Float, factor: Float, dampingFactor: Float): Float {
    // A zero damping would divide by zero, so the value stays put.
    if (dampingFactor == 0f) return current
    return if (target > current) {
        if (target / current > factor) {
            // coerceAtLeast minus coerceAtMost is the absolute gap between the two values.
            current + (target.coerceAtLeast(current) - target.coerceAtMost(current)) / dampingFactor
        } else current
    } else {
        if (current > target && current / target > factor) {
            current - (target.coerceAtLeast(current) - target.coerceAtMost(current)) / dampingFactor
        } else current
    }
}

/**
 * The circle grows from the bottom corner, and its radius is the diagonal of the measured size, so
 * it ends up covering the whole view.
 */
fun View.startRevealAnimation(onAnimationEnd: () -> Unit) {
    val w = measuredWidth
    val h = measuredHeight
    val hypo = sqrt((w * w + h * h).toDouble()).toFloat()

    // Any exception, for example from a view not attached, skips the reveal; the view is then
    // shown and the callback run directly.
    try {
        ViewAnimationUtils.createCircularReveal(
            this,
            if (Locale.getDefault().language == "fa" || Locale.getDefault().language == "ar" || Locale.getDefault().language == "ur") {
                0 // Start from the left for Persian, Arabic, and Urdu
            } else {
                w // Start from the right for other languages
            },
            h,
            0f,
            hypo
        )
            .apply {
                duration = 800
                addListener(object : AnimatorListener {
                    // The callback runs when the reveal begins, not when it finishes, so callers
                    // get it before the 800 ms animation ends.
                    override fun onAnimationStart(animation: Animator) {
                        alpha = 1f
                        onAnimationEnd.invoke()

                    }

                    override fun onAnimationEnd(animation: Animator) {}

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            .start()

    } catch (e: Exception) {
        alpha = 1f
        onAnimationEnd.invoke()
    }
}

/**
 * Plays the anim_scale_arrow resource with its duration forced to 800 ms and makes the view fully
 * opaque as it starts; context is used only to load the resource.
 */
fun View.startScaleAnimation( context:Context) {
    AnimationUtils.loadAnimation(context, R.anim.anim_scale_arrow).apply {
        duration = 800
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart (animation: Animation) {
                alpha = 1f
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }.let(::startAnimation)
}
