/*
 * Wraps one String value, set once by the constructor.
 */
package app.calendar.holder;

public class StringWrapper {

	private final String value;

	public StringWrapper(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
