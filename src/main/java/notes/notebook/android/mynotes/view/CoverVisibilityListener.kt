package notes.notebook.android.mynotes.view

import com.binioter.guideview.GuideBuilder

/**
 * The new-covers guide needs no work when it appears or goes: showing it already set
 * coverNewReleaseShowed, and a tap on a cover closes it through the component's callback.
 */
internal class CoverVisibilityListener : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
    }

    override fun onDismiss() {
    }
}
