/*
 * Fluent holder for an info dialog's context, title, message, button labels and cancelable flag.
 * Each setter stores its value and returns the same builder so calls can be chained. The text
 * getters return an empty string for any value never set, so callers never receive null.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;

public class DialogBuilder {
	private Context context;
	private String title;
	private String message;
	/**
	 * Defaults to true, so the dialog can be dismissed unless setCancelable(false) is called.
	 */
	private boolean cancelable = true;
	private String positiveButton;
    private String negativeButton;
	
	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setTitle(String text) {
		this.title = text;
		return this;
	}

	public DialogBuilder setMessage(String text) {
		this.message = text;
		return this;
	}
	
	public DialogBuilder setPositiveButton(String text) {
		this.positiveButton = text;
		return this;
	}

	public DialogBuilder setNegativeButton(String text) {
		this.negativeButton = text;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	public Context getContext() {
		return context;
	}

	public String getTitle() {
		if (this.title != null) {
			return title;
		}
		return "";
	}

	public String getMessage() {
		if (this.message != null) {
			return this.message;
		}
		return "";
	}

	public boolean isCancelable() {
		return this.cancelable;
	}

	public String getPositiveButton() {
		if (this.positiveButton != null) {
			return this.positiveButton;
		}
		return "";
	}

	public String getNegativeButton() {
		if (this.negativeButton != null) {
			return this.negativeButton;
		}
		return "";
	}
}
