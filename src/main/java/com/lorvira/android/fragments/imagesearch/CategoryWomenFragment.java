package com.lorvira.android.fragments.imagesearch;

import com.lorvira.core.orm.entities.Category;

import java.util.Collection;

import unnamed.CategoryManager;

/**
 * Women's page. The gender passed in is handed unchanged to getWomenSubCategories.
 */
public class CategoryWomenFragment extends CategoryAbsItemFragment {

    private String gender;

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
