package unnamed;

/**
 * Told when the kind of picture chooser (gallery or camera) of a sign-up screen changes.
 */
public interface FragmentCallbacks {
    void onChooserTypeChanged(int chooserType);
}
