/*
 * Holds, from construction on, a link's text, clickable flag, OnLinkTapListener, and the normal
 * and pressed TypedArray styles of the kind StyledClickableSpan takes.
 */
package unnamed;

import android.content.res.TypedArray;

public class LinkSpanData {
	private String text;
	private OnLinkTapListener listener;
	private boolean clickable;
	private TypedArray pressedStyle;
	private TypedArray normalStyle;
	
	/**
	 * The arguments come in the order text, clickable, listener, normal, pressed. The arrays are
	 * stored and returned as given, so recycling one affects this holder.
	 */
	public LinkSpanData(String text, boolean clickable, OnLinkTapListener listener, TypedArray normalStyle, TypedArray pressedStyle) {
		this.text = text;
		this.listener = listener;
		this.clickable = clickable;
		this.normalStyle = normalStyle;
		this.pressedStyle = pressedStyle;
	}

	public String getText() {
		return text;
	}
	public OnLinkTapListener getListener() {
		return listener;
	}
	public boolean isClickable() {
		return clickable;
	}
	public TypedArray getNormalStyle() {
		return normalStyle;
	}
	public TypedArray getPressedStyle() {
		return pressedStyle;
	}

	
}
