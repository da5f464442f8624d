package unnamed;

import java.io.Serializable;

/**
 * Serializable pair of width and height.
 */
public class Size implements Serializable
{
	/**
	 * Plain mutable holder. Both values start at 0 and accept any int, negatives included.
	 */
	private int width, height;
	
	/**
	 * Sets the height.
	 * @param height Height value.
	 */
	public void setHeight(int height)
	{
		this.height = height;
	}
	
	/**
	 * Sets the width.
	 * @param width Width value.
	 */
	public void setWidth(int width)
	{
		this.width = width;
	}
	
	/**
	 * Gets the width.
	 * @return Width value.
	 */
	public int getWidth()
	{
		return this.width;
	}
	
	/**
	 * Gets the height.
	 * @return Height value.
	 */
	public int getHeight()
	{
		return this.height;
	}
}
