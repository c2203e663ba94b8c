/*
 * Declares a callback that receives one File through onFile.
 */
package app.calendar.callback;

import java.io.File;

public interface FileCallback {
    void onFile(File file);
}
