/*
 * Shares one caching HTTP proxy among concurrent requests for a single URL, creating it lazily and
 * shutting it down when the last request finishes. ensureProxy and releaseProxy wrap every
 * processRequest and update a reference count under the instance lock. Progress events from the
 * proxy go through a Handler bound to the main looper, which passes them to every registered
 * listener. shutdown tears everything down and resets the count.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class ProxyConnectionManager {
    /**
     * Number of requests between ensureProxy and releaseProxy; the proxy is shut down once it
     * reaches zero or below.
     */
    private final AtomicInteger clientCount = new AtomicInteger(0);
    private final List<FileCallback> listeners = new CopyOnWriteArrayList<>();
    private final CacheStorage sourceInfo;
    private final FileCallback listenerHandler;
    private final String url;
    /**
     * Created on the first request and cleared after the last one, so a new request after an idle
     * period gets a fresh proxy.
     */
    private volatile HttpProxy proxy;

    public ProxyConnectionManager(String url, CacheStorage sourceInfo) {
        this.url = Preconditions.checkNotNull(url);
        this.sourceInfo = Preconditions.checkNotNull(sourceInfo);
        this.listenerHandler = new MainThreadListener(url, listeners);
    }

    /**
     * Runs in the finally of every processRequest, failed ones included. For example, two
     * overlapping requests raise the count to 2; the first to finish leaves 1 and keeps the proxy,
     * and the second leaves 0 and shuts it down.
     */
    private synchronized void releaseProxy() {
        int refCount = clientCount.decrementAndGet();
        if (refCount <= 0) {
            proxy.shutdown();
            proxy = null;
        }
    }

    private HttpProxy createProxy() throws ProxyCacheException {
        // The source uses the storage's limiter and policy, and the disk cache uses the file the
        // storage maps to this URL.
        HttpSource source = new HttpSource(url, sourceInfo.countLimiter, sourceInfo.evictionPolicy);
        DiskCache cache = new DiskCache(sourceInfo.getFile(url), sourceInfo.sizeLimiter);
        HttpProxy httpProxy = new HttpProxy(source, cache);
        httpProxy.setListener(listenerHandler);
        return httpProxy;
    }

    /**
     * Counts the new client under the same monitor, so a finishing request cannot shut the proxy
     * down between this step and its use. The decrement in releaseProxy pairs with it.
     */
    private synchronized void ensureProxy() throws ProxyCacheException {
        proxy = proxy == null ? createProxy() : proxy;
        clientCount.incrementAndGet();
    }

    public void processRequest(HttpRequest request, Socket socket) throws ProxyCacheException, IOException {
        ensureProxy();
        try {
            proxy.processRequest(request, socket);
        } finally {
            releaseProxy();
        }
    }

    public void unregisterListener(FileCallback listener) {
        listeners.remove(listener);
    }

    public void shutdown() {
        listeners.clear();
        // Detaches the listener before shutting down, then zeroes the count, even if requests are
        // still counted.
        if (proxy != null) {
            proxy.setListener(null);
            proxy.shutdown();
            proxy = null;
        }
        clientCount.set(0);
    }

    public void registerListener(FileCallback listener) {
        listeners.add(listener);
    }

    public int getClientCount() {
        return clientCount.get();
    }

    // Forwards file progress callbacks to the registered listeners on the main thread
    private static final class MainThreadListener extends Handler implements FileCallback {
        private final String cacheUrl;
        private final List<FileCallback> listeners;

        public MainThreadListener(String cacheUrl, List<FileCallback> listeners) {
            super(Looper.getMainLooper());
            this.cacheUrl = cacheUrl;
            this.listeners = listeners;
        }

        @Override
        public void onFileReady(File file, String url, int percentsAvailable) {
            // The url argument is dropped, and handleMessage reports the manager's own URL
            // instead. The percentage travels in arg1 and the file in obj.
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = file;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. The copy-on-write list lets listeners register or
            // unregister while this loop delivers.
            for (FileCallback listener : listeners) {
                listener.onFileReady((File) msg.obj, cacheUrl, msg.arg1);
            }
        }
    }
}
