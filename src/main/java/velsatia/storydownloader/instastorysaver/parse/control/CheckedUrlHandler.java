/*
 * Handles a checked link by first saving it as a CHECKED clipboard record, then passing the same
 * event to the listeners of the shared UrlManager.
 */
package velsatia.storydownloader.instastorysaver.parse.control;

import android.content.Context;

import unnamed.ClipboardStore;
import unnamed.UrlEvent;
import unnamed.UrlHandler;

public class CheckedUrlHandler extends UrlHandler {

	public CheckedUrlHandler() {

	}

	@Override
	public void handleUrl(Context context,UrlEvent event) {

		ClipboardStore.saveRecord(context, "CHECKED", event.getUrl());
		UrlManager.getInstance(context).dispatchUrl(event);
	}

}
