// Plain stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry
// serves. Written from this app's calls: only the dismissal callback of the consent form.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** The form is done; formError is null when nothing went wrong. */
        void onConsentFormDismissed(FormError formError);
    }
}
