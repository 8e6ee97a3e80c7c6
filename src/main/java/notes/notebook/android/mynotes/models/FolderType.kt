/*
 * Pairs a type code (navigation or category) with an optional Category and a navigation number.
 */
package notes.notebook.android.mynotes.models

class FolderType {

  /**
   * Overwritten by the constructor; FOLDERTYPE_NAVI is only the initializer.
   */
  var type = FOLDERTYPE_NAVI
  var category: Category? = null
  var navigation = 1

  constructor(type: Int, category: Category?, navigation: Int) {
    this.type = type
    this.category = category
    this.navigation = navigation
  }

  companion object {
    const val FOLDERTYPE_NAVI = 0
    const val FOLDERTYPE_CATE = 1
  }
}
