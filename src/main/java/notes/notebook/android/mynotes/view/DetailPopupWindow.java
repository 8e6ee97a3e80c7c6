/*
 * The constructor turns both folder lists into a flat list of rows once. The popup and its list
 * are built on the first show call and reused after that. A row click closes the popup before
 * reporting the pick, so the listener gets dismiss() as well as selectTag().
 */
package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.CategoryItemBean;
import notes.notebook.android.mynotes.utils.ScreenUtils;

/**
 * The editor's folder chooser: a popup under the folder icon listing the first-level folders, each
 * followed by its subfolders (those whose second name is the folder's id), with the note's folder
 * checked. The row without an id ("Add") asks for a new folder. A pick, or closing the popup, goes
 * to the listener.
 */
public class DetailPopupWindow {

    public interface DetailPopupWindowLinstener {
        /** The popup closed. */
        void dismiss();

        /** isCreateFolder for the "Add" row, else the id of the folder picked. */
        void selectTag(boolean isCreateFolder, Long id);
    }

    private final Context context;
    private final View anchor;
    private final Category checkedCategory;
    private final DetailPopupWindowLinstener listener;
    private final List<Row> rows = new ArrayList<>();
    private PopupWindow popupWindow;

    public DetailPopupWindow(Context context, ArrayList<CategoryItemBean> normalCate,
                             ArrayList<CategoryItemBean> customCate, Category checkedCategory, View anchor,
                             DetailPopupWindowLinstener listener) {
        this.context = context;
        this.anchor = anchor;
        this.checkedCategory = checkedCategory;
        this.listener = listener;
        // The list is copied because matched subfolders are removed as they are placed; whatever
        // is left at the end is the orphan list. The caller's list is not changed.
        List<CategoryItemBean> subfolders = customCate == null ? new ArrayList<>() : new ArrayList<>(customCate);
        if (normalCate != null) {
            for (CategoryItemBean folder : normalCate) {
                rows.add(new Row(folder, false));
                // A folder without an id, such as the Add row, gets no subfolders because there is
                // no id to match.
                if (folder.getId() == null) {
                    continue;
                }
                // A subfolder stores its parent's id as a string in its second name, so the id is
                // compared as text.
                String parentId = String.valueOf(folder.getId());
                for (int i = 0; i < subfolders.size(); i++) {
                    if (parentId.equals(subfolders.get(i).getSecondName())) {
                        // remove(i--) takes the match out and steps the index back, so the element
                        // that shifts into slot i is not skipped. Example: with subfolders [A, B]
                        // both under folder 5, i=0 removes A, i drops to -1 and then rises to 0,
                        // and B is checked next.
                        rows.add(new Row(subfolders.remove(i--), true));
                    }
                }
            }
        }
        // Subfolders whose folder is not listed still can be picked.
        for (CategoryItemBean orphan : subfolders) {
            // Orphans are added flat, after all listed folders, with the top-level indent.
            rows.add(new Row(orphan, false));
        }
    }

    public void showMenuPopupwinodw() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.detail_popup_window, null, false);
            RecyclerView list = contentView.findViewById(R.id.detail_popup_list);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(new RowAdapter());
            // The popup is 240dp wide and as tall as its rows. The last argument makes it
            // focusable, so it takes input focus while shown.
            popupWindow = new PopupWindow(contentView, ScreenUtils.dpToPx(240), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                if (listener != null) {
                    listener.dismiss();
                }
            });
        }
        // This check stops a repeated call from showing a window that is already visible.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    private boolean isChecked(CategoryItemBean bean) {
        // The ids are compared with equals because the bean id is an object that can be null. With
        // no checked category, or for the Add row, the row stays unchecked.
        return checkedCategory != null && bean.getId() != null && bean.getId().equals(checkedCategory.getId());
    }

    private void onRowClick(CategoryItemBean bean) {
        popupWindow.dismiss();
        if (listener != null) {
            // A null id marks the Add row, which is reported as create-folder with a null id.
            listener.selectTag(bean.getId() == null, bean.getId());
        }
    }

    private static final class Row {
        final CategoryItemBean bean;
        final boolean subfolder;

        Row(CategoryItemBean bean, boolean subfolder) {
            this.bean = bean;
            this.subfolder = subfolder;
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_popup_cate, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            Row row = rows.get(position);
            boolean addRow = row.bean.getId() == null;
            holder.name.setText(row.bean.getName());
            holder.icon.setImageResource(addRow ? R.drawable.ic_additem : R.drawable.ic_category_black);
            // INVISIBLE keeps the tick's space, so the names stay aligned across rows.
            holder.check.setVisibility(isChecked(row.bean) ? View.VISIBLE : View.INVISIBLE);
            // Subfolders are indented 40dp and folders 16dp. Only the start padding changes; the
            // other sides keep the layout's values.
            int start = ScreenUtils.dpToPx(row.subfolder ? 40 : 16);
            holder.itemView.setPaddingRelative(start, holder.itemView.getPaddingTop(),
                    holder.itemView.getPaddingEnd(), holder.itemView.getPaddingBottom());
            // The click handler is set on every bind because a recycled holder may show a
            // different row.
            holder.itemView.setOnClickListener(view -> onRowClick(row.bean));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView check;

        RowHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.detail_popup_icon);
            name = itemView.findViewById(R.id.detail_popup_name);
            check = itemView.findViewById(R.id.detail_popup_check);
        }
    }
}
