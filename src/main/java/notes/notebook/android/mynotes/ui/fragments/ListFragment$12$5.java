package notes.notebook.android.mynotes.ui.fragments;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.bubble.Util;

class ListFragment$12$5 implements DialogAddCategory.OnLockingInterface {
    final ListFragment$12 this$1;

    /**
     * Try-once does nothing here; this dialog is shown to non-VIP users with several notes
     * selected and no password set.
     */
    @Override
    public void clickTryItOnce() {
    }

    @Override
    public void clickUpgradeVip() {
        this.this$1.this$0.showSelectedModeView(false);
        Util.jumpToVipPage(ListFragment.getMainActivity(this.this$1.this$0), App.userConfig, "lock");
    }

    ListFragment$12$5(ListFragment$12 listFragment$12) {
        this.this$1 = listFragment$12;
    }
}
