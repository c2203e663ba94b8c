package app.backup;

import android.content.Context;

import app.calendar.callback.FileCallback;
import app.error.ExceptionLogger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

/**
 * JSON counterpart of EventImporter. Both use the same TypeToken, so a file written here reads
 * back there.
 */
public class EventExporter {

    /**
     * Writes the events as JSON to the given file.
     */
    public static void writeToFile(File targetFile, EventBundle eventBundle) {
	
	String jsonString = toJson(eventBundle);
        
        FileUtils.writeFile(targetFile, jsonString);
    }

    /**
     * Serialize an event bundle to a JSON string.
     * 
     * @param eventBundle
     * @return
     */
    public static String toJson(EventBundle eventBundle) {
	Gson gson = new Gson();
	Type eventBundleType = new TypeToken<EventBundle>() {
	}.getType();
	return gson.toJson(eventBundle, eventBundleType);
    }

    /**
     * The export runs asynchronously in ExportTask, and cb receives the written file in
     * onPostExecute.
     */
    public void startExport(Context context, FileCallback cb) {
        try {
            new ExportTask(context, cb).execute();
        }
        catch (Exception ex) {
            ExceptionLogger.logAndRethrow(ex);
        }
    }

}
