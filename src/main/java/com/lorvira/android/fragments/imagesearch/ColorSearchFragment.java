/*
 * Shows a grid of color swatches that the user can toggle into the draft search state, then runs a
 * product search filtered by the tags of the chosen colors. onActivityCreated sets up the action
 * bar, the apply button and the loading-state controller, then builds the swatch rows from
 * ColorRepository.getColors(). Each swatch click edits the color list held by
 * getImage(ImageVersion.DRAFT), and search later reads that list to build a SearchCriteria. On a
 * successful response, showResults replaces the screen state, stores the results under
 * ImageVersion.ORIGINAL, maps the returned tags back to colors and opens
 * ImageSearchResultsFragment.
 */
package com.lorvira.android.fragments.imagesearch;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.components.QuadraticLinearLayout;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.entities.AsapColor;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.commons.ui.components.ImmButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.ColorRepository;
import unnamed.ImageVersion;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.SearchScreenState;
import unnamed.SearchType;
import unnamed.SimpleCallback;
import unnamed.TitleActionBar;

public class ColorSearchFragment extends BaseAsapFragment {

    /**
     * Parent that holds one LinearLayout row per line of swatches; clearSelections casts every
     * child to such a row.
     */
    private LinearLayout colorsContainer;
    private ImmButton applyButton;
    /**
     * Created in onActivityCreated; search and its callbacks switch it between PLEASEWAIT and
     * NORMAL, so search needs it to exist first.
     */
    ListStateController stateController;

    public String getTitle() {
        // No title is returned here because setupActionBar sets it directly from a string
        // resource.
        return null;
    }

