package notes.notebook.android.mynotes.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.DrawingBgBean;
import notes.notebook.android.mynotes.ui.adapters.HotDrawBgAdapter;
import notes.notebook.android.mynotes.utils.ScreenUtils;

/**
 * One tab of DrawActivity's background picker: a grid of the given backgrounds. The selection is
 * kept here as well, so a selection made before the view exists shows once it does.
 */
public class HotDrawTabFragment extends Fragment {

    private final List<DrawingBgBean> bgList;
    private final HotDrawBgAdapter.SelectBgListener listener;
    private HotDrawBgAdapter adapter;
    private int selectPosition = -1;

    public HotDrawTabFragment() {
        this(new ArrayList<>(), null);
    }

    public HotDrawTabFragment(List<DrawingBgBean> bgList, HotDrawBgAdapter.SelectBgListener listener) {
        this.bgList = bgList;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_draw_tab, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.draw_bg_recycler);
        adapter = new HotDrawBgAdapter(requireContext(), bgList, selectPosition, (bgBean, position) -> {
            selectPosition = position;
            if (listener != null) {
                listener.onSelectBgPosition(bgBean, position);
            }
        });
        // Portrait phones get a four-column grid; landscape and tablets one horizontal row.
        if (ScreenUtils.isScreenOriatationLandscap(requireContext()) || ScreenUtils.isPad(requireContext())) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false));
        }
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Marks the background at position as chosen and tells the listener, as a tap on it would.
     */
    public void setSelectPosition(int position) {
        if (position < 0 || position >= bgList.size()) {
            return;
        }
        selectPosition = position;
        if (adapter != null) {
            adapter.setSelectPosition(position);
        }
        if (listener != null) {
            listener.onSelectBgPosition(bgList.get(position), position);
        }
    }

    /**
     * Clears this tab's selection (another tab holds it now).
     */
    public void initSelectPosition() {
        selectPosition = -1;
        if (adapter != null) {
            adapter.setSelectPosition(-1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }
}
