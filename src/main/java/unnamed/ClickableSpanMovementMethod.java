/*
 * Handles touches on a TextView so that one StyledClickableSpan at a time follows the finger. On
 * down, the span under the touch is marked pressed and its text selected. Moving off that span
 * releases it. Any other action releases it and passes the event to LinkMovementMethod, which
 * fires the span's click on release. pressedSpan carries this state from one event of a gesture to
 * the next.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends LinkMovementMethod {

	/**
	 * This field is set on down and cleared on a move away, on up or on any other non-move action.
	 */
	private StyledClickableSpan pressedSpan;
	
	@Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                // Selecting the span's range highlights the pressed link.
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                		buffer.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            StyledClickableSpan link = findSpan(widget, buffer, event);
            // A move back onto the span does not press it again, because pressedSpan is already
            // null by then.
            if(pressedSpan != null &&  link != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan=null;
                Selection.removeSelection(buffer);
            }
        } else {
            // The superclass sees the event only if a span is still pressed, so taps that began
            // outside a span never trigger a click.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan=null;
            Selection.removeSelection(buffer);
        }
        // Returning true for every event consumes the whole gesture, including touches that hit no
        // span.
        return true;
    }

	/**
	 * Converts the touch point into layout coordinates and returns the first StyledClickableSpan
	 * at that character offset, or null if there is none.
	 */
	private StyledClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
		int x = (int) event.getX();
        int y = (int) event.getY();

        // Example: a touch at x=50 with 10 of left padding and scrollX 0 gives layout x 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal returns the nearest offset, so a touch past the end of a line can
        // still land on a span that ends there.
        int off = layout.getOffsetForHorizontal(line, x);

        StyledClickableSpan[] link = buffer.getSpans(off, off,
        		StyledClickableSpan.class);
        
        if (link.length > 0) {
        	// When spans overlap, only the first one returned is used.
        	return link[0];
        }
        return null;
	}
}
