package unnamed;

import android.widget.TextView;

/**
 * Cached title of a section header. The adapter reference is stored but not read here.
 */
class HeaderHolder {
    TextView title;

    final SectionedStringAdapter adapter;

    HeaderHolder(SectionedStringAdapter adapter) {
        this.adapter = adapter;
    }
}
