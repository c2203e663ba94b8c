/*
 * Wraps one String name, set once by the constructor.
 */
package app.calendar.holder;

public class NameHolder {
    private final String name;
    public NameHolder(String name) {
        this.name = name;
    }
    public String getName() { return name; }
}
