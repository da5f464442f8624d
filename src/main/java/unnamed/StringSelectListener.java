package unnamed;

/**
 * Told which string of a single-choice list was tapped.
 */
public interface StringSelectListener {
    void onStringSelected(String value);
}
