// Stand-in for the maker's ad library (com.obrobex.baseadlib): no ads, no consent limits, policy shown in a dialog.
package com.obrobex.baseadlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

public class d {

    /** Sets up the ad library; there is nothing to set up here. */
    public static void a(Application application) {
    }

    /** Whether tracking is restricted for this user (analytics and crash reports off); never here. */
    public static boolean a(Context context) {
        return false;
    }

    /** Shows the privacy policy with its title and contact address. */
    public static void a(Activity activity, String title, int color, String mail) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(mail).setPositiveButton(android.R.string.ok, null).show();
    }
}
