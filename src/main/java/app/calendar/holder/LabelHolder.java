/*
 * Wraps one String label, set once by the constructor.
 */
package app.calendar.holder;

public class LabelHolder {
    private final String label;
    public LabelHolder(String label) { this.label = label; }
    public String getLabel() { return label; }
}
