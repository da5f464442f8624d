package unnamed;

/**
 * A row that shows the edit-post header cell.
 */
public class EditPostHeaderModel {
}
