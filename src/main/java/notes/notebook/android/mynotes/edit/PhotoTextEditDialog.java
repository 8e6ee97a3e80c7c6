/*
 * Full-screen dialog where the user types text and picks its colour, then hands a PhotoText to a
 * Callback. A PhotoText given through setText before the dialog is shown fills the field in
 * onStart and is then cleared, so the next showing starts blank unless setText is called again. A
 * colour picked in the horizontal colour list only recolours the EditText, and onDone reads that
 * colour back when it builds the result.
 */
package notes.notebook.android.mynotes.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.edit.core.PhotoText;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.adapters.EditColorDrawAdapter;

public class PhotoTextEditDialog extends Dialog implements View.OnClickListener  {
    private EditText mEditText;

    public void setText(PhotoText mDefaultText) {
        this.mDefaultText = mDefaultText;
    }

    /**
     * Read once by onStart and then set back to null.
     */
    private PhotoText mDefaultText;
    private Callback mCallback;
    private RecyclerView colorRecycleView;
    private EditColorDrawAdapter editColorDrawAdapter;

    public PhotoTextEditDialog(@NonNull Context context, PhotoTextEditDialog.Callback callback) {
        super(context, R.style.ImageTextDialog);
        setContentView(R.layout.image_text_dialog);
        this.mCallback = callback;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Applies MATCH_PARENT for both sides so the dialog fills the screen; skipped when
            // there is no window.
            window.setLayout(lp.width, lp.height);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_done) {
            this.onDone();
            FirebaseReportUtils.getInstance().reportNew("edit_pic_text_done");
        } else if (id == R.id.tv_cancel) {
            FirebaseReportUtils.getInstance().reportNew("edit_pic_text_cancel");
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorRecycleView = this.findViewById(R.id.color_recycler);
        // A colour picked in the list only changes the EditText's text colour; onDone reads it
        // back through getCurrentTextColor.
        editColorDrawAdapter = new EditColorDrawAdapter(getContext(), result -> {
            mEditText.setTextColor(result);
            FirebaseReportUtils.getInstance().reportNew("edit_pic_text_color_select");
        });
        colorRecycleView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        colorRecycleView.setAdapter(editColorDrawAdapter);
        mEditText = findViewById(R.id.et_text);
        mEditText.requestFocus();
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mDefaultText != null) {
            mEditText.setText(mDefaultText.getText());
            mEditText.setTextColor(mDefaultText.getColor());
            if(!mDefaultText.isEmpty()) {
                mEditText.setSelection(mEditText.length());
            }
            mDefaultText = null;
        }else {
            mEditText.setText("");
        }
    }

    private void onDone() {
        // Empty text sends nothing to the callback but still closes the dialog, the same as
        // pressing cancel.
        String s = mEditText.getText().toString();
        if(!TextUtils.isEmpty(s)) {
            if (mCallback != null) {
                mCallback.onText(new PhotoText(s, mEditText.getCurrentTextColor()));
            }
        }
        this.dismiss();
    }


    public interface Callback {
        void onText(PhotoText text);
    }





}
