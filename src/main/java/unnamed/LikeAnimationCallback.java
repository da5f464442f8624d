package unnamed;

/**
 * Told when the like count of a post cell has finished animating.
 */
public interface LikeAnimationCallback {
    void onAnimationEnd();
}
