/*
 * Shows men's and women's categories as a tree in a plain ListView. loadCategories builds two root
 * CategoryNodes and fills each one by recursively walking the subcategories that CategoryManager
 * returns. The resulting list of roots is then given, together with the draft image, to a
 * CategoryListAdapter.
 */
package com.lorvira.android.fragments.refine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.core.orm.entities.Category;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.CategoryListAdapter;
import unnamed.CategoryManager;
import unnamed.CategoryNode;
import unnamed.ImageVersion;

public class RefineCategoryFragment extends BaseImageSearchFragment {
    private ArrayList<CategoryNode> categories;
    private ListView listView;
    private CategoryListAdapter adapter;

    @Override
    public String getFragmentName() {
        return RefineCategoryFragment.class.getName();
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
        return inflater.inflate(R.layout.fragment_refine_category, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView)getView().findViewById(R.id.listView);
        listView.setFocusable(true);
        // Must run before the adapter is built, because the adapter reads the categories field.
        loadCategories();
        // The same list is passed for both list arguments.
        adapter = new CategoryListAdapter(getActivity(), categories, categories, getImage(ImageVersion.DRAFT), null);
        listView.setAdapter(adapter);

    }

    private void loadCategories() {
        // Rebuilt from scratch on each call; men come before women in the result.
        categories = new ArrayList<CategoryNode>();

        Collection<Category> womenCategory = CategoryManager.getWomenSubCategories("TextRefine");
        Collection<Category> mensCategory = CategoryManager.getMenSubCategories("TextRefine");

        // Root nodes use the item layout; every descendant uses the sub-item layout.
        CategoryNode menCategory = new CategoryNode("male", null, R.layout.cell_refine_category_item);
        CategoryNode femaleCategory = new CategoryNode("female", null, R.layout.cell_refine_category_item);

        addCategories(mensCategory, menCategory);
        addCategories(womenCategory, femaleCategory);

        categories.add(menCategory);
        categories.add(femaleCategory);

    }
    /**
     * Depth-first: a node's whole subtree is built before the node is appended to its parent, so
     * children keep the order of the source collection. list must not be null, and categories with
     * a null or empty subcategory collection become leaves. Example: a Shoes category with Boots
     * and Sneakers yields parent, then Shoes, then Boots and Sneakers under it.
     */
    private void addCategories(Collection<Category> list, CategoryNode parent){
        for(Category category : list) {
            CategoryNode node = CategoryNode.create(category, parent, R.layout.cell_refine_category_subitem);

            if(category.getSubCategories() != null && category.getSubCategories().size() > 0){
                addCategories(category.getSubCategories(), node);
            }
            parent.getChildren().add(node);
        }
    }

    @Override
    public void clearSearch() {

    }
}
