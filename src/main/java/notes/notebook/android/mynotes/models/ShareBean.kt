/*
 * Holds a share option's name, thumbnail resource and title resource id.
 */
package notes.notebook.android.mynotes.models

class ShareBean(val name: String, private val mThumbId: Int, val titleId: Int) {

  fun getThumId(): Int {
    return mThumbId
  }
}
