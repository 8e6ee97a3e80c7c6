package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import notes.notebook.android.mynotes.models.CoverBean;
import notes.notebook.android.mynotes.ui.adapters.CoverAdapter;
import notes.notebook.android.mynotes.utils.ScreenUtils;

/**
 * One page of the cover picker: a grid of covers (CoverAdapter) whose picks go to the
 * CoverClickListener. No cover is checked until setCheckIndex is called.
 */
public class CoverSlideView extends FrameLayout implements CoverAdapter.CoverChangedListener {
    private final CoverAdapter adapter;
    private final CoverClickListener listener;

    public CoverSlideView(Context context, List<CoverBean> covers, CoverClickListener listener) {
        super(context);
        this.listener = listener;
        RecyclerView recyclerView = new RecyclerView(context);
        // A cover cell is 64dp wide with 4dp margins on each side.
        int columns = Math.max(1, ScreenUtils.getScreenWidth(context) / ScreenUtils.dpToPx(72));
        recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
        adapter = new CoverAdapter((AppCompatActivity) context, covers, -1, this);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCheckIndex(int index) {
        adapter.setCheckIndex(index);
    }

    @Override
    public void coverChanged(CoverBean bean) {
        listener.coverClick(bean);
    }

    @Override
    public void chooseCustomePic() {
        listener.chooseCustomePic();
    }

    public interface CoverClickListener {
        void coverClick(CoverBean bean);

        void chooseCustomePic();
    }
}
