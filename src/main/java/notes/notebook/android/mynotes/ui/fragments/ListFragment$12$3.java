package notes.notebook.android.mynotes.ui.fragments;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.bubble.Util;

import app.constants.AppStrings;

class ListFragment$12$3 implements DialogAddCategory.OnLockingInterface {
    final ListFragment$12 this$1;

    @Override
    public void clickTryItOnce() {
        // Try-once only reports the event here; no note is locked.
        FirebaseReportUtils.getInstance().reportNew(AppStrings.iapLockTry);
    }

    @Override
    public void clickUpgradeVip() {
        // Selection mode closes before the VIP page opens with the "lock" source.
        this.this$1.this$0.showSelectedModeView(false);
        Util.jumpToVipPage(ListFragment.getMainActivity(this.this$1.this$0), App.userConfig, "lock");
    }

    ListFragment$12$3(ListFragment$12 listFragment$12) {
        this.this$1 = listFragment$12;
    }
}
