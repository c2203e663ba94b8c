/*
 * Immutable code and text pair; DialogLauncher builds lists of them, and being Serializable lets
 * such a list travel inside a dialog's argument Bundle.
 */
package app.result;

import java.io.Serializable;

/**
 * A choice of a menu dialog: the code handed back as MENU_ITEM_ID and the text shown.
 */
public class StatusMessage implements Serializable {
    private final int code;
    private final String message;

    public StatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
