/*
 * Holds a link's text, its OnLinkClickListener, a clickable flag, and TypedArray styles for the
 * normal and pressed states, all exposed through getters.
 */
package unnamed;

import android.content.res.TypedArray;

public class LinkInfo {

	private String text;
	private OnLinkClickListener listener;
	private boolean clickable;
	private TypedArray pressedStyle;
	private TypedArray normalStyle;
	
	public String getText() {
		return text;
	}
	public OnLinkClickListener getListener() {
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
