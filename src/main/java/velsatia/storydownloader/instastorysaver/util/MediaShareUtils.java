/*
 * Static helpers for the downloader's media handling. They build save paths and unique file names,
 * notify the media scanner, and share saved items through ACTION_SEND chooser intents. They also
 * cover small device tasks: clipboard access, version text, fullscreen toggling and dp conversion.
 * generateFileName keeps a per-day counter in StorySaverConfig that it reads, increments and saves
 * on every call. The share entry points are gated by ClickLimiter, copy any title to the clipboard
 * and wrap files through MediaUtils.getFileUri. deleteDialogShown is shared with
 * ConfirmDialogCallback: showConfirmDialog sets it and only a confirm clears it.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.StoryListExternalActivity;

import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.StoryItem;
import unnamed.StorySaverConfig;
import unnamed.FileUtils;

public class MediaShareUtils {
    /**
     * Package-visible so ConfirmDialogCallback can reset it; while it is true, showConfirmDialog
     * returns without showing another dialog.
     */
    static boolean deleteDialogShown;

    /**
     * Built by getVersionName on its first successful call and reused afterwards; it stays null if
     * building it throws.
     */
    private static String cachedVersion;

    public static String getVersionName(Context paramContext) {
        // Recomputes only while the cache is null or empty, so a failed attempt is retried on the
        // next call.
        if (TextUtils.isEmpty(cachedVersion)) {

            String str = "";
            try {
                Properties localProperties = new Properties();
                // A missing or unreadable config.properties is only logged, which leaves the
                // suffix str empty.
                try (InputStream in = paramContext.getAssets().open("config.properties")) {
                    localProperties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (localProperties.containsKey("version")) {
                    str = localProperties.getProperty("version");
                }

                String vn = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
                // The config suffix goes in before the first underscore. For example, versionName
                // 2.0_beta with suffix 5 gives Version 2.05_beta. Without an underscore the suffix
                // is simply appended, and only the first two underscore-separated parts are kept.
                if (vn.contains("_")) {
                    String[] arr = vn.split("_");
                    vn = arr[0] + str + "_" + arr[1];
                } else {
                    vn = vn + str;
                }

                cachedVersion = "Version " + vn;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cachedVersion;
    }

    public static void launchApp(Context paramContext, String target) {
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            // Returns null when the package has no launch activity; the NullPointerException that
            // follows is caught below, so nothing opens.
            Intent localIntent = localPackageManager.getLaunchIntentForPackage(target);
            // NEW_TASK allows this to start from a context that is not an Activity.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            paramContext.startActivity(localIntent);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public static void scanMediaFile(Context context, String path) {
        // Paths that MediaFileChecker does not class as image, video or audio are ignored.
        if (MediaFileChecker.getInstance().isImageFile(path) || MediaFileChecker.getInstance().isVideoFile(path)
                || MediaFileChecker.getInstance().isAudioFile(path)) {
            try {
                final Uri contentUri = Uri.fromFile(new File(path));
                // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the system
                // media scanner to index this single path.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When leaveFullscreen is true, FLAG_FULLSCREEN is cleared from the window attributes; when it
     * is false, the flag is set. The attributes must be written back with setAttributes for the
     * change to apply.
     */
    public static void setFullscreen(Activity paramActivity, boolean leaveFullscreen) {
        try {
            if (leaveFullscreen) {
                WindowManager.LayoutParams localLayoutParams1 = paramActivity.getWindow().getAttributes();
                localLayoutParams1.flags = (localLayoutParams1.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                paramActivity.getWindow().setAttributes(localLayoutParams1);
            } else {
                WindowManager.LayoutParams localLayoutParams2 = paramActivity.getWindow().getAttributes();
                localLayoutParams2.flags = (localLayoutParams2.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                paramActivity.getWindow().setAttributes(localLayoutParams2);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public static void sendFeedbackEmail(Context paramContext) {
        Intent localIntent;
        try {
            localIntent = new Intent(Intent.ACTION_SEND);
            localIntent.setType("text/plain");
            localIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            localIntent.putExtra(Intent.EXTRA_SUBJECT, paramContext.getString(R.string.report_subject));
            // Targets a specific mail package when EmailAppChecker finds one; otherwise the intent
            // stays open to any handler.
            if (EmailAppChecker.getInstance().hasGmail(paramContext)) {
                localIntent.setPackage("com.google.android.gm");
            } else if (EmailAppChecker.getInstance().hasEmailApp(paramContext)) {
                localIntent.setPackage("com.android.email");
            }
            paramContext.startActivity(localIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            localIntent = new Intent(Intent.ACTION_SEND);
            localIntent.setType("text/plain");
            localIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            localIntent.putExtra(Intent.EXTRA_SUBJECT, paramContext.getString(R.string.report_subject));
            paramContext.startActivity(localIntent);
        }
    }

    public static void copyToClipboard(Context context, String label, String text) {
        // Does nothing when either the label or the text is null or empty.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(text)) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(label, text);
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, and a null manager is looked up from the context. Returns an
     * empty string when the clipboard holds no text or anything throws.
     */
    public synchronized static String getClipboardText(Context context, ClipboardManager manager) {
        String result = "";

        try {
            if (manager == null) {
                manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }

            CharSequence charSequence = manager.getText();
            result = charSequence == null ? "" : charSequence.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Overload that always looks the ClipboardManager up from the context.
     */
    public synchronized static String getClipboardText(Context context) {
        return getClipboardText(context, null);
    }

    /**
     * Chooses .jpg when the URL contains .jpg or .jpeg, and .png otherwise, including for a null
     * URL. The extension only matters when no title is given.
     */
    public static String getImagePath(Context context, String paramString1,
                                      String title, String filePath) {
        if (paramString1 == null || !paramString1.contains(".jpg") && !paramString1.contains(".jpeg")) {
            return resolveMediaPath(context, paramString1, ".png", title, filePath);
        } else {
            return resolveMediaPath(context, paramString1, ".jpg", title, filePath);
        }
    }

    /**
     * Always uses .mp4 for the untitled case.
     */
    public static String getVideoPath(Context paramContext, String url,
                                      String title, String filePath) {
        return resolveMediaPath(paramContext, url, ".mp4", title, filePath);
    }

    /**
     * A title takes priority over the URL. With a title, the name is used as given and no
     * extension is added; without one, the name is the MD5 of the URL plus the extension. A
     * non-empty filePath is joined directly, so it must already end with a separator, while the
     * CrashLogStorage save directory gets a slash inserted.
     */
    private static String resolveMediaPath(Context context, String url, String extension, String title, String filePath) {
        String newPath;
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(filePath)) {
                newPath = filePath + title;
            } else {
                newPath = CrashLogStorage.getSaveDir(context, true)
                        + "/" + title;
            }
        } else {
            String fileName = Md5Util.md5(url);
            if (!TextUtils.isEmpty(filePath)) {
                newPath = filePath + fileName + extension;
            } else {
                newPath = CrashLogStorage.getSaveDir(context, true)
                        + "/" + fileName + extension;
            }
        }

        return newPath;

    }

    public static void deleteMediaFile(Context context, String path) {
        if (MediaFileChecker.getInstance().isImageFile(path) || MediaFileChecker.getInstance().isVideoFile(path)
                || MediaFileChecker.getInstance().isAudioFile(path)) {
            // Up to KitKat, the row in the external images table whose DATA column equals the path
            // is deleted, and failures are ignored. Later versions only trigger a scan of the path
            // through scanMediaFile.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[]{path});
                } catch (Exception e) {
                    // tolerate, just in case
                }
            } else {
                scanMediaFile(context, path);
            }
        }
    }

    /**
     * Builds prefix_date_index, sanitizes it and appends .mp4 or .png. It then adds suffixes until
     * neither the file in the save directory nor its FileUtils temp path exists. The counter
     * advances on every call, even when a collision suffix is added later.
     */
    public static String generateFileName(Context paramContext, String paramString, boolean isVideo) {

        // An empty prefix falls back to a fixed default name.
        if (TextUtils.isEmpty(paramString)) {
            paramString = "Instagram";
        }

        String str1 = "Instagram";

        try {
            // The date is formatted as yyyyMMdd, so the plain string comparison below orders days
            // correctly. If formatting fails, the default literal stays in its place.
            str1 = new SimpleDateFormat("yyyyMMdd").format(Long.valueOf(System.currentTimeMillis()));
        } catch (Exception localException) {
            localException.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        // When today sorts after the stored last date, the counter restarts at 0 and the new date
        // is saved, so indexes start over each day.
        if (StorySaverConfig.getInstance(paramContext).getLastSetDate().compareTo(str1) < 0) {
            StorySaverConfig.getInstance(paramContext).setNameIndex(0);
            StorySaverConfig.getInstance(paramContext).setLastSetDate(str1);
            StorySaverConfig.getInstance(paramContext).save(paramContext);
        }

        int i = StorySaverConfig.getInstance(paramContext).getNameIndex();
        String str2 = paramString + "_" + str1 + "_" + i;
        // Only the base name is sanitized, so characters such as spaces or slashes in the prefix
        // become dashes before the extension is added.
        str2 = sanitizeFileName(str2);
        // The counter is incremented and saved at once, so two calls on the same day never get the
        // same index.
        StorySaverConfig.getInstance(paramContext).setNameIndex(i + 1);
        StorySaverConfig.getInstance(paramContext).save(paramContext);

        if (isVideo) {
            str2 = str2 + ".mp4";
        } else {
            str2 = str2 + ".png";
        }

        File localFile = new File(CrashLogStorage.getSaveDir(paramContext, false), str2);
        File localFile2 = new File(FileUtils.getTempFilePath(localFile.getAbsolutePath()));

        // A dot always exists here because an extension was just appended; str4 is the extension
        // including its dot and str5 is the rest.
        String str4 = localFile.getName().substring(localFile.getName().lastIndexOf("."), localFile.getName().length());
        String str5 = localFile.getName().substring(0, localFile.getName().lastIndexOf("."));
        int j = 0;
        // For a taken name_D_3.png, where D is the date part, it tries name_D_3_0.png, then
        // name_D_3_1.png and so on, returning the first name where neither the file nor its temp
        // path exists.
        while (localFile.exists() || localFile2.exists()) {
            str2 = str5 + "_" + j + str4;
            localFile = new File(CrashLogStorage.getSaveDir(paramContext, false), str2);
            localFile2 = new File(FileUtils.getTempFilePath(localFile.getAbsolutePath()));
            if (!localFile.exists() && !localFile2.exists()) {
                str2 = localFile.getName();
                break;
            }
            j++;
        }

        return str2;
    }

    /**
     * Replaces ? * $ & / : space < > | with dashes and drops double and single quotes. Other
     * characters, including dots and backslashes, pass through unchanged.
     */
    private static String sanitizeFileName(String fileName) {
        return fileName.replace("?", "-").replace("*", "-")
                .replace("$", "-").replace("&", "-")
                .replace("\"", "").replace("/", "-")
                .replace(":", "-").replace(" ", "-").replace("<", "-")
                .replace(">", "-").replace("|", "-")
                .replace("'", "");
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dpToPx(Context paramContext, float dp) {
        float density = paramContext.getResources().getDisplayMetrics().density;
        int paramInt = (int) (dp * density + 0.5F);
        return paramInt;
    }

    /**
     * Returns false for an empty package name or when PackageManager throws NameNotFoundException,
     * and true otherwise.
     */
    public static boolean isAppInstalled(Context paramContext, String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        boolean bool = true;
        try {
            paramContext.getPackageManager().getApplicationInfo(target, 8192);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            bool = false;
        }
        return bool;
    }

    public static void shareToInstagram(Context paramContext, String paramString1, boolean b, String paramString2) {
        // ClickLimiter drops rapid repeat taps, so only one chooser opens.
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        // When the target package is not installed, its name is passed to StoreLauncher instead of
        // sharing.
        if (isAppInstalled(paramContext, "com.instagram.android")) {
            shareMedia(paramContext, paramString1, b, paramString2, true);
        } else {
            StoreLauncher.getInstance().open(paramContext, "com.instagram.android");
        }
    }

    public static void shareMedia(Context paramContext, String path, boolean flag, String title,
                                  boolean toInstagram) {
        // A non-empty title is shown with a toast and copied to the clipboard here, then copied
        // again after the chooser starts.
        if (!TextUtils.isEmpty(title)) {
            ToastUtil.showTopToast(paramContext);
            copyToClipboard(paramContext, "title", title);
        }
        try {
            Intent localIntent = new Intent(Intent.ACTION_SEND);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (toInstagram) {
                localIntent.setPackage("com.instagram.android");
            } else {
                localIntent.setPackage("com.facebook.katana");
            }
            localIntent.putExtra(Intent.EXTRA_STREAM,
                    MediaUtils.getFileUri(paramContext, new File(path)));
            localIntent.setType(flag ? "video/*" : "image/*");
            paramContext.startActivity(Intent.createChooser(localIntent, paramContext.getString(R.string.history_share_to)));
            if (!TextUtils.isEmpty(title))
                copyToClipboard(paramContext, "title", title);
        } catch (Exception localException) {
            // Any failure, such as a missing file or target app, is only logged.
            localException.printStackTrace();
        }
    }

    /**
     * The long snackbar's action goes through HistoryOpenListener, so it opens the given item, or
     * the history screen when the item is null.
     */
    public static void showSaveSnackbar(Context paramContext, View paramView, DownloadItem localDownloadItem) {
        Snackbar localSnackbar = Snackbar.make(paramView, R.string.download_added, Snackbar.LENGTH_LONG);
        localSnackbar.setAction(paramContext.getString(R.string.action_open).toUpperCase(), new HistoryOpenListener(localDownloadItem, paramContext));
        localSnackbar.setActionTextColor(ContextCompat.getColor(paramContext, R.color.snackbar_action));
        localSnackbar.show();
    }

    /**
     * Type 8 shares every story item in one ACTION_SEND_MULTIPLE intent; other types share the
     * single file at getFilePath with a MIME type chosen by the switch. In both cases the title is
     * sent as EXTRA_TEXT, and any exception is only logged.
     */
    public static void shareHistoryItem(Context paramContext, DownloadItem localDownloadItem) {
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        if (!TextUtils.isEmpty(localDownloadItem.getTitle())) {
            ToastUtil.showTopToast(paramContext);
            copyToClipboard(paramContext, "title", localDownloadItem.getTitle());
        }

        try {
            // type 8 is a group of several files
            if (localDownloadItem.getType() == 8) {
                Intent multiShareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                multiShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                multiShareIntent.setType("*/*");
                multiShareIntent.putExtra(Intent.EXTRA_TEXT, localDownloadItem.getTitle());
                ArrayList<Uri> fileUris = new ArrayList<>();

                // items must be non-null here. Video items use resolveVideoPath and the rest
                // resolveImagePath, each wrapped as a File.
                for (StoryItem storyItem : localDownloadItem.items) {
                    String path = storyItem.isVideo() ? storyItem.resolveVideoPath(paramContext) : storyItem.resolveImagePath(paramContext);
                    fileUris.add(MediaUtils.getFileUri(paramContext, new File(path)));
                }

                multiShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
                paramContext.startActivity(Intent.createChooser(multiShareIntent,
                        paramContext.getString(R.string.history_share_to)));
            } else {
                Intent localIntent = new Intent(Intent.ACTION_SEND);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (localDownloadItem.getType()) {
                    case 0:
                    case 3:
                        localIntent.setType("image/*");
                        break;
                    case 1:
                    case 2:
                        localIntent.setType("video/*");
                        break;
                    case 4:
                        localIntent.setType("audio/*");
                        break;
                    case 5:
                        localIntent.setType("apk/*");
                        break;
                    default:
                        localIntent.setType("*/*");
                }
                localIntent.putExtra(Intent.EXTRA_STREAM,
                        MediaUtils.getFileUri(paramContext, new File(localDownloadItem.getFilePath())));
                localIntent.putExtra(Intent.EXTRA_TEXT, localDownloadItem.getTitle());
                paramContext.startActivity(Intent.createChooser(localIntent,
                        paramContext.getString(R.string.history_share_to)));
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable login prompt at most once until it is confirmed: the flag is set
     * after showing and only ConfirmDialogCallback.onConfirm clears it. Only the negative label is
     * set, so the positive label is an empty string from DialogBuilder.
     */
    public static void showConfirmDialog(Activity paramActivity) {
        if (deleteDialogShown) {
            return;
        }
        DialogBuilder localConfirmationDialogBuilder = new DialogBuilder(paramActivity);
        localConfirmationDialogBuilder.setTitle(paramActivity.getString(R.string.tips));
        localConfirmationDialogBuilder.setMessage(paramActivity.getString(R.string.cookie_expired));
        localConfirmationDialogBuilder.setNegativeButton(paramActivity.getString(R.string.action_login));
        localConfirmationDialogBuilder.setCancelable(false);
        DialogManager.getInstance().showInfoDialog(localConfirmationDialogBuilder, new ConfirmDialogCallback());
        deleteDialogShown = true;
    }

    /**
     * Logs an analytics event, then opens StoryListExternalActivity at position 0 with a one-item
     * list built from the download. paramBoolean is passed through as from_history.
     */
    public static void openPreview(Context paramContext, DownloadItem localDownloadItem, boolean paramBoolean) {
        AnalyticsLogger.logNamedEvent(paramContext, "clickToJump", "history_to_preview");
        Intent localIntent = new Intent(paramContext, StoryListExternalActivity.class);
        localIntent.putExtra("position", 0);
        localIntent.putExtra("from_history", paramBoolean);
        // The cast works because toPreviewItems returns an ArrayList, which is Serializable.
        localIntent.putExtra("previewSelectList", (Serializable) toPreviewItems(localDownloadItem));
        paramContext.startActivity(localIntent);
    }

    /**
     * The story items reference is shared, not copied. username comes from the owner JSON and
     * keeps its default if parsing throws JSONException.
     */
    private static List<DownloadItem2> toPreviewItems(DownloadItem localDownloadItem) {
        List<DownloadItem2> localArrayList = new ArrayList<>();
        DownloadItem2 localDownloadItem22 = new DownloadItem2();
        localDownloadItem22.url = localDownloadItem.getPostUrl();
        localDownloadItem22.title = localDownloadItem.getTitle();
        localDownloadItem22.ownerJson = localDownloadItem.getOwnerJson();
        localDownloadItem22.imageUrl = localDownloadItem.getImageUrl();
        localDownloadItem22.videoUrl = localDownloadItem.getVideoUrl();
        localDownloadItem22.id = localDownloadItem.getKey();
        localDownloadItem22.items = localDownloadItem.items;
        try {
            JSONObject localJSONObject = new JSONObject(localDownloadItem.getOwnerJson());
            localDownloadItem22.username = localJSONObject.optString("username", "");
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        localArrayList.add(localDownloadItem22);
        return localArrayList;
    }
}
