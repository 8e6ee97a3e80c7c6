/*
 * Describes one selectable element with a name, a large and a small thumbnail resource, a list of
 * further thumbnail ids, and new and VIP flags. The init block copies every constructor argument
 * into the private fields, which getters and setters then expose.
 */
package notes.notebook.android.mynotes.models

class ElementBean(name: String, mThumb: Int, mSmallThumb: Int, thumbsList: List<Int>, mIsNew: Boolean, mIsVip: Boolean) {

  /**
   * These defaults are always overwritten in init, so a new object never keeps "", -1 or the empty
   * list.
   */
  private var mName = ""
  private var mSmallThumb = -1
  private var mThumb = -1
  private var mThumbList: List<Int> = ArrayList<Int>()
  private var mIsNew: Boolean
  private var mIsVip: Boolean

  init {
    this.mName = name
    this.mThumbList = thumbsList
    this.mSmallThumb = mSmallThumb
    this.mThumb = mThumb
    this.mIsNew = mIsNew
    this.mIsVip = mIsVip
  }

  fun getSmallThumbId(): Int {
    return mSmallThumb
  }

  fun getThumb(): Int {
    return mThumb
  }

  fun getmIsNew(): Boolean {
    return mIsNew
  }

  fun getmIsVip(): Boolean {
    return mIsVip
  }

  fun getmName(): String {
    return mName
  }

  fun getmThumbList(): List<Int> {
    return mThumbList
  }

  fun setSmallThumbId(mSmallThumb: Int) {
    this.mSmallThumb = mSmallThumb
  }

  fun setmIsNew(mIsNew: Boolean) {
    this.mIsNew = mIsNew
  }

  fun setmIsVip(mIsVip: Boolean) {
    this.mIsVip = mIsVip
  }

  fun setmName(name: String) {
    mName = name
  }

  fun setmThumb(mThumb: Int) {
    this.mThumb = mThumb
  }

  /**
   * Replaces the whole thumbnail list that getmThumbList returns, despite the singular name.
   */
  fun setmThumbId(thumbId: List<Int>) {
    mThumbList = thumbId
  }
}
