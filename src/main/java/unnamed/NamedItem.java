package unnamed;

/**
 * Interface represents an item that can be labelled with human readable label (for example to display in dialogs and lists).
 */
public interface NamedItem {
	
	/**
	 * @return human readable label representing name of this item.
	 */
	public String getLabel();
}
