/*
 * Binds download-history rows for a ListView from a list of DownloadItem that the activity owns.
 * Each getView call resets a recycled ViewHolder. It then picks a preview by item type and by
 * whether the file is on disk, and reads FileDownloader for transfers still in flight. Rows of
 * type 8 stand for several StoryItem files and are judged by how many are missing. Taps pass
 * through onItemClick, a permission check and performAction, which opens, pauses or restarts
 * downloads; markDone persists the pending state and posts RefreshEvent. onDownloadEvent redraws
 * only the visible row an event belongs to, and two AsyncTasks fill audio metadata and APK icons,
 * checking view tags so that recycled rows are never overwritten.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.liulishuo.filedownloader.FileDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.myview.MyImageView;
import velsatia.storydownloader.instastorysaver.myview.RoundProgressBar;
import velsatia.storydownloader.instastorysaver.myview.ShareDialog;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ApkIconLoader;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.DownloadManager;
import velsatia.storydownloader.instastorysaver.util.DurationTextLoader;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PendingDownloads;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;

/**
 * Holds no data of its own. items and selectedItems are the very lists the activity passed in, so
 * the activity's edits show after notifyDataSetChanged, and removals that deleteItem makes from
 * selectedItems are seen by the activity too.
 */
public class HistoryAdapter extends BaseAdapter {
    public interface OnActionListener {
        void onConfirm();
    }
    /**
     * Same object as context, kept with its own type so getView can read mode and the analytics
     * and permission calls get the activity.
     */
    NavHistoryActivity activity;
    Context context;
    /**
     * Rows ticked in selection mode. Membership is tested with contains, so DownloadItem equality
     * decides which checkboxes show as checked.
     */
    ArrayList<DownloadItem> selectedItems;
    /**
     * Used off the main thread by DrawableLoadTask to read icons out of APK files.
     */
    private PackageManager packageManager;
    /**
     * APK icons keyed by file path and held weakly, so the garbage collector may reclaim them; a
     * cleared reference makes getView start a new load.
     */
    private HashMap<String, WeakReference<Drawable>> drawableCache = new HashMap<>();
    /**
     * Audio title and album data keyed by file path. AudioInfoTask adds an entry only when the row
     * it started for still shows that path.
     */
    private HashMap<String, AudioInfo> audioInfoCache = new HashMap<>();
    /**
     * Backing rows. getCount treats null as empty, but getView, performAction and onDownloadEvent
     * index the list directly.
     */
    private ArrayList<DownloadItem> items;
    private LayoutInflater inflater;
    /**
     * Writes a media duration for a file path into a badge TextView.
     */
    private DurationTextLoader thumbHelper;
    OnActionListener listener;

    /**
     * Keeps both lists by reference, not as copies, and looks up the package manager and inflater
     * once instead of on every bind.
     */
    public HistoryAdapter(NavHistoryActivity activity, ArrayList<DownloadItem> datas, ArrayList<DownloadItem> selectedItems) {
        this.activity = activity;
        this.context = activity;
        this.packageManager = context.getPackageManager();
        this.items = datas;
        this.selectedItems = selectedItems;
        inflater = LayoutInflater.from(context);
        thumbHelper = new DurationTextLoader();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position comes from the ListView and must lie inside items.
        final DownloadItem item = items.get(position);
        Log.e("TOBIN", item.toString());
        final ViewHolder holder;
        // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a new row is
        // inflated, every view lookup is done once and stored in the holder, and the holder is
        // attached as the tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_history, parent, false);
            holder = new ViewHolder();
            holder.playLayout = convertView.findViewById(R.id.history_play_layout);
            holder.menuLayout = convertView.findViewById(R.id.history_menu_layout);
            holder.thumbLarge = convertView.findViewById(R.id.history_thumb_large);
            holder.thumbSmall = convertView.findViewById(R.id.history_thumb_small);
            holder.typeIcon = convertView.findViewById(R.id.history_type_icon);
            holder.progressBar = convertView.findViewById(R.id.history_progress);
            holder.percentText = convertView.findViewById(R.id.history_percent);
            holder.statusIcon = convertView.findViewById(R.id.history_status_icon);
            holder.stateIcon = convertView.findViewById(R.id.history_state_icon);
            holder.durationText = convertView.findViewById(R.id.history_duration);
            holder.titleText = convertView.findViewById(R.id.title);
            holder.sizeText = convertView.findViewById(R.id.history_size);
            holder.moreButton = convertView.findViewById(R.id.history_more);
            holder.checkBox = convertView.findViewById(R.id.history_check);
            holder.avatar = convertView.findViewById(R.id.history_avatar);
            holder.nameText = convertView.findViewById(R.id.history_name);
            holder.badgeText = convertView.findViewById(R.id.history_badge);
            // These holder listeners are made once per inflated row, while the click handlers on
            // the row below are rebuilt on every bind.
            holder.shareListener = new MenuClickListener();
            holder.repostListener = new MenuClickListener();
            holder.deleteListener = new MenuClickListener();
            holder.renameListener = new MenuClickListener();
            holder.detailListener = new MenuClickListener();
            convertView.setTag(holder);
        }

