package unnamed;

/**
 * What a TouchImageView is doing with its image.
 */
public enum TouchState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
