/*
 * Groups a named list of CoverBean items with a log string, kept in private fields behind getters
 * and setters. setmList swaps the whole list reference instead of editing entries.
 */
package notes.notebook.android.mynotes.models

class CoverOrderBean(name: String, list: List<CoverBean>, log: String) {
    private var mName: String = name
    private var mLog: String = log
    private var mList: List<CoverBean> = list

    fun getmList(): List<CoverBean> {
        return mList
    }

    fun getmLog(): String {
        return mLog
    }

    fun getmName(): String {
        return mName
    }

    fun setmList(list: List<CoverBean>) {
        mList = list
    }

    fun setmLog(log: String) {
        mLog = log
    }

    fun setmName(name: String) {
        mName = name
    }
}
