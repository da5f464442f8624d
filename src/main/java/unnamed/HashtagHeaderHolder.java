/*
 * Caches the header text view of a hashtag section header and keeps the HashtagAdapter that
 * created it.
 */
package unnamed;

import com.zalrevo.commons.ui.components.ImmTextView;

class HashtagHeaderHolder {
    ImmTextView headerText;

    final HashtagAdapter owner;

    HashtagHeaderHolder(HashtagAdapter owner) {
        this.owner = owner;
    }
}
