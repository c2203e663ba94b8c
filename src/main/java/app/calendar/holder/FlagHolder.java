/*
 * Wraps one boolean flag, set once by the constructor.
 */
package app.calendar.holder;

public class FlagHolder {
    private final boolean flag;
    public FlagHolder(boolean flag) { this.flag = flag; }
    public boolean getFlag() { return flag; }
}
