package notes.notebook.android.mynotes.ui.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
