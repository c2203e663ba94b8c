/*
 * Helpers for the file I/O behind backups and image saving. saveBitmap writes a JPEG after
 * preparing its folder and clearing any old file. readFile loads a text file as one string for
 * EventImporter, and writeFile stores a string for EventExporter, creating missing folders and
 * files first. Failures are reported as exceptions or passed to ExceptionLogger rather than
 * through the return values.
 */
package app.backup;

import android.content.Context;
import android.graphics.Bitmap;

import app.error.ErrorCodeException;
import app.error.ExceptionLogger;
import app.util.MediaFileUtils;

import com.nerenaapps.za.calendar.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;

import lombok.SneakyThrows;

public class FileUtils implements Serializable {

    public static boolean saveBitmap(Context context, String filePath, Bitmap bitmap) throws Exception {

	// check if exists and create
	File imageFile = new File(filePath);
	File folder = imageFile.getParentFile();

	// Missing parent folders are created first, and a failed mkdirs stops the save with an
	// exception naming the folder.
	if (!folder.exists()) {
	    boolean folderCreatedSuccessfully = folder.mkdirs();
	    if (!folderCreatedSuccessfully) {
	        throw new Exception("Could not create directory: " + folder.getAbsolutePath());
	    }
	}
	// An existing file at the path is deleted before writing; if the delete fails, the method
	// throws and does not overwrite the file.
	if (imageFile.exists()) {
	    boolean deletedSuccessfully = imageFile.delete();
	    if (!deletedSuccessfully) {
	        throw new Exception("Could not delete file: " + imageFile.getAbsolutePath());
	    }
	}

	FileOutputStream fos = new FileOutputStream(imageFile);

	// Encodes as JPEG at quality 90 of 100, so the output is lossy regardless of the file name's
	// extension.
	bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

	fos.flush();
	fos.close();

	// The media scanner is told about the new file after the stream is closed, so it indexes the
	// finished image.
	MediaFileUtils.scanMediaFile(context, imageFile.getAbsolutePath());
	
	return true;
    }

    /**
     * SneakyThrows lets the checked exceptions thrown below leave the method without a throws
     * clause.
     */
    @SneakyThrows
    public static String readFile(File eventsFile) {
	
	BufferedReader br = null;
	
	try {
	   
	    StringBuilder sb = new StringBuilder();
	   
	    if (!eventsFile.exists()) {
		throw new ErrorCodeException(R.string.no_import_file);
	    }
	    br = new BufferedReader(new FileReader(eventsFile));
	    
	    String line;
	    // readLine drops line terminators, so the lines are joined with no separators; a JSON file
	    // still parses, but the text's line breaks are lost.
	    while ((line = br.readLine()) != null) {
		sb.append(line);
	    }
	   
	    return sb.toString();
	} catch (ErrorCodeException ex) {
	    throw new ErrorCodeException(ex.getCode());
	} catch (Exception ex) {
	    throw new Exception("Problem reading from file: " + ex.getMessage());
	} finally {
	    
	    if (br != null) {
		br.close();
	    }
	}
    }
    
    public static boolean writeFile(File targetFile, String content) {
	BufferedWriter fileWriter = null;
        try {
            
            File directory = targetFile.getParentFile();
            
            if (!directory.exists()) {
            	directory.mkdirs();
            }
            
            if (!targetFile.exists()) {
        	targetFile.createNewFile();
            }
            
            // FileWriter truncates the file, so the new content replaces what was there.
            fileWriter = new BufferedWriter(new FileWriter(targetFile));
            fileWriter.write(content);
            
            return true;
        } catch (Exception ex) {
            ExceptionLogger.logAndRethrow(ex);
        } finally {
            if (fileWriter != null) {
                try {
                    // Closing the BufferedWriter flushes its buffer, so the content reaches the
                    // file only once this close runs.
                    fileWriter.close();
                } catch (Exception ex) {
                    ExceptionLogger.logAndRethrow(ex);
                }
            }
        }
        // Reached only when the catch path finishes without an exception leaving the method.
        return false;
    }

}
