/*
 * Immutable value for one drawer entry; all three values are fixed at construction and read back
 * through getters whose names differ from what they hold.
 */
package app.result;

/**
 * A drawer menu item: its menu id (getCount), its icon resource (getIndex, 0 for none) and its label.
 */
public class ItemInfo {
    private final int count;
    private final int index;
    private final String label;

    public ItemInfo(int count, int index, String label) {
        this.count = count;
        this.index = index;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
