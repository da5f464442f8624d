/*
 * Shows a grid of colour swatches and lets the user toggle them in the draft image's colour list.
 * showColors lays the colours out in rows that alternate between 7 and 6 cells and marks those
 * already in the draft list. Clicking a swatch calls addColor or removeColor and flips the
 * swatch's border and selected state. clearSearch empties the draft list and hides every border.
 */
package com.lorvira.android.fragments.refine;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.android.components.QuadraticLinearLayout;
import com.lorvira.core.orm.entities.AsapColor;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorRepository;
import unnamed.ImageVersion;

public class RefineColorFragment extends BaseImageSearchFragment {
    private LinearLayout colorsContainer;
    @Override
    public String getFragmentName() {
        return RefineColorFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean isUserVisible) {

    }

    @Override
    public void onHidden() {

    }

    public void onPageScrolled(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refine_color, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        colorsContainer = (LinearLayout)getView().findViewById(R.id.colors_container);
        showColors(ColorRepository.getColors());
    }

    private void showColors(List<AsapColor> colors) {
        // A null list leaves the container as it is; an empty list clears it and adds no rows.
        if (colors != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            int counter = 0;
            LinearLayout colorsRow = null;

            // Row-shape state: cellsPerRow is the capacity of the row being filled,
            // decreaseCellLevel counts down once per colour and reaches 0 when the current row is
            // full and the next colour arrives, and cellDecreased tells whether the current row
            // holds 6 cells.
            int cellsPerRow = 7;
            // Starts at 8, one more than 7, because the first colour also decrements it before the
            // first row exists.
            int decreaseCellLevel = 8;
            boolean cellDecreased = false;
            // Each cell gets weight 10, so a sum of cellsPerRow * 10 splits the row into equal
            // shares: 70 for seven cells, 60 for six.
            int rowWeightSum = cellsPerRow * 10;
            int cellWidth = getCellWidth();

            colorsContainer.removeAllViews();
            for (final AsapColor color : colors) {
                counter++;
                decreaseCellLevel--;
                // Only the first row is created here, with a 16 px top margin; later rows are
                // created in the full-row branch with no top margin.
                if (colorsRow == null) {
                    View colorRow = layoutInflater.inflate(R.layout.color_row, colorsContainer, false);
                    colorsRow = (LinearLayout) colorRow.findViewById(R.id.color_row);
                    colorsRow.setWeightSum(rowWeightSum);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colorRow.getLayoutParams();
                    lp.setMargins(16, 16, 16, 0);
                    colorsRow.setLayoutParams(lp);
                }

                final View viewColor = layoutInflater.inflate(R.layout.cell_color, colorsRow, false);
                final QuadraticLinearLayout colorItem = (QuadraticLinearLayout) viewColor.findViewById(R.id.color_item);
                final ImageView colorBorder = (ImageView) viewColor.findViewById(R.id.color_border);


                int[] rgb = color.getRgb();
                colorItem.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));

                // A swatch starts selected when the draft colour list contains it, which relies on
                // the colour's equals, while addColor and removeColor match by id.
                if(getImage(ImageVersion.DRAFT)!=null&&getImage(ImageVersion.DRAFT).getColors()!=null&&   getImage(ImageVersion.DRAFT).getColors().size()>0 ){
                    if(getImage(ImageVersion.DRAFT).getColors().contains(color)){
                        colorBorder.setVisibility(View.VISIBLE);
                        colorItem.setSelected(true);
                    }else{
                        colorBorder.setVisibility(View.GONE);
                        colorItem.setSelected(false);
                    }
                }else{
                    if(colorBorder!=null) {
                        colorBorder.setVisibility(View.GONE);
                        colorItem.setSelected(false);
                    }
                }

                colorItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!colorItem.isSelected()){
                            addColor(color);
                            colorBorder.setVisibility(View.VISIBLE);
                            colorItem.setSelected(true);
                        } else {
                            removeColor(color);
                            colorBorder.setVisibility(View.GONE);
                            colorItem.setSelected(false);
                        }
                    }
                });

                // There is room left in the row: add the cell, and if it is the last colour,
                // attach the partly filled row.
                if(colorsRow.getChildCount() < cellsPerRow)
                {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
                    layoutParams.weight = 10f;

                    colorsRow.addView(viewColor, layoutParams);

                    if(counter == colors.size()){
                        colorsContainer.addView(colorsRow);
                        colorsRow = null;
                    }
                }
                else if(colorsRow.getChildCount() == cellsPerRow)
                {
                    // The row is full: attach it, possibly switch the row shape, start a new row,
                    // and put this colour in it as its first cell.
                    colorsContainer.addView(colorsRow);

                    // rows switch between 7 and 6 cells
                    if(cellDecreased && decreaseCellLevel == 0) {
                        // Trace from the start: colours 1 to 7 fill the first row, and colour 8
                        // brings the counter to 0, switching to 6 cells with the counter at 6.
                        // Colours 9 to 13 bring it to 1, and colour 14 brings it to 0, switching
                        // back to 7. The counter is reset to the new capacity because the colour
                        // that triggers the switch has already been counted.
                        cellsPerRow = 7;
                        cellDecreased = false;
                        decreaseCellLevel = 7;
                        rowWeightSum = cellsPerRow * 10;
                        cellWidth = getCellWidth();
                    }

                    // After the 6-to-7 switch above, the counter is 7, so this test cannot undo
                    // that switch in the same pass.
                    if(!cellDecreased && decreaseCellLevel == 0) {
                        cellsPerRow = 6;
                        cellDecreased = true;
                        decreaseCellLevel = 6;
                        rowWeightSum = cellsPerRow * 10;
                        cellWidth = getCellWidth();
                    }

                    View colorRow = layoutInflater.inflate(R.layout.color_row, colorsContainer, false);
                    // Six-cell rows get side margins from getCellMargin, which centre them;
                    // seven-cell rows keep the 16 px margins.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colorRow.getLayoutParams();

                    colorsRow = (LinearLayout) colorRow.findViewById(R.id.color_row);
                    colorsRow.setWeightSum(rowWeightSum);

                    if(cellsPerRow == 6)
                        lp.setMargins(getCellMargin(), 0, getCellMargin(), 0);
                    else
                        lp.setMargins(16, 0, 16, 0);

                    colorsRow.setLayoutParams(lp);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
                    layoutParams.weight = 10f;

                    colorsRow.addView(viewColor, layoutParams);

                    if(counter == colors.size()){
                        colorsContainer.addView(colorsRow);
                        colorsRow = null;
                    }
                }
            }
        }
    }
    /**
     * Finds the last draft entry with the same id and removes it by position, since idx is an int
     * and selects List.remove(int). A colour that is not present leaves the list unchanged. An
     * empty list is created first when the draft has none.
     */
    private void removeColor(AsapColor color) {
        if (getImage(ImageVersion.DRAFT) != null && getImage(ImageVersion.DRAFT).getColors() == null) {
            getImage(ImageVersion.DRAFT).setColors(new ArrayList<AsapColor>());
        }
        int idx = -1;
        for (int i = 0; i < getImage(ImageVersion.DRAFT).getColors().size(); i++) {
            if (getImage(ImageVersion.DRAFT).getColors().get(i).getId() == color.getId()) {
                idx = i;
            }
        }
        if (idx != -1) {
            getImage(ImageVersion.DRAFT).getColors().remove(idx);
        }
    }

    /**
     * Appends the colour unless an entry with the same id is already present, creating the draft
     * list first if it is null.
     */
    final void addColor(AsapColor color) {
        if (getImage(ImageVersion.DRAFT) != null && getImage(ImageVersion.DRAFT).getColors() == null) {
            getImage(ImageVersion.DRAFT).setColors(new ArrayList<AsapColor>());
        }
        boolean colorExists = false;
        for(AsapColor asapColor : getImage(ImageVersion.DRAFT).getColors()){
            if(asapColor.getId() == color.getId()){
                colorExists = true;
            }
        }
        if(!colorExists){

            getImage(ImageVersion.DRAFT).getColors().add(color);
        }
    }

    /**
     * Clears the draft list in place and hides the border of every cell in every row; each
     * container child must be a row LinearLayout as added by showColors. Does nothing when the
     * draft or its list is null.
     */
    private void clearSelection(){
        if (getImage(ImageVersion.DRAFT) != null && getImage(ImageVersion.DRAFT).getColors() != null) {
            getImage(ImageVersion.DRAFT).getColors().clear();

            if(colorsContainer != null){
                int rowCount = colorsContainer.getChildCount();
                for(int i = 0; i < rowCount; i++){
                    LinearLayout row = (LinearLayout)colorsContainer.getChildAt(i);
                    int cellCount = row.getChildCount();
                    for(int r = 0; r < cellCount; r++){
                        View color = row.getChildAt(r);
                        ImageView colorBorder = (ImageView) color.findViewById(R.id.color_border);
                        colorBorder.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Cell side in px is the screen width minus the two 16 px margins, divided by 7, e.g. (1080 -
     * 32) / 7 = 149. Six-cell rows use the same width.
     */
    private int getCellWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return  ((size.x - 32) / 7);
    }

    /**
     * Side margin that centres six cells of getCellWidth: (1080 - 6 * 149) / 2 = 93 px.
     */
    private int getCellMargin() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return ((size.x - (getCellWidth() * 6)) / 2);
    }

    @Override
    public void clearSearch() {
        if(getActivity() != null) {
            clearSelection();
        }
    }
}
