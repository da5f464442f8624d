package com.lorvira.android.fragments.imagesearch;

import com.lorvira.core.orm.entities.Category;

import java.util.Collection;

import unnamed.CategoryManager;

/**
 * Women's page. The gender passed in is handed unchanged to getWomenSubCategories.
 */
public class CategoryWomenFragment extends CategoryAbsItemFragment {

    private String gender;

    /**
     * The constructor the system restores the page with. Its null gender finds the "ImageSearch"
     * categories, as CategoryManager reads a null usage.
     */
    public CategoryWomenFragment() {
    }

    public CategoryWomenFragment(String gender) {
        this.gender = gender;
    }

    @Override
    public Collection<Category> getCategories() {
        return CategoryManager.getWomenSubCategories(gender);
    }

    @Override
    public String getFragmentName() {
        return CategoryWomenFragment.class.getName();
    }
    public void onPageSelected(int position) {
    }
}
