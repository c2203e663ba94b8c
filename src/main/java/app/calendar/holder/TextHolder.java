/*
 * Wraps one String text, set once by the constructor.
 */
package app.calendar.holder;

public class TextHolder {
    private final String text;
    public TextHolder(String text) { this.text = text; }
    public String getText() { return text; }
}
