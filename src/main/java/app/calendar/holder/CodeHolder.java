/*
 * Wraps one String code, set once by the constructor.
 */
package app.calendar.holder;

public class CodeHolder {
    private final String code;
    public CodeHolder(String code) { this.code = code; }
    public String getCode() { return code; }
}
