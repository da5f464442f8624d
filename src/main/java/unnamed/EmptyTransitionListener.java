package unnamed;

/**
 * No-op callbacks, so subclasses override only the ones they need.
 */
public abstract class EmptyTransitionListener implements AnimationListener {

    @Override
    public void onTransitionCancel(Animator2 animator) {
    }

    @Override
    public void onTransitionEnd(Animator2 animator) {
    }

    @Override
    public void onTransitionStart(Animator2 animator) {
    }
}
