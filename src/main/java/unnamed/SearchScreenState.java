/*
 * Holds the state of one search screen: images, criteria, results, detected colors, a bounds
 * rectangle, search type, settings, an index and a label. It also holds one pending key that all
 * instances share. copyFrom deep-copies another state into this one, while the accessors hand out
 * and store the objects themselves without copying.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.lorvira.core.models.ApplicationSettings;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.entities.AsapColor;

import java.util.ArrayList;
import java.util.List;

public class SearchScreenState {

    private Bitmap thumbnail;
    private Bitmap fullImage;
    private SearchCriteria searchCriteria;
    private SearchData searchData;
    private List<AsapColor> colors;
    private RectF bounds;
    /**
     * Read and written through getSearchType and setSearchType.
     */
    private SearchType source;
    /**
     * Set through setApplicationSettings and read through getSettings.
     */
    private ApplicationSettings settings;
    /**
     * index and label have getters, but in this class only copyFrom assigns them.
     */
    private int index;
    private String label;
    /**
     * Static, so one value is shared by every state and copyFrom leaves it alone.
     */
    private static String pendingKey;

    /**
     * Copies the fields of the given state into this object, cloning them where possible. This
     * does not affect the parameter `state`.
     *
     * @param state - The state to clone.
     */
    public void copyFrom(SearchScreenState state) {
        // A null field in the source leaves this object's current value in place rather than
        // clearing it. Bitmaps are copied with the same config and made mutable.
        if (state.getThumbnail() != null) {
            this.thumbnail = state.getThumbnail().copy(state.getThumbnail().getConfig(), true);
        }
        if (state.getFullImage() != null) {
            this.fullImage = state.getFullImage().copy(state.getFullImage().getConfig(), true);
        }
        if (state.getSearchCriteria() != null) {
            this.searchCriteria = new SearchCriteria();
            this.searchCriteria.clone(state.getSearchCriteria());
        }
        if (state.getSearchData() != null) {
            this.searchData = new SearchData();
            this.searchData.clone(state.getSearchData());
        }
        // Each color is cloned into a new list, so later changes to the source list do not reach
        // this one.
        if (state.getColors() != null) {
            this.colors = new ArrayList<>();
            for (AsapColor color : state.getColors()) {
                AsapColor colorClone = AsapColor.clone(color);
                this.colors.add(colorClone);
            }
        }
        if (state.getBounds() != null) {
            this.bounds = new RectF();
            this.bounds.set(state.getBounds().left,
                    state.getBounds().top,
                    state.getBounds().right,
                    state.getBounds().bottom);
        }
        // The search type, index and label are copied without any null check, unlike the fields
        // above.
        source = state.getSearchType();
        if (state.getSettings() != null) {
            this.settings = new ApplicationSettings();
            this.settings.clone(state.getSettings());
        }
        this.index = state.index;
        this.label = state.label;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Bitmap getFullImage() {
        return fullImage;
    }

    public void setFullImage(Bitmap fullImage) {
        this.fullImage = fullImage;
    }

    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    public SearchData getSearchData() {
        return searchData;
    }

    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
    }

    public List<AsapColor> getColors() {
        return colors;
    }

    public void setColors(List<AsapColor> colors) {
        this.colors = colors;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return bounds;
    }

    public SearchType getSearchType() {
        return source;
    }

    public void setSearchType(SearchType source) {
        this.source = source;
    }

    public ApplicationSettings getSettings() {
        return settings;
    }

    public void setApplicationSettings(ApplicationSettings settings) {
        this.settings = settings;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public static String getPendingKey() {
        return pendingKey;
    }

    public static void setPendingKey(String key) {
        pendingKey = key;
    }
}
