/*
 * Click handler that reposts a saved history item through MediaShareUtils.shareToInstagram and
 * then records a "repost" analytics event. The host context comes from the pager adapter's host
 * activity, and the pager decides which item of a multi-item post is shared.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import java.io.File;

import velsatia.storydownloader.instastorysaver.myview.MyViewPager;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

import unnamed.DownloadItem;
import unnamed.StoryItem;

class HistoryRepostClickListener implements View.OnClickListener {

  final StoryListExternalActivity.PreviewPagerAdapter holder;

  final DownloadItem post;

  final MyViewPager viewPager;

  HistoryRepostClickListener(StoryListExternalActivity.PreviewPagerAdapter holder, DownloadItem post, MyViewPager viewPager) {
    this.holder = holder;
    this.post = post;
    this.viewPager = viewPager;
  }

  @Override public void onClick(View v) {
    File toShare;
    // Media type 8 shares the story item on the pager's current page. Videos use resolveVideoPath
    // and other items resolveImagePath. Both results are turned into an absolute path.
    if (post.getType() == 8) {
      // The pager's current page index must be a valid index into post.items, or get throws before
      // anything is shared.
      StoryItem item = post.items.get(viewPager.getCurrentItem());
      String path;
      if (item.isVideo()) {
        path = item.resolveVideoPath(holder.host.mContext);
      } else {
        path = item.resolveImagePath(holder.host.mContext);
      }
      toShare = new File(path);
      MediaShareUtils.shareToInstagram(holder.host.mContext, toShare.getAbsolutePath(),
          item.isVideo(), post.getCaption());
    } else {
      // Other types share the item's stored file path directly, and the third argument is true
      // only when the type is 1 or 2.
      MediaShareUtils.shareToInstagram(holder.host.mContext, post.getFilePath(),
          post.getType() == 1
              || post.getType() == 2,
          post.getCaption());
    }
    // Runs after either branch, so every click that reaches this point logs one event.
    AnalyticsLogger.logNamedEvent(holder.host, "history_cell_click", "repost");
  }
}
