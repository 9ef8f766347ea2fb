/*
 * Static helpers for downloaded media records. buildFileInfo turns a CachedMedia into a
 * DownloadItem with a resolved local path, size, owner name, avatar and, for type 8, a list of
 * StoryItems. isDownloaded, openMediaFile, deleteMedia, addToDownloadList and
 * enqueueMissingDownloads then branch on that type code. Type 0 resolves an image path, type 1 a
 * video path, and type 8 one file per story item. Deleting also pauses unfinished transfers, posts
 * ItemRemovedEvent, removes the history row and refreshes the download wake lock. The rest covers
 * screen metrics, video duration and its text form, and a rotate animation.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.File;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.EmptyActivity;

import unnamed.AdCardManager;
import unnamed.AdManager;
import unnamed.BannerAdLoader;
import unnamed.CachedMedia;
import unnamed.DialogHelper;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.FileUtils;
import unnamed.FinishActivitiesEvent;
import unnamed.HistoryDao;
import unnamed.InterstitialHelper;
import unnamed.ItemRemovedEvent;
import unnamed.NativeAdLoader;
import unnamed.PreferenceUtil;
import unnamed.RewardAdLoader;
import unnamed.StoryItem;

public class MediaUtils {
    private static String lastActivityName;
    private static boolean resetFlag;
    private static float density;
    /**
     * The screen fields are overwritten by each getScreenWidth call, so they hold the metrics at
     * the last call.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static SecureRandom random = new SecureRandom();

    public static int getScreenWidth(Context context) {
        // Display metrics are re-read on every call, so a rotation or configuration change shows
        // up in the next result.
        updateScreenMetrics(context);
        return screenWidth;
    }

    public static void resetActivityState() {
        resetFlag = true;
        lastActivityName = "";
    }

    /**
     * Resolves a record's local path by type. Type 0 uses the image path with the record's file
     * name, 1 the video path, and 8 the image path with an empty name. Any other type puts the
     * file name under CrashLogStorage.getSaveDir(context, true). The record's filePath field is
     * passed as the last argument in every MediaShareUtils case.
     */
    public static String getFilePath(Context context, CachedMedia cachedMediaModel) {
        String str = "";
        int type = cachedMediaModel.getType();
        if (type != 0) {
            if (type != 1) {
                if (type == 8) {
                    str = MediaShareUtils.getImagePath(context, cachedMediaModel.getImageUrl(), "", cachedMediaModel.getFilePath());
                } else {
                    str = new File(CrashLogStorage.getSaveDir(context, true), cachedMediaModel.getFileName()).getAbsolutePath();
                }
            } else {
                str = MediaShareUtils.getVideoPath(context, cachedMediaModel.getVideoUrl(), cachedMediaModel.getFileName(), cachedMediaModel.getFilePath());
            }
        } else {
            Log.e("TRACE", cachedMediaModel.getMediaId() + "sdsa");
            str = MediaShareUtils.getImagePath(context, cachedMediaModel.getImageUrl(), cachedMediaModel.getFileName(), cachedMediaModel.getFilePath());
        }
        return str;
    }

    public static boolean isDownloaded(Context context, CachedMedia cachedMediaModel) {
        // A null record counts as not downloaded.
        if (cachedMediaModel == null) {
            return false;
        }
        DownloadItem downloadItem = buildFileInfo(context, cachedMediaModel);
        // buildFileInfo downgrades an empty or unparsable item list to type 0, so a type-8 item
        // here always has at least one story item, and every one must exist.
        if (downloadItem.getType() == 8) {
            for (StoryItem storyItem : downloadItem.items) {
                if (!new File(storyItem.isVideo() ? storyItem.resolveVideoPath(context) : storyItem.resolveImagePath(context)).exists()) {
                    return false;
                }
            }
            return true;
        }
        return new File(downloadItem.getFilePath()).exists();
    }

    public static void startEmptyActivity(Activity activity, boolean showAnim) {
        if (activity != null) {
            // The finish event is posted before EmptyActivity starts, so the new activity is
            // launched after the event has gone out.
            org.greenrobot.eventbus.EventBus.getDefault().post(new FinishActivitiesEvent());
            activity.startActivity(new Intent(activity, EmptyActivity.class).putExtra("showAnim", showAnim));
        }
    }

    public static void rememberActivityName(Activity activity) {
        if (activity != null) {
            // Stores the fully qualified class name, e.g. a class Foo in package a.b gives
            // "a.b.Foo".
            lastActivityName = activity.getClass().getName();
        }
    }

    private static void updateScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static void startEmptyActivityNoAnim(Activity activity, String callTag) {
        if (activity != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FinishActivitiesEvent());
            activity.startActivity(new Intent(activity, EmptyActivity.class).putExtra("showAnim", false));
        }
    }

    public static Uri getFileUri(Context context, File file) {
        // Builds a file-scheme Uri straight from the path, without going through a content
        // provider.
        Uri uriForFile = Uri.fromFile(file);
        return uriForFile;
    }

    /**
     * Types 0 and 8 give the image URL, 1 the video URL, and any other type the download URL.
     */
    public static String getPathForType(DownloadItem cachedMediaModel) {
        String path = "";
        if (cachedMediaModel.getType() == 0) {
            path = cachedMediaModel.getImageUrl();
        } else if (cachedMediaModel.getType() == 1) {
            path = cachedMediaModel.getVideoUrl();
        } else if (cachedMediaModel.getType() == 8) {
            path = cachedMediaModel.getImageUrl();
        } else {
            path = cachedMediaModel.getDownloadUrl();
        }
        return path;
    }

    public static boolean isNotBlank(String cs) {
        // Null, "" and whitespace-only strings are blank; " a " is not.
        if (cs == null) {
            return false;
        }
        return cs.trim().length() != 0;
    }

    /**
     * Types 0, 3 and 8 open the in-app preview. Types 1 and 2 open it only when MediaFileChecker
     * takes the file for a video. Types 4, 6, 7 and 100 go to a system chooser. Any other type
     * does nothing.
     */
    public static void openMediaFile(Context context, DownloadItem message) {
        DownloadItem itemModel = message;
        if (message.getType() != 3 && message.getType() != 0) {
            if (message.getType() != 1 && message.getType() != 2) {
                // Types 6, 7 and 100 skip the branches below and fall through to the text/plain
                // chooser.
                if (!(message.getType() == 6 || message.getType() == 7 || message.getType() == 100)) {
                    if (message.getType() == 4) {
                        try {
                            Intent intent2 = new Intent();
                            intent2.setAction("android.intent.action.VIEW");
                            // A new task lets the start work from a non-Activity context. Any
                            // failure to start is printed and swallowed.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.setDataAndType(getFileUri(context, new File(itemModel.getFilePath())), "audio/*");
                            context.startActivity(Intent.createChooser(intent2, context.getString(R.string.open_with)));
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    } else if (message.getType() == 8) {
                        MediaShareUtils.openPreview(context, message, true);
                        return;
                    } else {
                        return;
                    }
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(getFileUri(context, new File(itemModel.getFilePath())), "text/plain");
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_with)));
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            }
            if (!MediaFileChecker.getInstance().isVideoFile(itemModel.getFilePath())) {
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 18 && MediaShareUtils.isAppInstalled(context, "video.player.videoplayer")) {
                        intent2.setPackage("video.player.videoplayer");
                    }
                    intent2.setDataAndType(getFileUri(context, new File(itemModel.getFilePath())), "video/*");
                    context.startActivity(Intent.createChooser(intent2, context.getString(R.string.open_with)));
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            }
            MediaShareUtils.openPreview(context, itemModel, true);
            return;
        }
        MediaShareUtils.openPreview(context, itemModel, true);
    }

    /**
     * Deletes the record's local files by type. Type 1 removes both the video and its cover image,
     * built with an empty file name just as getFilePath builds it for type 8. Type 8 removes each
     * item's image, plus its video for video items. Types 2 to 7 and 100 remove the single file
     * path. Any other type deletes no file but still goes through the event, clipboard, history
     * and wake-lock steps below.
     */
    public static void deleteMedia(Context context, DownloadItem message) {
        if (message.getType() == 0) {
            // The suffix holds the record's filePath field, set in buildFileInfo, so these paths
            // match the ones getFilePath resolved.
            String filePath = MediaShareUtils.getImagePath(context, message.getImageUrl(), message.getFileName(), message.getSuffix());
            deleteLocalFile(context, message.getImageUrl(), filePath);
        } else if (message.getType() == 1) {
            String filePath2 = MediaShareUtils.getVideoPath(context, message.getVideoUrl(), message.getFileName(), message.getSuffix());
            deleteLocalFile(context, message.getVideoUrl(), filePath2);
            String filePath = MediaShareUtils.getImagePath(context, message.getImageUrl(), "", message.getSuffix());
            deleteLocalFile(context, message.getImageUrl(), filePath);
        } else if (message.getType() == 8) {
            for (StoryItem storyItem : message.items) {
                deleteLocalFile(context, storyItem.getImageUrl(), storyItem.resolveImagePath(context));
                if (storyItem.isVideo()) {
                    deleteLocalFile(context, storyItem.getVideoUrl(), storyItem.resolveVideoPath(context));
                }
            }
        } else if (message.getType() == 2 || message.getType() == 100) {
            deleteLocalFile(context, message.getDownloadUrl(), message.getFilePath());
        } else if (message.getType() == 3 || message.getType() == 4 || message.getType() == 5 || message.getType() == 6 || message.getType() == 7) {
            deleteLocalFile(context, message.getDownloadUrl(), message.getFilePath());
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemRemovedEvent(message.getDate(), message));
        String urlClip = MediaShareUtils.getClipboardText(context);
        // If the clipboard still holds this record's download URL, it is overwritten with an empty
        // string.
        if (TextUtils.equals(urlClip, message.getDownloadUrl())) {
            MediaShareUtils.copyToClipboard(context, "url", "");
        }
        // The record's date is the key for removing its history row.
        HistoryDao.getInstance().deleteByDate(context, message.getDate());
        // Runs after deleteLocalFile has removed the task, so the wake lock is released when no
        // other download is active.
        DownloadTaskManager.getInstance().updateWakeLock(context);
    }

    public static DownloadItem buildFileInfo(Context context, CachedMedia cachedMediaModel) {
        DownloadItem itemModel = new DownloadItem();
        itemModel.setId(cachedMediaModel.getId());
        itemModel.setKey(cachedMediaModel.getMediaId());
        itemModel.setState(cachedMediaModel.getStatus());
        // The suffix carries the record's filePath field, which deleteMedia later passes as the
        // last path argument.
        itemModel.setSuffix(cachedMediaModel.getFilePath());
        String path = getFilePath(context, cachedMediaModel);
        Log.e("TRACE-PATH", "" + path);
        File livePhotoFile = new File(path);
        // A file not yet on disk gets size 0. Name and path below come from the resolved path
        // either way.
        if (livePhotoFile.exists()) {
            itemModel.setFileSize(livePhotoFile.length());
        } else {
            itemModel.setFileSize(0L);
        }
        itemModel.setFileName(livePhotoFile.getName());
        itemModel.setFilePath(livePhotoFile.getAbsolutePath());
        itemModel.setType(cachedMediaModel.getType());
        itemModel.setDownloadUrl(cachedMediaModel.getDownloadUrl());
        itemModel.setImageUrl(cachedMediaModel.getImageUrl());
        itemModel.setVideoUrl(cachedMediaModel.getVideoUrl());
        itemModel.setCaption(cachedMediaModel.getCaption());
        itemModel.setPostUrl(cachedMediaModel.getPostUrl());
        itemModel.setTitle(cachedMediaModel.getTitle());
        itemModel.setDate(cachedMediaModel.getDate());
        itemModel.setUpdateTime(cachedMediaModel.getUpdateTime());
        itemModel.setOwnerJson(cachedMediaModel.getOwnerJson());
        itemModel.setExtra(cachedMediaModel.getExtra());
        try {
            // Name lookup tries "username", then "b", then falls back to "Instagram"; the avatar
            // tries "profile_pic_url", then "profileUrl", then "c". For example {"b":"x"} gives
            // name "x" and avatar "". Any parse failure logs a named analytics event carrying the
            // raw owner JSON and falls back to "Instagram" with no avatar.
            JSONObject authorObj = new JSONObject(cachedMediaModel.getOwnerJson());
            String name = authorObj.optString("username", "");
            if (TextUtils.isEmpty(name)) {
                name = authorObj.optString("b", "Instagram");
            }
            itemModel.setUserName(name);
            String avatar = authorObj.optString("profile_pic_url", "");
            if (TextUtils.isEmpty(avatar)) {
                avatar = authorObj.optString("profileUrl", "");
            }
            itemModel.setAvatarUrl(TextUtils.isEmpty(avatar) ? authorObj.optString("c", "") : avatar);
        } catch (Exception e) {
            AnalyticsLogger.logNamedEvent(context, "特殊异常", "Utils.getFileInfo-" + cachedMediaModel.getOwnerJson());
            itemModel.setUserName("Instagram");
            itemModel.setAvatarUrl("");
        }
        if (itemModel.getType() == 8) {
            try {
                // For type 8 the video URL field holds a JSON array of story items, and the first
                // item's file name replaces the one set above. An empty array or a JSONException
                // turns the item into type 0; items parsed before an exception stay in the list.
                JSONArray jArray = new JSONArray(cachedMediaModel.getVideoUrl());
                if (jArray.length() == 0) {
                    itemModel.setType(0);
                } else {
                    for (int i = 0; i < jArray.length(); i++) {
                        StoryItem storyItemModel = new StoryItem();
                        storyItemModel.readJson(jArray.getJSONObject(i));
                        itemModel.items.add(storyItemModel);
                        if (i == 0) {
                            itemModel.setFileName(storyItemModel.getFileName());
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                itemModel.setType(0);
            }
        }
        return itemModel;
    }

    private static void deleteLocalFile(Context context, String url, String path) {
        File localFile = new File(path);
        // A finished file is deleted and its absolute path is passed to
        // MediaShareUtils.deleteMediaFile.
        if (localFile.exists()) {
            localFile.delete();
            MediaShareUtils.deleteMediaFile(context, localFile.getAbsolutePath());
        } else {
            // When no finished file exists, the task with the id from FileUtils.computeId(url, path)
            // is paused and any temp file is deleted.
            com.liulishuo.filedownloader.FileDownloader.getImpl().pause(FileUtils.computeId(url, path));
            File tmpFile = new File(FileUtils.getTempFilePath(path));
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
        // The task map is keyed by absolute path and the pending list by the given path. Both are
        // cleared whether or not a file existed.
        DownloadTaskManager.getInstance().removeTask(localFile.getAbsolutePath());
        PendingDownloads.getInstance().removePending(path);
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static void addToDownloadList(Context context, DownloadItem2 downloadItemModel, boolean downloadCover, int position) {
        // Returns before counting when the item is null or has no image URL, whatever its type.
        if (downloadItemModel == null || TextUtils.isEmpty(downloadItemModel.imageUrl)) {
            return;
        }
        AnalyticsLogger.logNamedEvent(context, "downloadMedia", "add_download_list");
        // Counts each requested file into a stored total, even when the file already exists and no
        // download is queued. Type 0 adds 1 and type 1 adds 1, plus 1 for a cover. Type 8 adds 1
        // per item and 1 more per video item when covers are requested, so two video items with
        // covers add 4. Other types store the total unchanged.
        int addListNum = ((Integer) PreferenceUtil.get(context, "SPFireBaseNum", "addListNum", 0)).intValue();
        if (downloadItemModel.getType() == 0) {
            int addListNum2 = addListNum + 1;
            AnalyticsLogger.logNamedEvent(context, "downloadOneMedia", "download_img");
            File imgFile = new File(downloadItemModel.getImagePath(context));
            if (!imgFile.exists()) {
                DownloadManager.getInstance().download(downloadItemModel.imageUrl, imgFile.getAbsolutePath(), "0_" + position, true);
            }
            addListNum = addListNum2;
        } else if (downloadItemModel.getType() == 1) {
            int addListNum3 = addListNum + 1;
            AnalyticsLogger.logNamedEvent(context, "downloadOneMedia", "download_video");
            if (downloadCover) {
                addListNum3++;
                AnalyticsLogger.logNamedEvent(context, "downloadOneMedia", "download_video_cover");
                File imgFile2 = new File(downloadItemModel.getImagePath(context));
                if (!imgFile2.exists()) {
                    // Cover downloads pass false where main files pass true; image tags start with
                    // "0_" and video tags with "1_", followed by the list position.
                    DownloadManager.getInstance().download(downloadItemModel.imageUrl, imgFile2.getAbsolutePath(), "0_" + position, false);
                }
            }
            File videoFile = new File(downloadItemModel.getVideoPath(context));
            if (!videoFile.exists()) {
                DownloadManager.getInstance().download(downloadItemModel.videoUrl, videoFile.getAbsolutePath(), "1_" + position, true);
            }
            addListNum = addListNum3;
        } else if (downloadItemModel.getType() == 8) {
            for (StoryItem item : downloadItemModel.items) {
                if (item.isVideo()) {
                    addListNum++;
                    AnalyticsLogger.logNamedEvent(context, "downloadOneMedia", "download_video");
                    if (downloadCover) {
                        addListNum++;
                        AnalyticsLogger.logNamedEvent(context, "downloadOneMedia", "download_video_cover");
                        File imgFile3 = new File(item.resolveImagePath(context));
                        if (!imgFile3.exists()) {
                            DownloadManager.getInstance().download(item.getImageUrl(), imgFile3.getAbsolutePath(), "0_" + position, false);
                        }
                    }
                    File videoFile2 = new File(item.resolveVideoPath(context));
                    if (!videoFile2.exists()) {
                        DownloadManager.getInstance().download(item.getVideoUrl(), videoFile2.getAbsolutePath(), "1_" + position, true);
                    }
                } else {
                    addListNum++;
                    AnalyticsLogger.logNamedEvent(context, "downloadOneMedia", "download_img");
                    File imgFile4 = new File(item.resolveImagePath(context));
                    if (!imgFile4.exists()) {
                        DownloadManager.getInstance().download(item.getImageUrl(), imgFile4.getAbsolutePath(), "0_" + position, true);
                    }
                }
            }
        }
        PreferenceUtil.put(context, "SPFireBaseNum", "addListNum", Integer.valueOf(addListNum));
    }

    /**
     * Queues again each file of the record that is not on disk: the image, the video, or each
     * story item's file.
     */
    public static void enqueueMissingDownloads(Context context, CachedMedia cachedMediaModel) {
        // Tags use -1 where addToDownloadList passes a list position. A type-1 record is queued as
        // "1_-1" with its video URL, and a type-0 record as "0_-1" with its image URL. Types other
        // than 0, 1 and 8 queue nothing.
        DownloadItem item = buildFileInfo(context, cachedMediaModel);
        if (item.getType() == 8) {
            for (StoryItem storyItem : item.items) {
                String url = storyItem.isVideo() ? storyItem.getVideoUrl() : storyItem.getImageUrl();
                File file = new File(storyItem.isVideo() ? storyItem.resolveVideoPath(context) : storyItem.resolveImagePath(context));
                if (!file.exists()) {
                    DownloadManager.getInstance().download(url, file.getAbsolutePath(), (storyItem.isVideo() ? "1_" : "0_") + -1, true);
                }
            }
        } else if (item.getType() == 0 || item.getType() == 1) {
            File file = new File(item.getFilePath());
            if (!file.exists()) {
                DownloadManager.getInstance().download(item.getType() == 1 ? item.getVideoUrl() : item.getImageUrl(), file.getAbsolutePath(), item.getType() + "_" + -1, true);
            }
        }
    }

    /**
     * Calls release(activity) on seven singletons, in a fixed order, passing the same activity to
     * each.
     */
    public static void initManagers(Activity activity) {
        NativeAdLoader.getInstance().release(activity);
        BannerAdLoader.getInstance().release(activity);
        AdCardManager.getInstance().release(activity);
        RewardAdLoader.getInstance().release(activity);
        DialogHelper.getInstance().release(activity);
        InterstitialHelper.getInstance().release(activity);
        AdManager.getInstance().release(activity);
    }

    public static void rotateView(ImageView arrow, boolean reverse) {
        // The pivot is the view's centre in its own pixels, read at call time; before layout the
        // size is 0 and the pivot falls at the top-left corner.
        float cx = arrow.getWidth() / 2.0f;
        float cy = arrow.getHeight() / 2.0f;
        // Forward turns 0 to 180 degrees and reverse 180 to 360, each over 500 ms. fillAfter keeps
        // the end angle, so alternating calls flip the view back and forth.
        float fromDegrees = reverse ? 180.0f : 0.0f;
        float toDegrees = reverse ? 360.0f : 180.0f;
        RotateAnimation rotateAnim = new RotateAnimation(fromDegrees, toDegrees, cx, cy);
        rotateAnim.setDuration(500L);
        rotateAnim.setFillAfter(true);
        arrow.startAnimation(rotateAnim);
    }

    public static int getVideoDurationSeconds(String srcPath) {
        // prepare runs synchronously and blocks, so this belongs off the main thread, as
        // DurationTextLoader calls it. Milliseconds are truncated to whole seconds, so 90500 gives
        // 90. Any failure gives 0, and the player is released on every path.
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(srcPath);
            player.prepare();
            int duration = player.getDuration();
            return duration / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (player != null) {
                player.release();
            }
        }
    }

    public static String formatDuration(Integer durSec) {
        // Zero gives "", which callers treat as no duration to show.
        if (durSec.intValue() == 0) {
            return "";
        }
        // With hours, the result is HH:MM:SS, e.g. 3725 gives 1 h, (125 / 60) = 2 min and 5 s, so
        // "01:02:05". Without hours it is MM:SS, e.g. 75 gives "01:15". Under a minute it is
        // "00:SS", e.g. 9 gives "00:09". Hours of 10 or more are not padded, so 36000 gives
        // "10:00:00".
        int hours = durSec.intValue() / 3600;
        int remainingMinutes = (durSec.intValue() - (hours * 3600)) / 60;
        int remainingSeconds = (durSec.intValue() - (hours * 3600)) - (remainingMinutes * 60);
        String timeStr = "";
        if (hours != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(hours < 10 ? "0" + hours : Integer.valueOf(hours));
            sb.append(":");
            sb.append(remainingMinutes < 10 ? "0" + remainingMinutes : Integer.valueOf(remainingMinutes));
            sb.append(":");
            sb.append(remainingSeconds < 10 ? "0" + remainingSeconds : Integer.valueOf(remainingSeconds));
            timeStr = sb.toString();
        } else if (remainingMinutes != 0) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(remainingMinutes < 10 ? "0" + remainingMinutes : Integer.valueOf(remainingMinutes));
            sb2.append(":");
            sb2.append(remainingSeconds < 10 ? "0" + remainingSeconds : Integer.valueOf(remainingSeconds));
            timeStr = sb2.toString();
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("00:");
            sb3.append(remainingSeconds < 10 ? "0" + remainingSeconds : Integer.valueOf(remainingSeconds));
            timeStr = sb3.toString();
        }
        return timeStr;
    }
}
