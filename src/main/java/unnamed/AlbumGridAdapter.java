/*
 * Grid adapter that shows one image cell per boxed RankedItem and reports taps to an
 * AlbumClickListener. getView reuses or inflates a cell and cancels the task the cell held for an
 * earlier item. When the item has no subtitle, getView fills it on a CancellableTask, taken from
 * the title or from ImageUrlResolver, before loading the image. loadAlbumImage treats the subtitle
 * as an image file path and sizes every request to one width and height kept in adapter fields. It
 * skips the load when the view's tag already holds that path.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvira.android.R;

import java.io.File;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

    final Context context;
    final AlbumClickListener listener;
    public final List<Box<RankedItem>> albums;

    /**
     * Target size shared by all cells. It stays zero until loadAlbumImage reads it from a laid-out
     * cell.
     */
    int imageWidth;
    int imageHeight;

    public AlbumGridAdapter(Context context, List<Box<RankedItem>> albums, AlbumClickListener listener) {

        this.context = context;
        this.listener = listener;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid asks for no views.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they don't stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Box<RankedItem> item = albums.get(position);

        // A box whose value is not a RankedItem, including a null value, gets no binding, and
        // convertView is returned as passed in.
        if (item.getValue() instanceof RankedItem) {

            final AlbumViewHolder holder;

            // Position 0 always gets a freshly inflated cell, and so does a recycled view that has
            // no holder tag.
            if (convertView == null || convertView.getTag() == null || position == 0) {
                holder = new AlbumViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.cell_grid_album_image, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageAlbum);

                convertView.setTag(holder);

            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }

            // update holder
            final RankedItem album = item.getValue();

            // A recycled cell may still hold a task from its previous item, so that task is
            // cancelled and dropped before this item is bound.
            if (holder.loadTask != null) {
                holder.loadTask.cancel();
                holder.loadTask = null;
            }

            // The subtitle serves as the image file path. When it is missing it is filled in
            // doInBackground first, and the image load runs only when the task completes.
            if (album.getSubtitle() == null) {

                holder.loadTask = new CancellableTask() {

                    @Override
                    protected Object doInBackground(Object[] params) {
                        return loadData((Void[]) params);
                    }

                    protected Void loadData(Void... voids) {

                        // A title, when present, is copied as the path; otherwise the path comes
                        // from resolving the item's rank.
                        if (album.getTitle() != null) {
                            album.setSubtitle(album.getTitle());
                        } else {
                            album.setSubtitle(ImageUrlResolver.resolve(context, album.getRank()));
                        }

                        return null;
                    }

                    @Override
                    public void onCompleted() {
                        // position is the value captured when this task was created for the cell.
                        loadAlbumImage(holder, album, position);
                    }
                };

                // The task takes no parameters, so it is started with an empty Void array.
                holder.loadTask.execute(new Void[0]);
            } else {
                loadAlbumImage(holder, album, position);
            }

            // The click listener is replaced on every bind, so a recycled cell reports the album
            // it shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAlbumClick(album);
                }
            });
        }

        return convertView;
    }

    /**
     * Synchronized on the adapter, which guards the shared size fields across calls from getView,
     * task completion and layout callbacks.
     */
    public synchronized void loadAlbumImage(final AlbumViewHolder holder, final RankedItem album, final int position) {

        if (album != null && holder.image != null) {
            // The first cell with a non-zero size fixes the target size for all cells. Before
            // layout the size is 0, so the load waits until the view has been laid out.
            if (imageWidth == 0 || imageHeight == 0) {
                imageWidth = holder.image.getWidth();
                imageHeight = holder.image.getHeight();
                if (imageWidth == 0 || imageHeight == 0) {
                    // One-shot listener: it removes itself first, then retries the whole load once
                    // this view has a layout.
                    holder.image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            loadAlbumImage(holder, album, position);
                        }
                    });
                    return;
                }
            }

            // Without a path nothing loads, and the cell keeps whatever it shows.
            if (imageWidth != 0 && imageHeight != 0 && album.getSubtitle() != null) {

                // The path stored under the image id tag records what the view already shows. A
                // match returns early, so repeated getView calls for the same cell don't reload
                // it.
                if (holder.image.getTag(R.id.imageAlbum) != null
                        && ((String) holder.image.getTag(R.id.imageAlbum)).equals(album.getSubtitle())) {
                    return;
                }

                // The tag is set before the posted load runs, so a rebind with the same path in
                // the meantime is skipped. Clearing the bitmap keeps a recycled cell from showing
                // the previous album.
                holder.image.setTag(R.id.imageAlbum, album.getSubtitle());
                holder.image.setImageBitmap(null);
                holder.image.post(new Runnable() {
                    @Override
                    public void run() {
                        RotateCropTransformation transformation = (RotateCropTransformation) TransformationFactory.getInstance().createRotateCrop();
                        // The item's getPosition value sets the crop rotation for this image.
                        transformation.setRotation(album.getPosition());

                        ImageRequestBuilder.with(context)
                                .setFile(new File(album.getSubtitle()))
                                .setTargetSize(imageWidth, imageHeight)
                                .transform(transformation)
                                .placeholderDrawable(new ColorDrawable(context.getResources().getColor(R.color.gray14)))
                                .skipLayoutWait()
                                .into(holder.image);
                    }
                });
            }
        } else {
            Log.i("", "DEU CACA!!");
        }
    }
}