        // Both containers start hidden because a recycled view may still show either one from its
        // previous row.
        holder.menuLayout.setVisibility(View.GONE);
        holder.playLayout.setVisibility(View.GONE);
        // A row of type 1000 only hosts the AdCardManager view and returns before any media
        // binding. An exception while attaching the ad is logged, and the play layout is still
        // returned visible.
        if (item.getType() == 1000) {
            try {
                holder.playLayout.setVisibility(View.VISIBLE);
                if (AdCardManager.getInstance().hasAdView()) {
                    AdCardManager.getInstance().show(activity, holder.playLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        } else {
            holder.menuLayout.setVisibility(View.VISIBLE);
            // Fresh listeners capture this bind's position, holder and item, so a recycled row
            // never acts on the item it showed before.
            holder.menuLayout.setOnClickListener(new HistoryRowClickListener(this, position, holder, item));
            holder.menuLayout.setOnLongClickListener(new ItemLongClickListener(this));
        }
        // The caption is shown when it is non-empty, otherwise the title.
        if (TextUtils.isEmpty(item.getCaption())) {
            holder.titleText.setText(item.getTitle());
        } else {
            try {
                holder.titleText.setText(item.getCaption());
            } catch (Exception e) {
                e.printStackTrace();
                holder.titleText.setText(item.getCaption());
            } catch (Error e) {
                e.printStackTrace();
                holder.titleText.setText(item.getCaption());
            }
        }
        holder.nameText.setText(item.getUserName());
        // default_avatar shows while loading and on error. dontAnimate drops Glide's transition so
        // the avatar appears at once.
        Glide.with(context).load(item.getAvatarUrl()).dontAnimate().error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(holder.avatar);
        // Every optional overlay is hidden here. The branches below turn on only what their case
        // needs, so nothing from a recycled row's earlier state stays on screen.
        holder.thumbSmall.setVisibility(View.GONE);
        holder.typeIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.percentText.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.GONE);
        holder.stateIcon.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.GONE);
        holder.badgeText.setVisibility(View.GONE);
        // Grouped stories in one row.
        if (item.getType() == 8) {
            // Prefers a thumbnail saved on disk, whose path MediaShareUtils builds from the image
            // URL and suffix, and loads the remote URL when no such file exists.
            File thumbFile = new File(MediaShareUtils.getImagePath(context, item.getImageUrl(), "", item.getSuffix()));
            if (thumbFile.exists()) {
                Glide.with(context).load(thumbFile).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
            } else {
                Glide.with(context).load(item.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
            }
            // leftCount is the number of story files not yet on disk. For three stories with one
            // saved it is 2, and the text further down reads 1/3.
            int leftCount = countMissingFiles(item);
            if (leftCount == 0) {
                // Downloaded successfully, remove from download list.
                if (PreferenceUtil.contains(context, "download_list", item.getKey())) {
                    PreferenceUtil.remove(context, "download_list", item.getKey());
                }
                // A complete group shows the done icon in place of progress.
                holder.stateIcon.setImageResource(R.drawable.ic_state_done);
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                // In state 1 the row shows saved/total counts plus the live progress of one
                // missing story. Any other state shows the download icon and clears the state
                // icon.
                if (item.getState() == 1) {
                    holder.durationText.setVisibility(View.VISIBLE);
                    holder.durationText.setText((item.items.size() - leftCount) + "/" + item.items.size());
                    String url = "";
                    String savingPath = "";
                    // The loop leaves url and savingPath on the first story whose file is absent.
                    // leftCount is above zero here, so such a story exists.
                    for (StoryItem info : item.items) {
                        if (info.isVideo()) {
                            url = info.getVideoUrl();
                            savingPath = info.resolveVideoPath(context);
                        } else {
                            url = info.getImageUrl();
                            savingPath = info.resolveImagePath(context);
                        }
                        if (!new File(savingPath).exists()) {
                            // Stop at the first missing file; url and path point to it.
                            break;
                        }
                    }
                    // FileUtils.computeId pairs the URL with the save path into the id that
                    // getTotal and getSoFar read byte counts for. Speed is passed as 0 because no
                    // rate is known at bind time.
                    int id = FileUtils.computeId(url, savingPath);
                    byte status = FileDownloader.getImpl().getStatus(url, savingPath);
                    long total = FileDownloader.getImpl().getTotal(id);
                    long downloaded = FileDownloader.getImpl().getSoFar(id);
                    updateProgress(holder, status, downloaded, total, 0);
                } else {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_download);
                    holder.stateIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Single-file rows branch on whether the saved file exists. A present file gets a
            // local preview; an absent one gets a remote or placeholder preview plus its download
            // state.
            File destFile = new File(item.getFilePath());
            if (destFile.exists()) {
                // Remove from pending downloads.
                if (PreferenceUtil.contains(context, "download_list", item.getKey())) {
                    PreferenceUtil.remove(context, "download_list", item.getKey());
                }
                // The type picks the preview. 0 and 3 load the file itself, 1 and 2 add a play
                // icon and duration, 4 reads audio metadata, 5 extracts the APK icon, and 6, 7 and
                // 100 show a fixed type icon over a placeholder.
                switch (item.getType()) {
                    case 0:
                    case 3: {
                        holder.stateIcon.setVisibility(View.GONE);
                        Glide.with(context).load(item.getFilePath()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                    }
                        break;
                    case 1:
                    case 2: {
                        thumbHelper.showDuration(holder.badgeText, item.getFilePath());
                        holder.stateIcon.setVisibility(View.VISIBLE);
                        holder.stateIcon.setImageResource(R.drawable.ic_play);

                        thumbHelper.showDuration(holder.badgeText, item.getFilePath());
                        // Type 1 uses the separately saved thumbnail image when it exists. Type 2,
                        // and type 1 without that image, let Glide load the media file path
                        // directly.
                        if (item.getType() == 1) {
                            File thumbFile = new File(MediaShareUtils.getImagePath(context, item.getImageUrl(), "", item.getSuffix()));
                            if (thumbFile.exists()) {
                                Glide.with(context).load(thumbFile).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                            } else {
                                Glide.with(context).load(item.getFilePath()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                            }
                        } else {
                            Glide.with(context).load(item.getFilePath()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                        }
                    }
                        break;
                    case 4: {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.ic_type_audio);
                        // A cache hit binds the title and the album art at once. A miss shows the
                        // item title and a placeholder, then starts AudioInfoTask.
                        AudioInfo audioInfo = audioInfoCache.get(item.getFilePath());
                        if (audioInfo == null) {
                            holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                            holder.titleText.setText(item.getTitle());
                            // The tag records which path this title view now shows, so the task
                            // can drop its result if the row is rebound before it finishes.
                            holder.titleText.setTag(item.getFilePath());
                            new AudioInfoTask(holder.thumbLarge, holder.titleText, item.getFilePath()).execute();
                        } else {
                            if (TextUtils.isEmpty(audioInfo.getTitle())) {
                                holder.titleText.setText(item.getTitle());
                            } else {
                                holder.titleText.setText(audioInfo.getTitle());
                            }
                            // An empty cached title falls back to the item title; the art still
                            // loads from the cached entry.
                            Glide.with(context).load(audioInfo.getArtUri()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                        }
                    }
                        break;
                    case 5: {
                        // Reads through the weak reference. A missing entry and a collected
                        // drawable both lead to a new load.
                        WeakReference weakRef = drawableCache.get(item.getFilePath());
                        Drawable drawable = null;
                        if (weakRef != null) {
                            drawable = (Drawable) weakRef.get();
                        }
                        if (drawable == null) {
                            holder.thumbSmall.setVisibility(View.VISIBLE);
                            holder.thumbSmall.setImageResource(R.drawable.ic_type_apk);
                            holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                            // Tagging the small thumbnail with the path lets DrawableLoadTask
                            // check that the row still shows this file before it writes.
                            holder.thumbSmall.setTag(item.getFilePath());
                            new DrawableLoadTask(holder.thumbLarge, holder.thumbSmall, item.getFilePath()).execute();
                        } else {
                            // The cached icon is drawn small over the APK background, the same
                            // layout DrawableLoadTask produces.
                            holder.thumbLarge.setImageResource(R.drawable.thumb_apk_bg);
                            holder.thumbSmall.setVisibility(View.VISIBLE);
                            holder.thumbSmall.setImageDrawable(drawable);
                        }
                    }
                        break;
                    case 6: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_file);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                        break;
                    case 7: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_text);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                        break;
                    case 100: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_other);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                        break;
                }
            } else {
                // With no file on disk the preview comes from elsewhere: the image URL for type 0,
                // the saved thumbnail or the URL for type 1, a temp-file path from FileUtils for
                // type 2, the key for type 3, and fixed type icons for the rest.
                switch (item.getType()) {
                    case 0: {
                        Glide.with(context).load(item.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                        holder.stateIcon.setVisibility(View.GONE);
                    }
                        break;
                    case 1: {
                        File thumbFile = new File(MediaShareUtils.getImagePath(context, item.getImageUrl(), "", item.getSuffix()));
                        if (thumbFile.exists()) {
                            Glide.with(context).load(thumbFile).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                        } else {
                            Glide.with(context).load(item.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                        }
                        // The play icon and duration for type 1 appear only when state is not 1.
                        // In state 1 the progress block below controls the overlay.
                        if (item.getState() != 1) {
                            thumbHelper.showDuration(holder.badgeText, item.getFilePath());
                            holder.stateIcon.setVisibility(View.VISIBLE);
                            holder.stateIcon.setImageResource(R.drawable.ic_play);

                        }
                    }
                    break;
                    case 2: {
                        // The preview path comes from FileUtils.getTempFilePath applied to the
                        // target path; the placeholder covers a missing file.
                        File thumbFile = new File(FileUtils.getTempFilePath(item.getFilePath()));
                        Glide.with(context).load(thumbFile).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                        if (item.getState() != 1) {
                            holder.typeIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setImageResource(R.drawable.ic_type_video);
                        }
                    }
                    break;

                    case 3: {
                        // For type 3 the key itself is handed to Glide as the load source.
                        Glide.with(context).load(item.getKey()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(holder.thumbLarge);
                    }
                    break;

                    case 4: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_audio);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                    break;
                    case 5: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_apk);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                    break;
                    case 6: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_file);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                    break;
                    case 7: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_text);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                    break;
                    case 100: {
                        holder.thumbSmall.setVisibility(View.VISIBLE);
                        holder.thumbSmall.setImageResource(R.drawable.ic_type_other);
                        holder.thumbLarge.setImageResource(R.drawable.thumb_placeholder);
                    }
                    break;
                }
                // State 1 means a transfer is tracked. Its status and byte counts are read using
                // the URL from MediaUtils.getPathForType and the file path, the same pair
                // performAction uses to pause or restart it.
                if (item.getState() == 1) {
                    int computeId = FileUtils.computeId(MediaUtils.getPathForType(item), item.getFilePath());
                    byte computeStatus = FileDownloader.getImpl().getStatus(MediaUtils.getPathForType(item), item.getFilePath());
                    long downloaded = FileDownloader.getImpl().getSoFar(computeId);
                    long total = FileDownloader.getImpl().getTotal(computeId);
                    updateProgress(holder, computeStatus, downloaded, total, 0);
                } else {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.ic_download);
                    holder.stateIcon.setVisibility(View.GONE);
                    // Type 1 may have shown a duration badge above. It is hidden again because
                    // this row now shows the download icon instead.
                    if (item.getType() == 1) {
                        holder.badgeText.setVisibility(View.GONE);
                    }
                }
            }
        }
        // mode 0 is the normal list with the more button. Any other mode swaps it for a checkbox
        // whose state is set again on every bind, so recycled rows do not keep stale ticks.
        if (activity.mode == 0) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.moreButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (selectedItems.contains(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        // Both listeners are rebuilt on each bind so that they act on the current item.
        holder.moreButton.setOnClickListener(new MoreClickListener(this, holder, item));
        holder.checkBox.setOnClickListener(new CheckClickListener(this, item));
        return convertView;
    }

    // Entry point for the row listeners to open the item menu.
    static void showMenuFor(HistoryAdapter adapter, View anchor, DownloadItem item) {
        adapter.showMenu(anchor, item);
    }

    /**
     * Runs the tap action for a row: open a finished file, or pause or restart its download. A
     * position outside items is ignored.
     */
    private void performAction(int position) {
        if (position >= 0 && position < items.size()) {
            final DownloadItem item = items.get(position);
            if (item.getType() == 8) {
                // A group with every file saved opens directly. Otherwise markDone runs first, and
                // then all missing files are driven together in the same direction.
                int leftCount = countMissingFiles(item);
                if (leftCount != 0) {
                    markDone(item);

                    // Missing files are restarted if any of them is idle, paused or failed; otherwise they are paused.
                    boolean hasPaused = false;
                    // First pass over the stories: it looks for a missing file whose status is 0,
                    // -2 or -1. The first such file sets hasPaused and ends the scan.
                    for (StoryItem info : item.items) {
                        byte status;
                        File file;
                        if (info.isVideo()) {
                            file = new File(info.resolveVideoPath(context));
                            status = FileDownloader.getImpl().getStatus(info.getVideoUrl(), file.getAbsolutePath());
                        } else {
                            file = new File(info.resolveImagePath(context));
                            status = FileDownloader.getImpl().getStatus(info.getImageUrl(), file.getAbsolutePath());
                        }
                        if (!file.exists() && (status == 0 || status == -2 || status == -1)) {
                            hasPaused = true;
                            break;
                        }

                    }
                    // Second pass over the stories: saved files are skipped, and each missing one
                    // is either handed to DownloadManager or paused by its computed id. With two
                    // missing files of status -2 and 3, hasPaused is true and both go to download,
                    // including the one at status 3.
                    for (StoryItem info : item.items) {
                        if (info.isVideo()) {
                            File file = new File(info.resolveVideoPath(context));
                            if (file.exists()) {
                                continue;
                            } else {
                                if (hasPaused) {
                                    // The third argument is a type string: "1" for video stories
                                    // and "0" for image stories. Single rows pass their own type
                                    // number as a string.
                                    DownloadManager.getInstance().download(info.getVideoUrl(), info.resolveVideoPath(context), "1", true);
                                } else {
                                    // Pausing uses the same URL and path pair to compute the id
                                    // that getView reads progress from.
                                    FileDownloader.getImpl().pause(FileUtils.computeId(info.getVideoUrl(), info.resolveVideoPath(context)));
                                }
                            }
                        } else {
                            File file = new File(info.resolveImagePath(context));
                            if (file.exists()) {
                                continue;
                            } else {
                                if (hasPaused) {
                                    DownloadManager.getInstance().download(info.getImageUrl(), info.resolveImagePath(context), "0", true);
                                } else {
                                    FileDownloader.getImpl().pause(FileUtils.computeId(info.getImageUrl(), info.resolveImagePath(context)));
                                }
                            }
                        }
                    }
                } else {
                    // All story files are present, so the group opens like a finished single file.
                    MediaUtils.openMediaFile(context, item);
                }
            } else {
                // A single row opens its file if it exists. Otherwise the FileDownloader status
                // for the type URL and the path decides between pausing and restarting.
                File file = new File(item.getFilePath());
                if (file.exists()) {
                    MediaUtils.openMediaFile(context, item);
                } else {
                    byte status = FileDownloader.getImpl().getStatus(MediaUtils.getPathForType(item), item.getFilePath());
                    int i = 0;
                    // Statuses 1, 2, 3, 5 and 6 pause the transfer and refresh the list. -2, -1,
                    // 0, 10 and 11 restart it or drop the record. Any other status does nothing.
                    switch (status) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            i = FileUtils.computeId(MediaUtils.getPathForType(item), item.getFilePath());
                            FileDownloader.getImpl().pause(i);
                            notifyDataSetChanged();
                            return;
                        case -2:
                        case -1:
                        case 0:
                        case 10:
                        case 11:
                            // A row of type 0, 1 or 8 with an empty image URL has no source to
                            // fetch from, so its record is deleted through MediaUtils.deleteMedia
                            // instead of restarted.
                            if (TextUtils.isEmpty(item.getImageUrl()) && (item.getType() == 0 || item.getType() == 1 || item.getType() == 8)) {
                                MediaUtils.deleteMedia(context, item);
                            } else {
                                // markDone sets state 1 and persists it before the download call,
                                // so the next bind of this row shows the progress block.
                                markDone(item);
                                DownloadManager.getInstance().download(MediaUtils.getPathForType(item), item.getFilePath(), "" + item.getType(), true);
                                notifyDataSetChanged();
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    // Entry point for the row listeners to run the item action.
    static void performActionAt(HistoryAdapter adapter, int position) {
        adapter.performAction(position);
    }

    /**
     * Builds and shows the bottom sheet of actions for one row. An entry is hidden when its
     * precondition fails, and every shown entry shares one MoreMenuClickListener that holds the
     * item and the dialog.
     */
    private void showMenu(View anchor, final DownloadItem item) {
        boolean isVideo = false;
        File file;
        BottomSheetDialog dialog = new BottomSheetDialog(anchor.getContext());
        View contentView;
        // The nightMode flag in the story_saver_config preference chooses between the two layouts;
        // it is read as false when unset.
        if ((Boolean) PreferenceUtil.get(context, "story_saver_config", "nightMode", Boolean.valueOf(false))) {
            contentView = View.inflate(anchor.getContext(), R.layout.dialog_history_more_night, null);
        } else {
            contentView = View.inflate(anchor.getContext(), R.layout.dialog_history_more, null);
        }

        MoreMenuClickListener menuClickListener = new MoreMenuClickListener(this, item, dialog);
        // Grouped rows judge file existence by their first story only, so item.items must not be
        // empty here.
        if (item.getType() == 8) {
            StoryItem info = item.items.get(0);
            if (info.isVideo()) {
                isVideo = true;
            }
            if (isVideo) {
                file = new File(info.resolveVideoPath(context));
            } else {
                file = new File(info.resolveImagePath(context));
            }
        } else {
            // Single rows check the saved file path itself.
            file = new File(item.getFilePath());
        }
        // View R.id.tv_share is offered only when the file exists, and is the one MenuClickListener
        // treats as share.
        if (file.exists()) {
            contentView.findViewById(R.id.tv_share).setOnClickListener(menuClickListener);
        } else {
            contentView.findViewById(R.id.tv_share).setVisibility(View.GONE);
        }
        // Copy tags appears only when ClickLimiter.cleanTitle returns non-empty text for the
        // caption. Copy all needs only a non-empty caption.
        if (TextUtils.isEmpty(ClickLimiter.getInstance().cleanTitle(item.getCaption()))) {
            contentView.findViewById(R.id.tv_copy_tags).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_copy_tags).setOnClickListener(menuClickListener);
        }
        if (TextUtils.isEmpty(item.getCaption())) {
            contentView.findViewById(R.id.tv_copy_all).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_copy_all).setOnClickListener(menuClickListener);
        }
        // View R.id.tv_repost needs the file on disk and a type of 0, 1, 2, 3 or 8.
        if (file.exists()) {
            if (!(item.getType() == 1 ||
                    item.getType() == 0 ||
                    item.getType() == 2 ||
                    item.getType() == 3 ||
                    item.getType() == 8)) {
                // Other types, such as the audio, APK and file types, cannot be reposted, even
                // when their file exists.
                contentView.findViewById(R.id.tv_repost).setVisibility(View.GONE);
            } else {
                contentView.findViewById(R.id.tv_repost).setOnClickListener(menuClickListener);
            }
        } else {
            contentView.findViewById(R.id.tv_repost).setVisibility(View.GONE);
        }
        // Delete is offered whether or not the file exists.
        contentView.findViewById(R.id.tv_delete).setOnClickListener(menuClickListener);
        dialog.setContentView(contentView);
        // The content view gets a parent only after setContentView, because it was inflated with
        // no root; so the behavior and layout params are read after that call.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // The content is measured without size limits, and its natural height becomes the peek
        // height. The sheet therefore opens tall enough to show every visible entry at once.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        // The new gravity is set on the parent's CoordinatorLayout params and written back with
        // setLayoutParams so that it takes effect.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = 49;
        parent.setLayoutParams(params);
        dialog.show();
    }

    /**
     * Puts the item in state 1 and refreshes the list. It then looks up the stored history record
     * with the same date and flags it with setBackInt1(1), adds it to PendingDownloads, saves it
     * through DbManager and posts RefreshEvent. Only the first record for that date is changed; a
     * null or empty lookup saves nothing.
     */
    private void markDone(DownloadItem item) {
        if (item.getState() != 1) {
            item.setState(1);
        }
        notifyDataSetChanged();
        List resultList = HistoryDao.getInstance().listByDate(context, item.getDate());
        CachedMedia media;
        if (resultList != null && resultList.size() > 0) {
            media = (CachedMedia) resultList.get(0);
            if (media != null) {
                media.setBackInt1(1);
                PendingDownloads.getInstance().addPending(context, media);
                DbManager.getInstance().updateRecord(context, media);
                EventBus.getDefault().post(new RefreshEvent());
            }
        }
    }

    /**
     * Applies one download event without rebinding every row. It finds the row that owns
     * event.path, updates its state when the status is -3, and redraws only that row's progress if
     * the row is on screen.
     */
    public void onDownloadEvent(DownloadEvent event, ListView mListView) {
        // Status -3 first triggers a full refresh, so the finished row rebinds against the disk
        // even when it is off screen.
        if (event.state == -3) {
            notifyDataSetChanged();
        }
        String path = event.path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The visible range is read before the search and used afterwards to map the adapter
        // position to a child view.
        int firstPos = mListView.getFirstVisiblePosition();
        int lastPos = mListView.getLastVisiblePosition();
        int position = -1;
        // A grouped row matches when any story's resolved path equals the event path; a single row
        // matches on getFilePath.
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            if (item.getType() == 8) {
                for (StoryItem info : item.items) {
                    if (path.equals(info.isVideo() ? info.resolveVideoPath(context) : info.resolveImagePath(context))) {
                        position = i;
                        break;
                    }
                }
            } else {
                if (item.getFilePath().equals(path)) {
                    // A single row at status -3 moves to state 2 at once and leaves the loop
                    // straight away.
                    if (event.state == -3) {
                        item.setState(2);
                    }
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                // A group moves to state 2 only when countMissingFiles reaches 0. A group of three
                // therefore keeps its state while its first and second files finish.
                if (event.state == -3 && countMissingFiles(item) == 0) {
                    item.setState(2);
                }
                break;
            }
        }
        // position stays -1 when no row matched, which lies below any first visible position, so
        // nothing is drawn. Otherwise the child index is the position minus the first visible one:
        // position 12 with 10 first visible is child 2.
        if (position >= firstPos && position <= lastPos) {
            View view = mListView.getChildAt(position - firstPos);
            // The holder is the tag that getView set on the row view; a row without a holder is
            // skipped.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                return;
            }
            updateProgress(holder, event.state, event.soFar, event.total, event.speed);
        }
    }

    // Shows the download state icon or the progress of one row.
    private void updateProgress(ViewHolder holder, byte status, long downloadedBytes, long totalBytes, int speed) {
        // Starts from the icon state with percent and bar hidden. Only statuses 3 and 4 replace
        // the icon with the bar, percent and speed.
        holder.typeIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.percentText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        switch (status) {
            // -4 leaves whatever icon image the row already had.
            case -4:
                break;
            // -3 rebinds the whole list so getView can show the finished file and clear this
            // overlay.
            case -3:
                notifyDataSetChanged();
                break;
            case -2:
            case 0:
                holder.statusIcon.setImageResource(R.drawable.ic_download);
                break;
            case -1:
                holder.statusIcon.setImageResource(R.drawable.ic_status_error);
                break;
            case 1:
            case 2:
            case 5:
            case 6:
                holder.statusIcon.setImageResource(R.drawable.ic_status_waiting);
                break;
            case 3:
            case 4:
                int percent;
                // A zero or unknown size shows 0%. Otherwise the percent is truncated: 512 of 2048
                // bytes gives 25, and 999 of 1000 gives 99.
                if (totalBytes <= 0 || downloadedBytes <= 0) {
                    percent = 0;
                } else {
                    percent = (int) ((((double) downloadedBytes) * 100d) / (double) totalBytes);
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                // The round bar and the text both take the same truncated percent.
                holder.progressBar.setProgress(percent);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.percentText.setText(percent + "%");
                holder.sizeText.setVisibility(View.VISIBLE);
                // The speed is formatted as a file size followed by /S. Calls made during binding
                // pass 0.
                holder.sizeText.setText(Formatter.formatFileSize(context, speed) + "/S");
                holder.statusIcon.setVisibility(View.GONE);
                break;
            default:
                holder.statusIcon.setImageResource(R.drawable.ic_download);

        }
    }

    /**
     * Nothing happens on a too fast tap. If the permission check does not pass
     * now, the position goes to PermissionCallback instead of being acted on here.
     */
    public void onItemClick(int position) {
        if (!ClickLimiter.getInstance().isFastClick()) {
            if (activity != null && PermissionHelper.requestPermission(activity, new PermissionCallback(this, position))) {
                performAction(position);
            }
        }
    }

    /**
     * Deletes the item's media, removes its key from the download_list preference and posts
     * OptionsHolder(false) on EventBus. When unchecked is true it also takes the item out of the
     * shared selection list.
     */
    public void deleteItem(DownloadItem item, boolean unchecked) {
        AnalyticsLogger.logNamedEvent(activity, "deleteFile", "delete_one");
        MediaUtils.deleteMedia(context, item);
        PreferenceUtil.remove(context, "download_list", item.getKey());
        EventBus.getDefault().post(new OptionsHolder(false));
        if (unchecked) {
            selectedItems.remove(item);
        }
    }

    /**
     * Counts story files missing from disk, using each story's video or image path. An empty group
     * returns 0 and so counts as complete everywhere this is used.
     */
    private int countMissingFiles(DownloadItem item) {
        int count = 0;
        for (StoryItem info : item.items) {
            String path;
            if (info.isVideo()) {
                path = info.resolveVideoPath(context);
            } else {
                path = info.resolveImagePath(context);
            }
            if (!new File(path).exists()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces any listener set earlier; only one is kept.
     */
    public void setListener(OnActionListener l) {
        listener = l;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's views. getView stores it as the row's tag, and onDownloadEvent reads it back
     * to update progress in place.
     */
    class ViewHolder {
        LinearLayout menuLayout;
        LinearLayout playLayout;
        MyImageView thumbLarge;
        MyImageView thumbSmall;
        ImageView typeIcon;
        RoundProgressBar progressBar;
        TextView percentText;// Here it's used for displaying progress percent.
        ImageView statusIcon;
        ImageView stateIcon;
        TextView durationText;    // It's also used to show number of story items are downloading/downloaded.
        TextView titleText;
        TextView sizeText;
        ImageView moreButton;
        AppCompatCheckBox checkBox;
        CircleImageView avatar;
        TextView nameText;
        TextView badgeText;
        MenuClickListener shareListener;
        MenuClickListener repostListener;
        MenuClickListener deleteListener;
        MenuClickListener renameListener;
        MenuClickListener detailListener;

        private ViewHolder() {
        }
    }

    /**
     * onClick uses both the dialog and the item fields, so both must be set before a click
     * arrives.
     */
    private class MenuClickListener implements View.OnClickListener {
        private ShareDialog dialog;
        private DownloadItem item;

        public MenuClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Only a click on view R.id.tv_share shares; any click dismisses the dialog.
            if (v.getId() == R.id.tv_share) {
                AnalyticsLogger.logNamedEvent(activity, "shareAndRepost", "history_share");
                MediaShareUtils.shareHistoryItem(context, item);
            }
            dialog.dismiss();
        }
    }

    /**
     * Looks up the title and album id for an audio file in MediaStore off the main thread, then
     * binds them only if the row still shows that file.
     */
    private class AudioInfoTask extends AsyncTask<String, Void, AudioInfo> {
        private ImageView thumb;
        private TextView titleView;
        private String path;

        public AudioInfoTask(ImageView thumb, TextView titleView, String path) {
            this.thumb = thumb;
            this.titleView = titleView;
            this.path = path;
        }

        @Override
        protected AudioInfo doInBackground(String... params) {
            // Matches the MediaStore row whose _data column equals the path. With no match or on
            // any error the AudioInfo comes back empty rather than null, so onPostExecute never
            // receives null.
            Cursor cursor = null;
            AudioInfo info = new AudioInfo();
            String[] projection = new String[]{"title", "album_id"};
            try {
                cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_data= ?", new String[]{path}, null);
                if (cursor != null && cursor.moveToNext()) {
                    info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    info.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally whatever the query did; an error while closing
                // is only logged.
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return info;
        }

        @Override
        protected void onPostExecute(AudioInfo audioInfo) {
            // The tag check rejects a result for a row that has since been rebound to another
            // path; an empty title keeps the text already shown.
            if (activity != null && context != null && !TextUtils.isEmpty(path) && titleView.getTag() != null) {
                if (titleView.getTag().toString().equals(path)) {
                    if (!TextUtils.isEmpty(audioInfo.getTitle())) {
                        titleView.setText(audioInfo.getTitle());
                    }
                    try {
                        Glide.with(context).load(audioInfo.getArtUri()).apply(new RequestOptions().placeholder(R.drawable.thumb_placeholder).error(R.drawable.thumb_placeholder)).into(thumb);
                        // The cache entry is written only after the Glide call returns. If that
                        // call throws, the path stays uncached and the next bind tries again.
                        audioInfoCache.put(path, audioInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Extracts an APK's icon through ApkIconLoader off the main thread and shows it over the APK
     * background if the row still shows that path.
     */
    private class DrawableLoadTask extends AsyncTask<String, Void, Drawable> {
        private ImageView badge;
        private String path;
        private ImageView thumb;

        public DrawableLoadTask(ImageView thumb, ImageView badge, String path) {
            this.thumb = thumb;
            this.badge = badge;
            this.path = path;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // Runs on the worker thread, using the package manager the constructor fetched.
            return ApkIconLoader.loadApkIcon(context, packageManager, path);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // A null icon changes nothing and is not cached, so the next bind of that row tries
            // again.
            if (drawable != null && !TextUtils.isEmpty(path) && badge.getTag() != null) {
                if (badge.getTag().toString().equals(path)) {
                    // Stored weakly, matching how getView reads drawableCache.
                    drawableCache.put(path, new WeakReference<>(drawable));
                    thumb.setImageResource(R.drawable.thumb_apk_bg);
                    badge.setVisibility(View.VISIBLE);
                    badge.setImageDrawable(drawable);
                }
            }
        }
    }
}
