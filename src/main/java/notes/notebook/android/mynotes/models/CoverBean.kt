/*
 * Holds one selectable cover: its display name, a thumbnail resource id, the name of its
 * background source, and new and VIP flags. The constructor values are copied into private mutable
 * fields that are read and changed only through the getters and setters below. The constructor's
 * srcName is stored as mBackgroundId, so getSrcName and setmBackgroundId read and write the same
 * value.
 */
package notes.notebook.android.mynotes.models

class CoverBean(
    name: String,
    mThumbId: Int,
    srcName: String,
    mIsNew: Boolean,
    mIsVip: Boolean
) {
    private var mName: String = name
    private var mThumbId: Int = mThumbId
    /**
     * Backing field for getSrcName; setmBackgroundId is the only way to replace it.
     */
    private var mBackgroundId: String = srcName
    private var mIsNew: Boolean = mIsNew
    private var mIsVip: Boolean = mIsVip

    fun getSrcName(): String {
        return mBackgroundId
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

    fun getmThumbId(): Int {
        return mThumbId
    }

    fun setmBackgroundId(srcName: String) {
        mBackgroundId = srcName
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

    fun setmThumbId(mThumbId: Int) {
        this.mThumbId = mThumbId
    }
}
