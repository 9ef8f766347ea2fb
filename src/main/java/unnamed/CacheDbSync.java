/*
 * Serves all reads from an in-memory FileDownloadStore and applies every write there first,
 * mirroring a write to the DbStore at once only for ids in pendingIds. For other ids the database
 * catches up by copying the cached state through syncToDb, either directly or through the handler
 * thread, whose queue holds delayed per-id messages posted by scheduleSync. onTaskUpdated and
 * onTaskRetry flush a non-pending id before writing it to the database, and they and removeById
 * end by dropping the id from pendingIds.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

public class CacheDbSync implements DownloadDatabase {
	private final FileDownloadStore store = new FileDownloadStore();
	private final DbStore dbStore = new DbStore();

	/**
	 * Read once when the instance is built, so later config changes don't alter the delay used by
	 * scheduleSync.
	 */
	private final long delayMs = DownloaderConfig.getInstance().syncDelay;

	/**
	 * Set to the thread that is about to park so another thread can find and unpark it; volatile
	 * so that thread sees the latest write.
	 */
	volatile Thread syncThread;
	/**
	 * Ids whose writes go to dbStore as well as the cache; contains and remove scan the list.
	 */
	final List<Integer> pendingIds = new ArrayList<>();
	/**
	 * Compared with a download id in waitForSync and removeById to choose between parking and
	 * syncing directly.
	 */
	AtomicInteger pendingCount = new AtomicInteger();

	private Handler handler;

	public CacheDbSync() {
		HandlerThread handlerThread =
				new HandlerThread(DownloaderUtils.getThreadName("RemitHandoverToDB"));
		handlerThread.start();
		// scheduleSync uses the download id as a message's what field; the parking paths post what
		// 0.
		handler = new Handler(handlerThread.getLooper(), new SyncHandlerCallback(this));
	}

	// Lets the handler thread sync this id while parked, or syncs it directly
	private void waitForSync(int downloadId) {
		// Cancels any delayed message scheduleSync queued for this id, since the sync happens now.
		handler.removeMessages(downloadId);
		if (pendingCount.get() == downloadId) {
			syncThread = Thread.currentThread();
			handler.sendEmptyMessage(0);
			// Blocks the caller until another thread unparks syncThread; park may also return
			// spuriously.
			LockSupport.park();
		} else {
			syncToDb(downloadId);
		}
	}

	private boolean isNotPending(int downloadId) {
		return !this.pendingIds.contains(downloadId);
	}

	// Copies the cached model and its connections into the database store
	final void syncToDb(int downloadId) {
		if (DownloadLog.enabled) {
			DownloadLog.debug(this,
					"sync cache to db %d", downloadId);
		}

		dbStore.update(store.getModel(downloadId));
		List<com.liulishuo.filedownloader.model.a> theseConnectionModels = store.getTasks(downloadId);
		// Deleting the stored connection rows before rewriting them leaves the database with just
		// the cached list, e.g. 3 cached rows replace 4 older ones.
		dbStore.removeTasks(downloadId);

		for (com.liulishuo.filedownloader.model.a taskModel : theseConnectionModels) {
			dbStore.update(taskModel);
		}
	}

	@Override
	public void clear() {
		store.clear();
		dbStore.clear();
	}

	@Override
	public FileDownloadModel getModel(final int id) {
		return store.getModel(id);
	}

	@Override
	public void removeTasks(final int id) {
		store.removeTasks(id);
		// Non-pending ids stay cache-only here; syncToDb copies their connection rows later.
		if (isNotPending(id)) {
			return;
		}

		dbStore.removeTasks(id);
	}

	@Override
	public boolean remove(int id) {
		// Deletes from the database for every id, pending or not; the return value comes from the
		// cache alone.
		dbStore.remove(id);
		return store.remove(id);
	}

	@Override
	public void scheduleSync(int id) {
		handler.sendEmptyMessageDelayed(id, delayMs);
	}

	@Override
	public List<com.liulishuo.filedownloader.model.a> getTasks(int id) {
		return store.getTasks(id);
	}

	@Override
	public void onTaskCompleted(final int id, long total) {
		store.onTaskCompleted(id, total);

		if (isNotPending(id)) {
			return;
		}

		dbStore.onTaskCompleted(id, total);
	}

	@Override
	public void onTaskUpdated(int id, long etag) {
		store.onTaskUpdated(id, etag);

		if (isNotPending(id)) {
			// The flush writes the cache, which already holds this etag, before the direct
			// database call below.
			waitForSync(id);
		}

		dbStore.onTaskUpdated(id, etag);
		// The Integer cast selects List.remove(Object); an int argument would remove by index
		// instead.
		pendingIds.remove((Integer) id);
	}

	@Override
	public void update(com.liulishuo.filedownloader.model.a taskModel) {
		store.update(taskModel);
		// The value from c() is what gets checked against pendingIds.
		if (isNotPending(taskModel.c())) {
			return;
		}

		dbStore.update(taskModel);
	}

	@Override
	public void updateProgress(int id, int connectionId, long offset) {
		store.updateProgress(id, connectionId, offset);

		if (isNotPending(id)) {
			return;
		}

		dbStore.updateProgress(id, connectionId, offset);
	}

	@Override
	public void onTaskProgressed(int id, int connectionId) {
		store.onTaskProgressed(id, connectionId);
		if (isNotPending(id)) {
			return;
		}

		dbStore.onTaskProgressed(id, connectionId);
	}

	@Override
	public void update(final FileDownloadModel model) {
		store.update(model);

		// The value from e() is what gets checked against pendingIds.
		if (isNotPending(model.e())) {
			return;
		}

		dbStore.update(model);
	}

	@Override
	public void onTaskConnected(final int id, final String etag,
					 final long sofar, final long total,
					 final int connectionCount) {
		store.onTaskConnected(id, etag, sofar, total, connectionCount);
		if (isNotPending(id)) {
			return;
		}

		dbStore.onTaskConnected(id, etag, sofar, total, connectionCount);
	}

	@Override
	public void onTaskError(int id, long soFarBytes, String filename, String path) {
		store.onTaskError(id, soFarBytes, filename, path);

		if (isNotPending(id)) {
			return;
		}

		dbStore.onTaskError(id, soFarBytes, filename, path);
	}

	@Override
	public void onTaskStarted(int id) {
		store.onTaskStarted(id);

		if (isNotPending(id)) {
			return;
		}

		dbStore.onTaskStarted(id);
	}

	@Override
	public void onTaskFailed(int id, Throwable ex) {
		store.onTaskFailed(id, ex);

		if (isNotPending(id)) {
			return;
		}

		dbStore.onTaskFailed(id, ex);
	}

	@Override
	public void onTaskRetry(final int id, Throwable ex, long retryingTimes) {
		store.onTaskRetry(id, ex, retryingTimes);

		if (isNotPending(id)) {
			waitForSync(id);
		}

		dbStore.onTaskRetry(id, ex, retryingTimes);
		pendingIds.remove((Integer) id);
	}

	@Override
	public void removeById(int id, long erroredBytes) {
		store.removeById(id, erroredBytes);

		// Unlike waitForSync, a non-pending id whose counter doesn't match gets neither a sync nor
		// a database removal.
		if (isNotPending(id)) {
			handler.removeMessages(id);

			if (pendingCount.get() == id) {
				syncThread = Thread.currentThread();
				handler.sendEmptyMessage(0);
				LockSupport.park();

				dbStore.removeById(id, erroredBytes);
			}
		} else {
			dbStore.removeById(id, erroredBytes);
		}

		pendingIds.remove((Integer) id);
	}

	@Override
	public DownloadDatabase.Snapshot createSnapshot() {
		// Passes the cache's models and per-id connection lists to dbStore, which builds the
		// snapshot.
		return dbStore.buildSnapshot(store.models, store.listsById);
	}
}
