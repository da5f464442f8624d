/*
 * Renders one level of a gender-and-category tree as list rows, nesting another
 * CategoryListAdapter inside each row that has children, so the whole tree is a chain of adapters.
 * Every nested adapter shares the same SearchScreenState, genderNodes list and root adapter. Row
 * state comes from each CategoryNode's expanded flag and from the gender and category held in the
 * session's search criteria. Clicks write into those criteria and then call
 * root.notifyDataSetChanged(), so every level rebuilds its rows and re-derives checks, colours and
 * visibility from that shared state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.Category;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Nodes shown at this level; the position in getView indexes into this list.
     */
    private List<CategoryNode> categories;
    final SearchScreenState session;
    /**
     * Top-level gender nodes, passed down to every nested adapter so that a gender click can reset
     * the other gender's subtree.
     */
    List<CategoryNode> genderNodes;

    final CategoryListAdapter root;

    public CategoryListAdapter(Context context, List<CategoryNode> categories,
            List<CategoryNode> genderNodes, SearchScreenState sess, CategoryListAdapter root) {
        this.context = context;
        this.categories = categories;
        this.session = sess;
        this.genderNodes = genderNodes;
        // A null root marks the top-level adapter, which becomes its own root. Nested adapters
        // pass that root down, so a click at any depth refreshes the tree from the top.
        if (root == null) {
            this.root = this;
        } else {
            this.root = root;
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CategoryGroupHolder holder;
        final CategoryNode node = categories.get(position);

        // The value from getDepth() goes straight to inflate as the layout resource, so it must be
        // a layout id; it is also stored as a tag on the row.
        int layoutType = node.getDepth();

        // a fresh row is inflated every time, the recycled view is not reused
        view = LayoutInflater.from(context).inflate(layoutType, parent, false);
        holder = CategoryGroupHolder.fromView(view);
        view.setTag(R.id.gender_layout_type, layoutType);
        view.setTag(R.id.gender_viewholder, holder);

        holder.categoryText.setText(node.getName());

        // preset gender
        if (node.getName().toString().equalsIgnoreCase(session.getSearchCriteria().getGender())) {
            holder.categoryCheck.setChecked(true);
            // prepare children
            holder.childAdapter =
                    new CategoryListAdapter(context, node.getChildren(), genderNodes, session,
                            root);
            node.expanded = true;
        }

        // has children or is a leaf
        if (node.getChildren() == null || node.getChildren().size() <= 0) {

            // is leaf
            holder.childAdapter = null;
            // Leaf rows always show their toggle; top-level nodes with no parent keep whatever
            // checked state was set above.
            holder.categoryCheck.setVisibility(View.VISIBLE);

            if (node.getParent() != null) {
                holder.categoryCheck.setChecked(isCategorySelected(node));
            }

            if (isCategorySelected(node)) {
                holder.categoryText.setTextColor(context.getResources().getColor(
                        R.color.appColor));
            } else {
                holder.categoryText.setTextColor(context.getResources().getColor(R.color.gray8));
            }
        } else {
            // has children
            holder.childAdapter =
                    new CategoryListAdapter(context, node.getChildren(), genderNodes, session,
                            root);

            // Only an expanded branch that has a category re-derives its state. If the selection
            // no longer falls on it, expanded is dropped and the subtree folds on this redraw.
            // Gender nodes, which have a null category, skip this.
            if (node.getCategory() != null && node.expanded) {
                if (node.getParent() != null) {
                    holder.categoryCheck.setChecked(isCategorySelected(node));
                }

                if (isCategorySelected(node)) {
                    node.expanded = true;

                    holder.categoryText.setTextColor(context.getResources().getColor(
                            R.color.appColor));
                } else {
                    node.expanded = false;

                    holder.categoryText.setTextColor(context.getResources()
                            .getColor(R.color.gray8));
                }
            }
        }

        // check if needs to show prepared adapter under
        if ((node.expanded || hasSelectedMatch(node))) {
            if (holder.childAdapter != null) {
                holder.childList.setAdapter(holder.childAdapter);
                holder.childList.setVisibility(View.VISIBLE);
            }

            if (node.getParent() != null) {
                holder.categoryCheck.setChecked(isCategorySelected(node));
            }

        } else {
            holder.childList.setVisibility(View.GONE);
        }

        // One listener serves both the row and its toggle, so tapping either one does the same
        // thing.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (holder.childAdapter != null) {

                    // A hidden child list means this click expands the row; a visible one means it
                    // collapses it.
                    if (holder.childList.getVisibility() == View.GONE) {

                        if (node.getCategory() == null) {

                            // clear selection of siblings :: genders

                            if (position == 0) {
                                clearSelection(genderNodes.get(1));
                            } else {
                                clearSelection(genderNodes.get(0));
                            }

                            session.getSearchCriteria().setGender(node.getName());
                        }

                        node.expanded = true;

                        // register selection
                        holder.childList.setAdapter(holder.childAdapter);
                        ExpandCollapseAnimator.expand(holder.childList);

                        // For a gender node getCategory() is null, so expanding a gender clears
                        // any chosen category.
                        session.getSearchCriteria().setCategory(node.getCategory());
                        holder.categoryCheck.setChecked(true);
                    } else {
                        // collapse ...
                        // root-level getting collapsed
                        if (node.getCategory() == null) {
                            session.getSearchCriteria().setGender("unspecified");
                        } else if (node.getParent() != null && node.getParent().getCategory() == null
                                && isCategorySelected(node)) {
                            session.getSearchCriteria().setCategory(null);
                        }

                        node.expanded = false;

                        ExpandCollapseAnimator.collapse(holder.childList);
                        holder.categoryCheck.setChecked(false);
                    }

                    // update
                    root.notifyDataSetChanged();
                } else {
                    // items at the leaf level
                    session.getSearchCriteria().setCategory(node.getCategory());
                    holder.categoryCheck.setChecked(isCategorySelected(node));

                    // update
                    root.notifyDataSetChanged();
                }
            }
        };

        view.setOnClickListener(listener);
        holder.categoryCheck.setOnClickListener(listener);

        return view;
    }

    /**
     * Returns true only for a node whose parent's name equals the session gender and that holds
     * the selection itself or in a child. The recursive call checks each child's parent, which is
     * this node, against the gender, so it adds nothing unless this node's own name also equals
     * the gender. Example: with gender "women", node Shoes under Women and Boots under Shoes
     * selected, isCategorySelected(Boots) is true, so Shoes matches.
     */
    public boolean hasSelectedMatch(CategoryNode node) {
        if (node.getParent() == null || node.getParent().getName() == null) {
            return false;
        }

        // parent must be the currently selected gender
        if (!(node.getParent().getName().toString()
                .equalsIgnoreCase(session.getSearchCriteria().getGender()))) {
            return false;
        }

        // check children recursively
        if (node.getChildren() != null) {
            for (CategoryNode child : node.getChildren()) {
                if (isCategorySelected(child) || hasSelectedMatch(child)) {
                    return true;
                }
            }
        }

        // node itself matches
        if (isCategorySelected(node)) {
            return true;
        }

        return false;
    }

    /**
     * Matches by case-insensitive category code. It is true when the selected code equals this
     * node's code or the code of one of its direct sub-categories, so a parent reads as selected
     * when one of its children is chosen. A node without a category, or a session with no
     * selection, gives false.
     */
    public boolean isCategorySelected(CategoryNode node) {
        if (node == null) {
            return false;
        }

        Category match = session.getSearchCriteria().getCategory();
        if (match != null && match.getCode() != null && node.getCategory() != null
                && match.getCode().equalsIgnoreCase(node.getCategory().getCode())) {
            return true;
        }

        // not match so far - try on sub-categories if exist
        if (node != null) {
            if (node.getCategory() != null && node.getCategory().getSubCategories() != null) {
                if (node.getCategory().getSubCategories().size() == 0) {
                    return false;
                }

                for (Category sub : node.getCategory().getSubCategories()) {
                    if (sub != null && match != null && sub.getCode().equalsIgnoreCase(match.getCode())) {
                        return true;
                    }
                }

                return false;
            }
        }

        return false;
    }

    /**
     * Resets expanded on the node and its whole subtree; the session's gender and category are
     * left unchanged.
     */
    final void clearSelection(CategoryNode node) {
        node.expanded = false;

        if (node.getChildren() != null) {
            for (CategoryNode child : node.getChildren()) {
                clearSelection(child);
            }
        }
    }
}
