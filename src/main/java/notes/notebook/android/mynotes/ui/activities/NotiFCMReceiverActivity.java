/*
 * Runs as a screen with no UI, started by a notification: it reads the launching intent's "url"
 * extra, opens the matching destination and finishes at once. setIntent maps that tag to a target.
 * A null or empty tag, or an unknown one, opens MainActivity. An http or market link opens an
 * ACTION_VIEW intent, and fixed keywords open specific screens. startMainAct builds the
 * MainActivity intent with a tab index.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityOldUsers;

public class NotiFCMReceiverActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      // The destination is launched first, and the activity finishes whether or not an intent was
      // present.
      setIntent(this, getIntent());
    }
    finish();
  }

  public static void setIntent(Context context, Intent intent) {
    Bundle bundle = new Bundle();
    // NEW_TASK is needed because the given Context may not be an Activity. The keyword branches
    // reuse this intent, so they keep its flags and extras.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    String notiTag = intent.getExtras().getString("url");
    Log.e("=====", "setIntent: " + notiTag);
    if (notiTag == null || notiTag.equals("")) {
      startMainAct(context, notiTag, 0);
      return;
    } else if (notiTag.startsWith("http")) {
      intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Uri content_url = Uri.parse(notiTag);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(content_url);
    } else if (notiTag.startsWith("market://details?id=")) {
      intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setData(Uri.parse(notiTag));
    } else if (notiTag.equalsIgnoreCase("iap_special50")) {
      Intent intentVip = new Intent(context, VipBillingActivityOldUsers.class);
      intentVip.putExtra("reason", "noti").putExtra("isDesktopAddWidget",false).putExtra("isEditPageBgColor",false);
      intentVip.putExtra("discount", "50off");
      context.startActivity(intentVip);
      return;
    } else if (notiTag.equalsIgnoreCase("backup")) {
      intent.setClass(context, BackupAndRestoreActivity.class);
    } else if (notiTag.equalsIgnoreCase("Translate")) {
      intent.setClass(context, TranslateActivity.class);
    } else if (notiTag.equalsIgnoreCase("Category")) {
      // Category opens MainActivity at tab 1, while the empty and unknown cases use tab 0.
      startMainAct(context, notiTag, 1);
      return;
    } else if (notiTag.equalsIgnoreCase("edit")) {
      intent.setClass(context, EditActivity.class);
    } else if (notiTag.equalsIgnoreCase("edit_font")) {
      // Each edit_ variant opens EditActivity with a "noti_open" value that names the section.
      intent.setClass(context, EditActivity.class);
      intent.putExtra("noti_open", "font");
    } else if (notiTag.equalsIgnoreCase("edit_checklist")) {
      intent.setClass(context, EditActivity.class);
      intent.putExtra("noti_open", "checklist");
    } else if (notiTag.equalsIgnoreCase("edit_record")) {
      intent.setClass(context, EditActivity.class);
      intent.putExtra("noti_open", "record");
    } else if (notiTag.equalsIgnoreCase("edit_draw")) {
      intent.setClass(context, EditActivity.class);
      intent.putExtra("noti_open", "draw");
    } else if (notiTag.equalsIgnoreCase("edit_pic")) {
      intent.setClass(context, EditActivity.class);
      intent.putExtra("noti_open", "pic");
    } else if (notiTag.equalsIgnoreCase("edit_background")) {
      intent.setClass(context, EditActivity.class);
      intent.putExtra("noti_open", "background");
    } else {
      // Any other tag opens MainActivity and passes the tag along.
      startMainAct(context, notiTag);
      return;
    }
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  private static void startMainAct(Context context, String notiTag) {
    startMainAct(context, notiTag, 0);
  }

  /**
   * Sets action "FCM", puts the tag under "name" and puts tintPosition under "tab_position".
   */
  private static void startMainAct(Context context, String notiTag, int tintPosition) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("FCM");
    intent.putExtra("name", notiTag);
    Bundle bundle = new Bundle();
    bundle.putInt("tab_position", tintPosition);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }
}