    @Override
    public void setupActionBar() {
        getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.title_gallery_color));

        // The left button returns to the previous screen; the attachment check avoids calling
        // onBackPressed through a null activity.
        ActionBarTab backToResultsButton = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(backToResultsButton, true);
        backToResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // The right button empties the draft color list and resets the look of every swatch in one
        // step.
        TitleActionBar clearAllButton = new TitleActionBar(this, getString(R.string.btn_clearall));
        clearAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearSelections();
            }
        });
        getActivityHelper().getActionBarView().setRightButtons(clearAllButton, true);

    }

    public void onPauseFragment() {

    }

    public void onPageSelected(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_color, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();

        colorsContainer = (LinearLayout) getView().findViewById(R.id.colors_container);

        applyButton = (ImmButton) getView().findViewById(R.id.refine_btn_apply);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Gives the controller a way to test whether the fragment is still attached to an
        // activity.
        stateController = ListStateController.create(this, colorsContainer, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        stateController.setState(LoadingState.NORMAL);

        // A null list from the repository leaves the container untouched, because
        // populateColorRows does nothing in that case.
        populateColorRows(ColorRepository.getColors());
    }

    /**
     * Lays out the colors in rows that alternate between seven and six swatches; itemsLeftInRow
     * reaches zero exactly when a color finds its row full. For example, colors 1–7 fill the first
     * row of seven; color 8 flushes that row, switches to six per row and starts the next row;
     * colors 8–13 fill it; color 14 flushes it and resets to seven. Existing views are removed
     * first, so calling it again rebuilds the grid.
     */
    private void populateColorRows(List<AsapColor> colors) {

        int itemsPerRow = 7;
        boolean rowReduced = false;
        // Starts one above the row size because it is decremented before each color is placed,
        // which gives 7 for color 1 and 0 for color 8.
        int itemsLeftInRow = itemsPerRow + 1;
        if (colors != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            LinearLayout rowContainer = null;
            colorsContainer.removeAllViews();


            int idx = 0;
            for (final AsapColor c : colors) {
                idx++;
                itemsLeftInRow--;

                // Only the first row is created here, with a 16-pixel top margin; later rows are
                // created in the full-row branch with no top margin.
                if (rowContainer == null) {
                    //create a new layout row
                    View newRow = inflater.inflate(R.layout.color_row, colorsContainer, false);
                    rowContainer = (LinearLayout) newRow.findViewById(R.id.color_row);
                    // Each cell gets weight 10, so a sum of 70 splits the row width into seven
                    // equal parts and 60 into six.
                    rowContainer.setWeightSum(itemsPerRow * 10); // sets width weight of each column in the row

                    LinearLayout.LayoutParams rowLayoutParam = (LinearLayout.LayoutParams) newRow.getLayoutParams();
                    rowLayoutParam.setMargins(16, 16, 16, 0);
                    rowContainer.setLayoutParams(rowLayoutParam);

                }

                View newItem = inflater.inflate(R.layout.cell_color, rowContainer, false);

                final QuadraticLinearLayout cell = (QuadraticLinearLayout) newItem.findViewById(R.id.color_item);
                final ImageView border = (ImageView) newItem.findViewById(R.id.color_border);

                int[] rgb = c.getRgb();
                cell.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));

                // A swatch starts selected only if the draft has a non-empty color list that
                // contains it; contains matches by AsapColor equality, while add and remove
                // compare ids.
                if (getImage(ImageVersion.DRAFT) != null && getImage(ImageVersion.DRAFT).getColors() != null && getImage(ImageVersion.DRAFT).getColors().size() > 0) {

                    if (getImage(ImageVersion.DRAFT).getColors().contains(c)) {
                        border.setVisibility(View.VISIBLE);
                        cell.setSelected(true);
                    } else {
                        border.setVisibility(View.GONE);
                        cell.setSelected(false);
                    }
                } else if (border != null) {
                    border.setVisibility(View.GONE);
                    cell.setSelected(false);
                }

                // The cell's selected flag is the toggle state; each click flips it and mirrors
                // the change into the draft list and the border visibility.
                cell.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!cell.isSelected()) {
                            addColorToDraft(c);
                            border.setVisibility(View.VISIBLE);
                            cell.setSelected(true);
                        } else {
                            removeColorFromDraft(c);
                            border.setVisibility(View.GONE);
                            cell.setSelected(false);
                        }
                    }
                });

                // If the current row has room, the cell is added; if it is the last color, the row
                // is attached now, because no later iteration would flush it.
                if (rowContainer.getChildCount() < itemsPerRow) {

                    //add a new column to the row
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getCellSize(), getCellSize());
                    layoutParams2.weight = 10;
                    rowContainer.addView(newItem, layoutParams2);

                    if (idx == colors.size()) {
                        colorsContainer.addView(rowContainer);
                        rowContainer = null;
                    }

                } else if (rowContainer.getChildCount() == itemsPerRow) {

                    //add this row to the colorsContainer
                    colorsContainer.addView(rowContainer);

                    //if the reduce row has been done and the itemsLeftInRow = 0, reset the itemsLeftInRow and and the itemsPerRow and the rowReduced
                    if (rowReduced && itemsLeftInRow == 0) {
                        // A finished six-swatch row resets the count to seven. This runs before
                        // the reduce check below, so that check sees 7 left and does not fire
                        // again.
                        itemsLeftInRow = itemsPerRow = 7;
                        rowReduced = false;
                    }

                    //check to see if its time to reduce the row by one column
                    if (!rowReduced && itemsLeftInRow == 0) {
                        // A finished seven-swatch row switches the next row to six.
                        itemsPerRow = 6;
                        itemsLeftInRow = itemsPerRow;
                        rowReduced = true;
                    }

                    //create a new layout row
                    View newRow = inflater.inflate(R.layout.color_row, colorsContainer, false);
                    LinearLayout.LayoutParams rowLayoutParam = (LinearLayout.LayoutParams) newRow.getLayoutParams();

                    rowContainer = (LinearLayout) newRow.findViewById(R.id.color_row);
                    rowContainer.setWeightSum(itemsPerRow * 10); // sets width weight of each column in the row

                    if (itemsPerRow == 6) {
                        // Six-swatch rows are centred with the wider side margins from
                        // getRowMargin, which offsets them from the seven-swatch rows that use
                        // 16-pixel sides.
                        rowLayoutParam.setMargins(getRowMargin(), 0, getRowMargin(), 0);
                    } else {
                        rowLayoutParam.setMargins(16, 0, 16, 0);
                    }

                    rowContainer.setLayoutParams(rowLayoutParam);

                    //add the first (top left) column, of the new row
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getCellSize(), getCellSize());
                    layoutParams2.weight = 10;
                    // The color that found the previous row full becomes the first cell of the new
                    // row, so no color is skipped.
                    rowContainer.addView(newItem, layoutParams2);

                    // Covers a last color that opens a new row, such as color 8 of eight.
                    if (idx == colors.size()) {
                        colorsContainer.addView(rowContainer);
                        rowContainer = null;
                    }
                }
            }
        }
    }

    /**
     * Creates the list when the draft has none, then adds the color unless one with the same id is
     * already there, so selecting a color twice leaves a single entry.
     */
    private void addColorToDraft(AsapColor newColor) {

        if (getImage(ImageVersion.DRAFT) != null && getImage(ImageVersion.DRAFT).getColors() == null) {
            getImage(ImageVersion.DRAFT).setColors(new ArrayList<AsapColor>());
        }

        boolean needToAdd = true;

        for (AsapColor exitingColor : getImage(ImageVersion.DRAFT).getColors()) {
            if (exitingColor.getId() == newColor.getId()) {
                needToAdd = false;
            }
        }

        if (needToAdd) {
            getImage(ImageVersion.DRAFT).getColors().add(newColor);
        }
    }

    /**
     * Scans the whole list and removes only the last entry whose id matches; an unmatched color
     * leaves the list unchanged.
     */
    final void removeColorFromDraft(AsapColor removeColor) {
        if (getImage(ImageVersion.DRAFT) != null && getImage(ImageVersion.DRAFT).getColors() == null) {
            getImage(ImageVersion.DRAFT).setColors(new ArrayList<AsapColor>());
        }

        int remIndex = -1;

        for (int i = 0; i < getImage(ImageVersion.DRAFT).getColors().size(); i++) {
            if (getImage(ImageVersion.DRAFT).getColors().get(i).getId() == removeColor.getId()) {
                remIndex = i;
            }
        }

        if (remIndex != -1) {
            getImage(ImageVersion.DRAFT).getColors().remove(remIndex);
        }
    }

    /**
     * Replaces the draft color list with a new empty one, then walks every row and cell of
     * colorsContainer to hide borders and clear selected flags, so the screen matches the empty
     * list.
     */
    final void clearSelections() {
        if (getImage(ImageVersion.DRAFT) != null) {
            getImage(ImageVersion.DRAFT).setColors(new ArrayList<AsapColor>());
        }

        if (colorsContainer != null) {
            for (int k = 0; k < colorsContainer.getChildCount(); k++) {
                LinearLayout row = (LinearLayout) colorsContainer.getChildAt(k);

                for (int c = 0; c < row.getChildCount(); c++) {
                    ImageView colBorder = (ImageView) row.getChildAt(c).findViewById(R.id.color_border);
                    colBorder.setVisibility(View.GONE);
                    View colItem = row.getChildAt(c).findViewById(R.id.color_item);
                    if (colItem != null) {
                        colItem.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Calculate the width of the color squares from the display width
     *
     * @return - number in pixels
     */
    private int getCellSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The 32 pixels are the two 16-pixel side margins of a seven-swatch row; a 1080-pixel-wide
        // display gives (1080 - 32) / 7 = 149 with integer division.
        int cellWidth = (size.x - 32) / 7;

        return cellWidth;
    }

    private int getRowMargin() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Centres six cells; with a 1080-pixel display and 149-pixel cells, (1080 - 894) / 2 = 93
        // pixels go on each side.
        int rowMargin = (size.x - (getCellSize() * 6)) / 2;

        return rowMargin;
    }

    /**
     * Builds criteria from the user's gender and the tags of every draft color, then requests
     * products and passes a successful response to showResults.
     */
    public void search() {

        stateController.setState(LoadingState.PLEASEWAIT);

        // The page size comes from a string resource and must parse as an integer, or parseInt
        // throws NumberFormatException before any request is made.
        int size = Integer.parseInt(Asap54.getAppContext().getResources().getString(R.string.requestResultsSize));

        final Profile currentProfile = Asap54App.getCurrentProfile();
        String currentGender;
        // Gender comes from the current profile, then from the current user, and falls back to
        // female when neither exists; it is lowercased before use.
        if (currentProfile != null) {
            currentGender = currentProfile.getGender().toLowerCase();
        } else {
            final User currentUser = Asap54App.getCurrentUser();
            if (currentUser != null) {
                currentGender = currentUser.getGender().toLowerCase();
            } else {
                currentGender = "female";
            }
        }
        SearchCriteria criteria = new SearchCriteria();
        criteria.setGender(currentGender);

        // Each selected color may contribute several tags, all flattened into one list; colors
        // without tags add nothing, and when the draft has no list the criteria get no colors.
        if (getImage(ImageVersion.DRAFT).getColors() != null) {

            List<String> colors = new ArrayList<String>();
            for (AsapColor col : getImage(ImageVersion.DRAFT).getColors()) {
                String[] colorTags = col.getTags();
                if (colorTags != null && colorTags.length > 0) {
                    for (String tag : colorTags) {
                        colors.add(tag);
                    }
                }
            }
            criteria.setColors(colors);
        }

        ColorRepository.searchProducts(new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object result, ApiEndpoint which, boolean loadedFromCache) {
                // The response is ignored once the fragment is detached; otherwise the server's
                // own criteria are preferred, with an empty SearchCriteria as the fallback.
                if (getActivity() != null) {
                    SearchCriteria criteria = new SearchCriteria();
                    SearchData response = (SearchData) result;
                    if (response.getSearchCriteria() != null) {
                        showResults(response, response.getSearchCriteria());
                    } else {
                        showResults(response, criteria);
                    }
                }
            }

            @Override
            public boolean onFailCode(ApiEndpoint which, int errorCode) {

                // Both failure paths take the screen out of the please-wait state by setting
                // NORMAL.
                stateController.setState(LoadingState.NORMAL);
                return false;
            }

            @Override
            public boolean onError(ApiEndpoint which, ApiErrorType errorType) {

                stateController.setState(LoadingState.NORMAL);
                return false;
            }
        }, size, null, criteria, null);
    }

    private final void showResults(SearchData result, SearchCriteria criteria) {


        // A new SearchScreenState replaces the previous one before any result is stored in it.
        setImage(new SearchScreenState());

        getImage(ImageVersion.ORIGINAL).setSearchData(result);

        getImage(ImageVersion.ORIGINAL).setSearchCriteria(criteria);
        getImage(ImageVersion.ORIGINAL).getSearchData().setSearchCriteria(criteria);
        // update runs only after the criteria are attached to the stored search data, so it works
        // on this response.
        getImage(ImageVersion.ORIGINAL).getSearchCriteria().update(getImage(ImageVersion.ORIGINAL).getSearchData());
        //retrieve colors from tags
        List<AsapColor> currentColors = ColorRepository.getColors();
        // Tags are mapped back to AsapColor objects by case-insensitive comparison. A color is
        // added once per matching pair of tags, so a color that shares two tags with the criteria
        // appears twice.
        List<String> colorTags = getImage(ImageVersion.ORIGINAL).getSearchCriteria().getColors();

        List<AsapColor> colors = new ArrayList<AsapColor>();
        // With no tags, ORIGINAL's color list is not set here.
        if (colorTags != null && !colorTags.isEmpty()) {
            for (AsapColor color : currentColors) {
                if (color.getTags() == null) {
                    continue;
                }
                for (String tag : colorTags) {
                    for (String colorTag : color.getTags()) {
                        if (colorTag.equalsIgnoreCase(tag)) {
                            colors.add(color);
                        }
                    }
                }
            }
            getImage(ImageVersion.ORIGINAL).setColors(colors);
        }
        // The search type is recorded as KEYWORD before the results fragment is pushed, with slide
        // animations for both the forward and back transitions.
        getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.KEYWORD);

        final ImageSearchResultsFragment fragment = ImageSearchResultsFragment.newInstance();
        getNavigator().addFragment(this,
                fragment,
                getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in,
                R.anim.slide_right_left_out,
                R.anim.slide_left_right_in,
                R.anim.slide_left_right_out
        );
    }
}
