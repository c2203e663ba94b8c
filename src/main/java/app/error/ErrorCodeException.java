/*
 * Exception that carries an integer error code, read back through getCode.
 */
package app.error;

public class ErrorCodeException extends Exception {

    private final int code;

    public ErrorCodeException(int error_code) {
        code = error_code;
    }

    public int getCode() {
        return code;
    }
}
