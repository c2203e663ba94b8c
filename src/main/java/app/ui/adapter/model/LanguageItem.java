/*
 * Immutable pair of a language code and the string resource id of its display name, as read by the
 * language list.
 */
package app.ui.adapter.model;

public class LanguageItem
{
    private final String code;
    private final int nameResId;

    public LanguageItem(String code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    public String getCode() {
        return this.code;
    }

    public int getNameResId() {
        return this.nameResId;
    }
}
