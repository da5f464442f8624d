package com.lorvira.android.fragments.imagesearch;

import com.lorvira.core.orm.entities.Category;

import java.util.Collection;

import unnamed.CategoryManager;

/**
 * Men's page. The gender passed in is handed unchanged to getMenSubCategories.
 */
public class CategoryMenFragment extends CategoryAbsItemFragment {

    private String gender;

    /**
     * The constructor the system restores the page with. Its null gender finds the "ImageSearch"
     * categories, as CategoryManager reads a null usage.
     */
    public CategoryMenFragment() {
    }

    public CategoryMenFragment(String gender) {
        this.gender = gender;
    }

    @Override
    public Collection<Category> getCategories() {
        return CategoryManager.getMenSubCategories(gender);
    }

    @Override
    public String getFragmentName() {
        return CategoryMenFragment.class.getName();
    }


    public void onPageSelected(int position) {
    }

}
