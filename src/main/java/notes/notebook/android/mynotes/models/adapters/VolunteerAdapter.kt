package notes.notebook.android.mynotes.models.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.constant.Constants

/**
 * The languages volunteers have translated the app into (TranslateActivity): every language the
 * settings offer (Constants.LANGUAGE without its "follow the system" entry), each named in itself
 * and in the language the app shows now.
 */
class VolunteerAdapter : RecyclerView.Adapter<VolunteerAdapter.ViewHolder>() {

    private val languages: List<Locale> = Constants.LANGUAGE.filterNotNull()

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val locale = languages[position]
        // "Deutsch", then "German" under an English interface; the first letter is raised as
        // some languages name themselves in lower case ("español").
        holder.name.text = locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
        holder.localName.text = locale.getDisplayName(ConfigurationCompat.getLocales(holder.itemView.resources.configuration)[0] ?: Locale.getDefault())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_volunteer, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.language_name)
        val localName: TextView = itemView.findViewById(R.id.language_local_name)
    }
}
