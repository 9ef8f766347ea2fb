/*
 * Opens a mail composer for a bug report. It attaches crash.log from the crash directory when that
 * file exists, adds a device-environment line to the body, and targets an installed mail app found
 * through EmailAppChecker. If no activity handles the targeted intent, it sends the same intent
 * again without a package, so the system picks a handler.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import velsatia.storydownloader.instastorysaver.R;

public class FeedbackSender {
    public static void sendFeedback(Context context) {
        ArrayList<Uri> uris = new ArrayList<>();

        // getCrashDir also creates the directory when needed, so the exists check below works on a
        // real path.
        String crashLogDir = CrashLogStorage.getCrashDir(context);
        File crashFile = new File(crashLogDir + "/crash.log");

        if (crashFile.exists()) {
            uris.add(MediaUtils.getFileUri(context, crashFile));
        }

        // The body is two blank lines, the environment label, then a line such as "(versionName,
        // model, release, 1080x2400, en _ US, short zone name)".
        StringBuffer buff = new StringBuffer();
        buff.append("\n\n");
        buff.append(context.getString(R.string.str_app_environment));
        buff.append("(" + MediaShareUtils.getVersionName(context));
        buff.append(", " + Build.MODEL);
        buff.append(", " + Build.VERSION.RELEASE);
        buff.append(", ");
        buff.append(context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
        buff.append(", ");
        Locale locale = context.getResources().getConfiguration().locale;
        buff.append(locale.getLanguage() + " _ " + locale.getCountry());
        buff.append(", ");
        buff.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        buff.append(")");

        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_report_bug));
            intent.putExtra(Intent.EXTRA_TEXT, buff.toString());
            // The list is sent even when it is empty, in which case the intent carries no
            // attachment.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            // The first check wins, so when both apps are present the intent targets the package
            // checked first.
            if (EmailAppChecker.getInstance().hasGmail(context)) {
                intent.setPackage("com.google.android.gm");
            } else if (EmailAppChecker.getInstance().hasEmailApp(context)) {
                intent.setPackage("com.android.email");
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                e.printStackTrace();
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_report_bug));
                intent.putExtra(Intent.EXTRA_TEXT, buff.toString());
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ee) {
                ee.printStackTrace();
            }
        }
    }
}
