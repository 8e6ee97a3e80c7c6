package notes.notebook.android.mynotes.ui.adapters.constants

import android.provider.MediaStore

object BgColorConstants {
    /** The extra of a camera intent that names where the picture is written. */
    const val EXTRA_IMAGE_OUTPUT = MediaStore.EXTRA_OUTPUT
}
