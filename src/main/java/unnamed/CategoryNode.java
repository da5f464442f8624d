/*
 * Tree node for a category hierarchy, holding a display name, an optional Category, a parent link,
 * a depth and a mutable child list that callers fill in.
 */
package unnamed;

import com.lorvira.core.orm.entities.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryNode {
    private Category category;
    private String name;
    private List<CategoryNode> children;
    private int depth;
    private CategoryNode parent;
    /**
     * Public and not set by the constructor, so every node starts collapsed (false).
     */
    public boolean expanded;

    public CategoryNode(String name,CategoryNode parent,int depth){
        this.name = name;
        this.depth = depth;
        this.parent = parent;
        children = new ArrayList<CategoryNode>();
    }
    public String getName(){
        return name;
    }
    public List<CategoryNode> getChildren(){
        return children;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
    public Category getCategory(){
        return category;
    }
    public int getDepth(){
        return depth;
    }
    public CategoryNode getParent(){
        return parent;
    }
    /**
     * Takes the node's name from the category and attaches the category; the node is not added to
     * parent's children, so callers append it themselves.
     */
    public static CategoryNode create(Category category, CategoryNode parent, int depth) {
        CategoryNode categoryNode= new CategoryNode(category.getName(),parent,depth);
        categoryNode.setCategory(category);
        return categoryNode;
    }
}
