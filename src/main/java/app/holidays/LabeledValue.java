/*
 * Immutable pair of an int code and a display label, of which only the label has a getter.
 */
package app.holidays;

public class LabeledValue {
    private final String label;
    private final int code;

    public LabeledValue(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
