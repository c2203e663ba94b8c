package app.feature;

import android.graphics.Bitmap;

import com.an.picturecalendar.app.App;

import app.backup.FileUtils;
import app.util.BitmapLoader;

import java.io.File;

/**
 * Utility class responsible for saving bitmap images to a file,
 * applying rotation (if required) and storing it via {@link FileUtils}.
 */
public class BitmapSaver {

    /**
     * Loads a bitmap from a source file, rotates it,
     * and saves the result to the provided destination path.
     *
     * @param destinationPath the file path where the processed image will be saved
     * @param source           the source image file
     * @param targetWidth      desired output width
     * @param targetHeight     desired output height
     * @return {@code true} if the bitmap was successfully saved, {@code false} otherwise
     * @throws Exception if an error occurs during loading, rotating, or saving
     */
    public static boolean saveBitmapToFile(
            String destinationPath,
            File source,
            int targetWidth,
            int targetHeight
    ) throws Exception {

        // Load the image scaled to the requested size
        Bitmap bitmap = BitmapLoader.loadSampledBitmap(
                source.getAbsolutePath(),
                targetWidth,
                targetHeight
        );

        // Apply rotation based on the source file
        bitmap = BitmapLoader.rotateBitmap(
                bitmap,
                source.getAbsolutePath()
        );

        // Reference to the target file
        File destinationFile = new File(destinationPath);

        // Save the final bitmap image to disk
        return FileUtils.saveBitmap(
                App.getContext(),
                destinationFile.getAbsolutePath(),
                bitmap
        );
    }
}
