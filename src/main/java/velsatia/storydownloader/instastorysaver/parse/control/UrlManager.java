/*
 * Fans a URL event out to registered listeners. Callers reach one shared instance through
 * getInstance and register with addListener. dispatchUrl logs the event, then calls each
 * listener's onUrl on the caller's thread, in the order the listeners were added.
 */
package velsatia.storydownloader.instastorysaver.parse.control;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import velsatia.storydownloader.instastorysaver.util.DebugLog;

import unnamed.UrlEvent;
import unnamed.UrlHandler;
import unnamed.UrlListener;

public class UrlManager  {

	private ArrayList<UrlListener> listeners = new ArrayList<>();

	private ArrayList<Object> extras = new ArrayList<>();

	private static UrlManager instance;

	private static CheckedUrlHandler urlHandler;

	private Context context;

    public UrlManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return that instance and ignore their
	 * argument. The public constructor still lets other code build separate managers, each with
	 * its own listener list.
	 */
	public static synchronized UrlManager getInstance(Context context) {
		if (instance == null) {
			instance = new UrlManager(context);
		}

		return instance;
	}

	/**
	 * The list is iterated directly and has no locking. A listener that adds or removes a listener
	 * inside onUrl causes a ConcurrentModificationException.
	 */
	private void notifyListeners(UrlEvent event) {
		Iterator<UrlListener> temp = listeners.iterator();
		while (temp.hasNext()) {
			UrlListener list = temp.next();
			list.onUrl(event);
		}
	}

	public void removeListener(UrlListener listener) {
		DebugLog.print("ZjUrlManager 解 注册 校验");
		listeners.remove(listener);
	}

	public UrlHandler getCallback() {
		if (urlHandler == null) {
			urlHandler = new CheckedUrlHandler();
		}

		return urlHandler;
	}

	public void dispatchUrl(UrlEvent event) {

		DebugLog.print("Url=" + event.getUrl());
		DebugLog.print("type=" + event.getType());

		DebugLog.print("toThirdListenerList no empty fragment存在 并握手成功:" + event.getUrl());
		notifyListeners(event);
	}


	public void addListener(UrlListener listener) {
		DebugLog.print("ZjUrlManager 注册接口 校验 onListener=" + listener.hashCode());
		// The list accepts duplicates, so a listener added twice is called twice per event, and
		// one removeListener call removes only one copy.
		listeners.add(listener);
	}
}
