/*
 * Pairs each VIP feature's drawable with its string resource and supplies the fixed list that the
 * VIP pages render. The data class holds only the two resource ids, and all() builds a fresh list
 * on every call.
 */
package notes.notebook.android.mynotes.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import mindnotes.note.notepad.notebook.memo.stickynotes.R

/**
 * One VIP feature shown on the VIP pages: its picture and its name.
 */
data class VipFeature(@DrawableRes val imageRes: Int, @StringRes val nameRes: Int) {

    companion object {
        /** The VIP features in the order the VIP pages list them. */
        @JvmStatic
        fun all(): List<VipFeature> = listOf(
            VipFeature(R.drawable.vip_item_1, R.string.vip_banner_context1),
            VipFeature(R.drawable.vip_item_2, R.string.vip_banner_context3),
            VipFeature(R.drawable.vip_item_3, R.string.vip_banner_context2),
            VipFeature(R.drawable.vip_item_4, R.string.vip_banner_context9),
            VipFeature(R.drawable.vip_item_10, R.string.vip_banner_context11),
            VipFeature(R.drawable.vip_item_5, R.string.vip_banner_context5),
            VipFeature(R.drawable.vip_item_6, R.string.vip_banner_context7),
            VipFeature(R.drawable.vip_item_7, R.string.vip_banner_context6),
            VipFeature(R.drawable.vip_item_8, R.string.vip_banner_context4),
            VipFeature(R.drawable.vip_item_9, R.string.vip_banner_context8),
            VipFeature(R.drawable.vip_item_11, R.string.vip_banner_context10)
        )
    }
}
