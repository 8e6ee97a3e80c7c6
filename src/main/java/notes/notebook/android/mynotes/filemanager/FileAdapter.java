/*
 * Adapts a list of file entries into rows that show each file's name and either a Glide-loaded
 * preview or a generic file icon, with an optional checkbox on each row. A caller turns checkbox
 * display on or off through setSelecet. The adapter keeps its own checkedList of ticked entries
 * and reports every tick or untick to the CheckListenerr given at construction.
 */
package notes.notebook.android.mynotes.filemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.ui.activities.ActivityFileManager;

public class FileAdapter extends
        RecyclerView.Adapter<FileAdapter.DrawerListHolder> {

        List<ActivityFileManager.FileBean> list;
        List<ActivityFileManager.FileBean> deleteList = new ArrayList<>();

        private boolean isSelected = false;

        /**
         * Holds the entries currently ticked. Membership is decided by FileBean equality through
         * contains and remove, and it survives view recycling because each bind rereads it.
         */
        private final List<ActivityFileManager.FileBean> checkedList = new ArrayList<>();

    private CheckListenerr listener;

    /**
     * Called after each checkbox change with the entry that changed, once checkedList has already
     * been updated.
     */
    public interface CheckListenerr {
        void updateSelected(ActivityFileManager.FileBean fileBean);
    }

    public FileAdapter(List<ActivityFileManager.FileBean> list, CheckListenerr listener) {
            this.list = list;
            this.listener = listener;
        }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only stores the flag; rows read it the next time they are bound.
     */
    public void setSelecet(boolean isSelected) {
            this.isSelected = isSelected;
        }

    @Override
    public void onBindViewHolder(DrawerListHolder holder,
                                 int position) {
        holder.name.setText(list.get(position).getName());
        // A row counts as an image when its type mentions image or its name contains png or jpeg,
        // but only if the type is non-null. For example, a file named a.png with a null type still
        // gets the generic icon.
        if (list.get(position).getType() != null && (
                list.get(position).getType().contains("image")||
                list.get(position).getName().contains("png")||
                list.get(position).getName().contains("jpeg"))){
            Glide.with(App.app).load(list.get(position).getUri()).into(holder.typelogo);
        }else {
            holder.typelogo.setImageResource(R.drawable.ic_baseline_insert_drive_file_24);
        }
        if (isSelected){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);

        }
        // The old listener is removed first because this holder may have been recycled from
        // another row. Otherwise setChecked would fire that listener and add or remove the wrong
        // entry.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedList.contains(list.get(position)));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkedList.add(list.get(position));
            } else {
                checkedList.remove(list.get(position));
            }
            listener.updateSelected(list.get(position));

        });
    }

    @Override
    public DrawerListHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_item, parent, false);

        return new DrawerListHolder(itemView);
    }

    public static class DrawerListHolder extends RecyclerView.ViewHolder {
        public ImageView typelogo;
        public TextView size,name;
        public CheckBox checkBox;

        public DrawerListHolder(View itemView) {
            super(itemView);

            typelogo = (ImageView) itemView.findViewById(R.id.type_pic);
            size = (TextView) itemView.findViewById(R.id.textView4);

            name = (TextView) itemView.findViewById(R.id.file_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.select);

        }

    }


}
