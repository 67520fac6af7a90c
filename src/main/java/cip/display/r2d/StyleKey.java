package cip.display.r2d;

/**
 * Hashtable key for the style cache. hashKey derives only from the two compared fields, so equal
 * keys always hash equally.
 */
final class StyleKey {

	private final int hashKey;

	private final Class styleClass;

	private final int styleIndex;

	/**
	 * Creates a key for a style.
	 * 
	 * @param styleClass
	 *            - the style class for which this key applied, used for keep
	 *            different style 'families' separate from one another.
	 * @param styleIndex
	 *            - the style index of the related style.
	 */
	StyleKey(final Class styleClass, final int styleIndex) {
		super();
		// Class hash in the upper bits, style index added to the lower bits.
		this.hashKey = (styleClass.hashCode() << 16) + styleIndex;
		this.styleClass = styleClass;
		this.styleIndex = styleIndex;
	}

	/**
	 * Compare equality by comparing the individual components of the key.
	 * 
	 * @param obj
	 *            - the object to compare.
	 * 
	 * @return - true if obj equals this.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof StyleKey)) {
			return false;
		}
		StyleKey key = (StyleKey) obj;
		return key.styleClass.equals(this.styleClass) && key.styleIndex == this.styleIndex;
	}

	/**
	 * Returns the hash key computed when this key was created.
	 * 
	 * @return This object's hash key.
	 */
	public int hashCode() {
		return this.hashKey;
	}
}
