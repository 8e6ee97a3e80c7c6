package notes.notebook.android.mynotes.ui.activities.widget;

import android.os.Bundle;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.utils.ThemeUtils;

/**
 * Shows how to place a note widget by hand, for launchers that cannot pin one from the app
 * (DeviceUtils.isPinWidgetSupport is false).
 */
public class WidgetTutorial extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getTheme());
        setContentView(R.layout.activity_widget_tutorial);
        findViewById(R.id.close_img).setOnClickListener(view -> finish());
    }
}
