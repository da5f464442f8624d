/*
 * View-tag holder for grid cells: the image views in slot order, plus the post the cell is meant
 * to show.
 */
package unnamed;

import android.widget.ImageView;

import com.lorvira.core.orm.entities.Post;

public class ImageGridHolder
{
	public ImageView[] images;
	public Post post;
}
