/*
 * Sets inbox cell fonts by read state and clears news cell click listeners. Both style methods
 * fetch two typefaces from FontProvider on each call: the first for read messages, the second for
 * unread ones.
 */
package unnamed;

import android.graphics.Typeface;

import com.lorvira.core.models.inbox.NewsMessage;

public class MessageTypefaces {

    public static void applyReadStyle(final NewsMessage message, NewsViewHolder holder) {
        final Typeface normalFont = FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Book.ttf");
        final Typeface unreadFont = FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Medium.ttf");

        // A null message counts as unread and gets the second typeface.
        if (message != null && message.isRead()) {
            holder.message.setTypeface(normalFont);
            holder.date.setTypeface(normalFont);
        } else {
            holder.message.setTypeface(unreadFont);
            holder.date.setTypeface(unreadFont);
        }
    }

    /**
     * Follows the same rule as applyReadStyle, and also covers the header view.
     */
    public static void applyHelpReadStyle(final NewsMessage message, final HelpResponseViewHolder holder) {
        final Typeface normalFont = FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Book.ttf");
        final Typeface unreadFont = FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Medium.ttf");

        if (message != null && message.isRead()) {
            holder.header.setTypeface(normalFont);
            holder.message.setTypeface(normalFont);
            holder.date.setTypeface(normalFont);
        } else {
            holder.header.setTypeface(unreadFont);
            holder.message.setTypeface(unreadFont);
            holder.date.setTypeface(unreadFont);
        }
    }

    /**
     * Removes the listeners on the message and date views; getNewsView calls this when a user-name
     * link is tapped.
     */
    public static void clearClickListeners(NewsViewHolder holder) {
        holder.message.setOnClickListener(null);
        holder.date.setOnClickListener(null);
    }
}
