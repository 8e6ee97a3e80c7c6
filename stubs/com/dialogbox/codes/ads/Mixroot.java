// Plain stand-in for the Mixroot ad hook (com.dialogbox.codes.ads), which no registry serves.
// Written from this app's calls (MainActivity.onCreate calls Mixroot.get(this)). It shows no ads.
package com.dialogbox.codes.ads;

import android.app.Activity;

public class Mixroot {

    private Mixroot() {
    }

    /** The hook for this activity. It does nothing further. */
    public static Mixroot get(Activity activity) {
        return new Mixroot();
    }
}
