package unnamed;

/**
 * Holds a value so it can be shared by reference.
 */
public class Box<T> {

	/**
	 * There is no setter: the held value is fixed at construction.
	 */
	public Box(T value) {
		this.value = value;
	}

	private T value;

	public T getValue() {
		return value;
	}

}
