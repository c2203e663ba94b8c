/*
 * Wraps one int number, set once by the constructor.
 */
package app.calendar.holder;

public class NumberHolder {
    private final int number;
    public NumberHolder(int number) { this.number = number; }
    public int getNumber() { return number; }
}
