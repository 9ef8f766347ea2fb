/*
 * Prepares media items and records them for download. Each constructor runs prepareMedia, which
 * sets the save directory and a generated file name, or for multi-item posts rebuilds the child
 * list and its JSON, and then addToDownloadList, which saves the record, notes the id and a
 * running count in preferences, posts an event and hands the item to MediaUtils. The list
 * constructor prepares every item on the calling thread and leaves the adding to an
 * InsertListThread. Constructors given no type pass -2.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;

import unnamed.DbManager;
import unnamed.DownloadItem2;
import unnamed.OptionsHolder;
import unnamed.PreferenceUtil;
import unnamed.StoryItem;
import unnamed.StorySaverConfig;

public class DownloadMediaInserter {

    public DownloadMediaInserter(Context context, DownloadItem2 downloadItem)
    {
        AnalyticsLogger.logNamedEvent(context, "downloadMedia","准备插入数据库并去下载_" + -2);
        prepareMedia(context, downloadItem, -2);
        addToDownloadList(context, downloadItem, -2);
    }

    public DownloadMediaInserter(Context context, DownloadItem2 downloadItem, int type)
    {
        AnalyticsLogger.logNamedEvent(context, "downloadMedia","准备插入数据库并去下载_" + type);
        prepareMedia(context, downloadItem, type);
        addToDownloadList(context, downloadItem, type);
    }

    public DownloadMediaInserter(Context context, List<DownloadItem2> downloadItem)
    {
        AnalyticsLogger.logNamedEvent(context, "downloadMedia","准备插入数据库并去下载_" + -2);
        for(DownloadItem2 item: downloadItem) {
            prepareMedia(context, item, -2);
        }
        new InsertListThread(this, "INSERT—LIST-DATA", downloadItem, context).start();
    }

    private synchronized  void prepareMedia(Context context, DownloadItem2 downloadItem, int type)
    {
        // With a null context the item stays unprepared; the constructors still go on to add it.
        if(context == null) return;

        // Type 0 is an image, 1 a video and 8 multiple items
        if(downloadItem.getType() == 8)
        {
            try {
                // Cleared first so a repeated call does not duplicate the children.
                downloadItem.items.clear();
                // For multi-item posts videoUrl holds a JSON array with one object per child.
                JSONArray jsonArray = new JSONArray(downloadItem.videoUrl);
                JSONArray finaData = new JSONArray();
                for(int i = 0; i < jsonArray.length(); i ++)
                {
                    StoryItem item = new StoryItem();
                    item.readJson(jsonArray.getJSONObject(i));
                    item.setFilePath(CrashLogStorage.getSaveDir(context, false) + "/");
                    item.setFileName(MediaShareUtils.generateFileName(context, downloadItem.username, item.isVideo()));
                    finaData.put(item.toJson());
                    downloadItem.items.add(item);
                }
                // videoUrl is rewritten so each child carries its path and generated name. On a
                // parse error, items may be partly filled and videoUrl is left unchanged.
                downloadItem.videoUrl = finaData.toString();
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // Every type gets the same save directory, with a trailing slash.
        downloadItem.savePath = CrashLogStorage.getSaveDir(context, false) + "/";
        if(downloadItem.getType() == 1) {
            downloadItem.fileName = MediaShareUtils.generateFileName(context, downloadItem.username, true);
        }
        else if(downloadItem.getType() == 0) {
            downloadItem.fileName = MediaShareUtils.generateFileName(context, downloadItem.username, false);
        }
        else
        {
            // Any type other than 0 and 1 gets an empty name, including 8, whose children were
            // named above.
            downloadItem.fileName = "";
        }

        // Types outside 0, 1 and 8 log no extra event.
        switch (downloadItem.getType())
        {
            case 0:
            {
                AnalyticsLogger.logNamedEvent(context, "downloadMedia","准备插入数据库并去下载_" + "INSTAGET_IMAGE_" + type);
                break;
            }
            case 1:
            {
                AnalyticsLogger.logNamedEvent(context, "downloadMedia","准备插入数据库并去下载_" + "INSTAGET_VIDEO_" + type);
                break;
            }
            case 8:
            {
                AnalyticsLogger.logNamedEvent(context, "downloadMedia","准备插入数据库并去下载_" + "INSTAGET_MULTIPLE_" + type);
                break;
            }
        }
    }

    public void addToDownloadList(Context context, DownloadItem2 downloadItem, int type)
    {
        AnalyticsLogger.logNamedEvent(context, "downloadMedia","add_download_list_" + type);
        Log.e("DEBUG", "" + downloadItem.toString());
        DbManager.getInstance().saveRecord(context, downloadItem);
        PreferenceUtil.put(context, "download_list", downloadItem.id, downloadItem.id);
        // The (int) cast unboxes an Integer; e.g. a stored 4 is written back as 5.
        int count = (int) PreferenceUtil.get(context, "download_count", "download_count", 0);
        PreferenceUtil.put(context, "download_count", "download_count", ++count);
        AnalyticsLogger.logNamedEvent(context,"下载统计","下载数量");
        AnalyticsLogger.logNamedEvent(context,"下载统计","下载数量_" + type);
        // Posts an OptionsHolder event to subscribers of the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new OptionsHolder());
        // The video-cover setting from StorySaverConfig and the type travel with the item.
        MediaUtils.addToDownloadList(context, downloadItem, StorySaverConfig.getInstance(context).isDownloadVideoCover(), type);
    }
}
