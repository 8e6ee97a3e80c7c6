/*
 * Immutable-name category record with a mutable id and a default sort of 0.
 */
package notes.notebook.android.mynotes.models

data class CategoryItemBean(var id: Long? = null, val name: String? = null, val secondName: String? = null,
                            val sort: Long? = 0)
