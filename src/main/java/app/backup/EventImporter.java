/*
 * Turns an exported events file back into an EventBundle: loadFromFile reads the whole text
 * through FileUtils.readFile and parses it with Gson, and startImport hands the file to an
 * ImportTask, which runs that load off the main thread.
 */
package app.backup;

import android.content.Context;

import app.calendar.callback.Action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

public class EventImporter {

    public static EventBundle fromJson(String jsonString) {
	Gson gson = new Gson();
	Type eventBundleType = new TypeToken<EventBundle>() {
	}.getType();
	return gson.fromJson(jsonString, eventBundleType);
    }

    public static EventBundle loadFromFile(File eventsFile) {
	String jsonString = FileUtils.readFile(eventsFile);
	return fromJson(jsonString);
    }

    public void startImport(Context context, File eventsFile, final Action cb) {
	ImportTask importTask = new ImportTask(context, eventsFile, cb);
	importTask.execute();
    }

}
