/*
 * In-memory store for downloads, keyed by integer id: one SparseArray holds a single
 * FileDownloadModel per id and another holds a list of task entries per id. The task lifecycle
 * callbacks do nothing, so state changes only through addTask, putModel, update, updateProgress
 * and the remove methods. newStore returns a ModelStore that ignores every write and iterates as
 * empty.
 */
package unnamed;

import android.util.SparseArray;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileDownloadStore implements DownloadStore {

    /**
     * Each model is stored under the value of its e(); getModel, remove and update look it up by
     * that same key.
     */
    final SparseArray<FileDownloadModel> models = new SparseArray<>();
    /**
     * Task entries are grouped by the value of each entry's c(); a list is created the first time
     * its id is added.
     */
    final SparseArray<List<com.liulishuo.filedownloader.model.a>> listsById = new SparseArray<>();

    @Override
    public void onTaskStarted(int id) {
    }

    @Override
    public void onTaskProgressed(int id, int sofarBytes) {
    }

    @Override
    public void onTaskError(int id, long sofarBytes, String e, String filePath) {
    }

    @Override
    public void onTaskConnected(int taskId, String method, long tag, long contentLength, int connectionCount) {
    }

    @Override
    public void onTaskFailed(int id, Throwable ex) {
    }

    @Override
    public void onTaskRetry(int id, Throwable ex, long origin) {
    }

    @Override
    public void onTaskPaused(int id) {

    }

    @Override
    public void onTaskCompleted(int id, long origin) {

    }

    @Override
    public void addTask(com.liulishuo.filedownloader.model.a task) {
        int id = task.c();
        List<com.liulishuo.filedownloader.model.a> list = listsById.get(id);
        // The first entry for an id creates its list, and later entries for that id append to it;
        // entries added twice are kept twice.
        if (list == null) {
            list = new ArrayList<>();
            listsById.put(id, list);
        }

        list.add(task);
    }

    public void putModel(FileDownloadModel model) {
        models.put(model.e(), model);
    }

    @Override
    public List<com.liulishuo.filedownloader.model.a> getTasks(int id) {
        // Returns a fresh list, so callers can change it without touching the stored one; an
        // unknown id gives an empty list rather than null.
        List<com.liulishuo.filedownloader.model.a> result = new ArrayList<>();
        List<com.liulishuo.filedownloader.model.a> list = listsById.get(id);
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    @Override
    public ModelStore newStore() {
        return new EmptyStore();
    }

    @Override
    public void clear() {
        // Only the models are cleared; task lists stay until removeTasks is called for each id.
        models.clear();
    }

    @Override
    public FileDownloadModel getModel(int id) {
        return models.get(id);
    }


    @Override
    public void removeTasks(int id) {
        listsById.remove(id);
    }

    @Override
    public boolean remove(int id) {
        models.remove(id);
        // Reports true whether or not a model existed for the id.
        return true;
    }

    @Override
    public void updateProgress(int id, int index, long sofarBytes) {
        List<com.liulishuo.filedownloader.model.a> list = listsById.get(id);
        if (list == null) {
            return;
        }
        // Finds the first entry for the id whose d() equals index and passes sofarBytes to its
        // a(long); an unknown id or index changes nothing.
        for (com.liulishuo.filedownloader.model.a task : list) {
            if (task.d() == index) {
                task.a(sofarBytes);
                break;
            }
        }

    }

    @Override
    public void update(FileDownloadModel model) {
        // A null model is logged and ignored rather than thrown.
        if (model == null) {
            FileDownloadLogger.error(this, "update but model == null!");
            return;
        }

        // Both branches end with the given model stored under model.e(), replacing any earlier
        // model with that key.
        if (getModel(model.e()) != null) {
            models.remove(model.e());
            models.put(model.e(), model);
        } else {
            putModel(model);
        }
    }

    @Override
    public void onTaskUpdated(int id, long updateAt) {

    }

    @Override
    public void removeById(int id, long updateAt) {
        // updateAt is not used; this is the same as remove(id).
        remove(id);
    }

    /**
     * Store handed out by newStore: all four write methods are no-ops and its iterator has no
     * elements.
     */
    class EmptyStore implements ModelStore {

        @Override
        public Iterator<FileDownloadModel> iterator() {
            return new EmptyIterator();
        }

        @Override
        public void putModel(int i, FileDownloadModel model) {

        }

        @Override
        public void addModel(FileDownloadModel model) {

        }

        @Override
        public void updateModel(FileDownloadModel model) {

        }

        @Override
        public void release() {

        }
    }

    /**
     * hasNext is always false, and next returns null instead of an element.
     */
    class EmptyIterator implements Iterator<FileDownloadModel> {

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public FileDownloadModel next() {
            return null;
        }

        @Override
        public void remove() {

        }
    }

}
