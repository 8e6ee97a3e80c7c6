package notes.notebook.android.mynotes.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.DriveScopes;

/**
 * Google sign-in for the Drive backup: the account, its e-mail and photo, and the permission to
 * keep the app's files in the user's Drive.
 */
public class LoginHelper {

    /** The request code the sign-in screen answers to, in onActivityResult. */
    public static final int REQUEST_CODE_SIGN_IN = 20011;

    private static final Scope DRIVE_SCOPE = new Scope(DriveScopes.DRIVE_FILE);

    private LoginHelper() {
    }

    private static GoogleSignInClient getClient(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(DRIVE_SCOPE)
                .build();
        return GoogleSignIn.getClient(context, options);
    }

    /**
     * Opens Google's account chooser. The answer comes back to the activity's onActivityResult
     * with {@link #REQUEST_CODE_SIGN_IN}, to be passed to {@link #handleSignInResult}.
     */
    public static void requestSignIn(Activity activity) {
        activity.startActivityForResult(getClient(activity).getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * The account last signed in on this device, or null when none is.
     */
    public static GoogleSignInAccount getGoogleSignInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Signed in, and the account still grants the Drive access that backup and sync need.
     */
    public static boolean isLoggedIn(Context context) {
        GoogleSignInAccount account = getGoogleSignInAccount(context);
        return account != null && GoogleSignIn.hasPermissions(account, DRIVE_SCOPE);
    }

    public static void logOut(Context context) {
        getClient(context).signOut();
    }

    /**
     * Reads the sign-in screen's answer. Results of other requests are left alone; a cancelled or
     * failed sign-in reaches the failure listener.
     */
    public static void handleSignInResult(int requestCode, Intent data,
                                          OnSuccessListener<GoogleSignInAccount> onSuccess,
                                          OnFailureListener onFailure) {
        if (requestCode != REQUEST_CODE_SIGN_IN) {
            return;
        }
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(onSuccess)
                .addOnFailureListener(onFailure);
    }
}
