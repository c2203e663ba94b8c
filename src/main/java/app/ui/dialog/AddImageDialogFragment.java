/*
 * A dialog that lets the user get an image from the camera or the gallery, crops it to a square,
 * shows it, and reports back to its target fragment. Tapping the image opens a menu dialog whose
 * choice comes back through onActivityResult. The camera writes to a fixed staging file through a
 * FileProvider uri, while the gallery is opened only after a storage permission request. Both
 * sources pass through processPickedImage, which re-encodes the upright bitmap to a staging file
 * and starts uCrop toward a temp file. The pending camera request code and capture uri are kept
 * across recreation through the saved-state bundle.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.calendar.callback.DismissListener;
import app.error.ExceptionLogger;
import app.feature.PermissionHelper;
import app.result.StatusMessage;
import app.util.BitmapLoader;
import app.util.MediaFileUtils;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AddImageDialogFragment extends DialogFragment implements View.OnClickListener
{
    private View rootView;
    private ImageView imageView;
    /**
     * Initial image taken from the IMAGE_URI argument and shown when the view is created.
     */
    private Uri imageUri;
    /**
     * Set to the camera code when a capture starts. onSaveInstanceState saves state only while it
     * holds that code.
     */
    private int requestCode;
    private static final String TAG = AddImageDialogFragment.class.getName();
    /**
     * FileProvider uri passed to the camera app as EXTRA_OUTPUT, and kept across recreation.
     */
    private Uri captureUri;
    private static final String IMAGE_CAPTURE_URI = "IMAGE_CAPTURE_URI";
    private static final String REQUEST_CODE = "REQUEST_CODE";
    /**
     * onActivityResult routes on these codes, so they must stay distinct from each other and from
     * UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE_DIALOG = 17;
    private static final int REQUEST_CODE_CAMERA_PICK = 90;
    private static final int REQUEST_CODE_GALLERY_PICK = 91;
    /**
     * Crop source and crop destination. processPickedImage sets both before startCrop reads them.
     */
    private Uri cropSourceUri;
    private Uri cropOutputUri;
    private File cameraFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragmentdialog_add_image, container);
        // Removes the dialog's title bar so that only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.imageView = this.getImageContainer();

        Bundle args = this.getArguments();
        if(args != null)
        {
            imageUri = args.getParcelable("IMAGE_URI");
        }

        // Both clicks go to onClick, which tells the two views apart by identity.
        this.getImageContainer().setOnClickListener(this);
        this.getSaveButton().setOnClickListener(this);

        if(this.imageUri != null)
        {
            this.getImageContainer().setImageURI(imageUri);
        }

        return rootView;
    }

    private ImageButton getSaveButton()
    {
        return rootView.findViewById(R.id.imgBtnSaveImage);
    }

    private ImageView getImageContainer()
    {
        return rootView.findViewById(R.id.ivImageContainer);
    }

    /**
     * The menu items carry ids 8 and 9, which handleMenuSelection reads back. Because this
     * fragment is the menu's target, the choice arrives in onActivityResult under
     * REQUEST_CODE_SELECT_IMAGE_DIALOG.
     */
    protected void showSourceDialog()
    {
        FragmentManager fm = this.getFragmentManager();
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(this.getActivity().getResources().getString(R.string.choose_action));
        ArrayList<StatusMessage> items = new ArrayList<>();
        items.add(new StatusMessage(8, this.getActivity().getResources().getString(R.string.take_image_from_camera)));
        items.add(new StatusMessage(9, this.getActivity().getResources().getString(R.string.select_image_from_gallery)));
        Bundle arguments = new Bundle();
        arguments.putSerializable("MENU_ITEMS", items);
        dialog.setArguments(arguments);
        dialog.setTargetFragment(this, REQUEST_CODE_SELECT_IMAGE_DIALOG);
        dialog.show(fm, "fragment_select_image_dialog");
    }

    /**
     * The request code is recorded before launch, so captureUri is saved if the activity is
     * destroyed while the camera app is in front. Any failure goes to
     * ExceptionLogger.logAndRethrow.
     */
    private void openCamera()
    {
        try
        {
            this.requestCode = REQUEST_CODE_CAMERA_PICK;
            this.captureUri = createCameraImageUri();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA_PICK);
        }
        catch(Exception e)
        {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void openGalleryPicker()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(Intent.createChooser(intent, "Complete action using"), REQUEST_CODE_GALLERY_PICK);
    }

    /**
     * The authority must match the FileProvider declared for the app, or getUriForFile throws.
     */
    private Uri createCameraImageUri() throws IOException
    {
        File file = createCameraStagingFile();
        return FileProvider.getUriForFile(getActivity(), "com.nerenaapps.za.calendar.thumbnail.fileprovider", file);
    }

    /**
     * Uses a fixed name, so each pick overwrites the previous staging image. The camera file has a
     * different name, so the two never collide.
     */
    private File createStagingFile()
    {
        File dir = MediaFileUtils.getExternalFile(getActivity(), Environment.DIRECTORY_PICTURES, "Staging/");
        MediaFileUtils.ensureDirectory(dir);
        return new File(dir, "Image-staging.jpg");
    }

    /**
     * openCamera and handleCameraResult both call this method and get the same fixed path. That
     * lets the result handler find what the camera wrote without reading captureUri. An existing
     * file is reused, and a failed creation only shows a toast before the path is returned.
     */
    private File createCameraStagingFile() throws IOException
    {
        File dir = MediaFileUtils.getExternalFile(getActivity(), Environment.DIRECTORY_PICTURES, "Staging/");
        MediaFileUtils.ensureDirectory(dir);
        File image = new File(dir, "Image-staging-camera.jpg");
        if(!image.exists())
        {
            if (!image.createNewFile())
            {
                Toast.makeText(getActivity(), "Create new file failed", Toast.LENGTH_SHORT).show();
            }
        }
        return image;
    }

    /**
     * createTempFile adds a unique part between prefix and suffix, so each crop gets a new file in
     * the app's external pictures folder. IO errors are logged and rethrown, and the throw after
     * that lets this path end without a return value.
     */
    private File createTempCropFile()
    {
        try
        {
            File image = File.createTempFile(
                    "TEMP_PROFILE_IMAGE_CROP",
                    ".jpg",
                    getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            );

            MediaFileUtils.ensureDirectory(image);
            return image;
        }
        catch(IOException e)
        {
            ExceptionLogger.logAndRethrow(e);
            throw new RuntimeException("crrate temp file error");
        }
    }

    /**
     * Dispatches on request code. Any code not listed is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case REQUEST_CODE_SELECT_IMAGE_DIALOG:
                handleSourceDialogResult(resultCode, data);
                break;
            case REQUEST_CODE_GALLERY_PICK:
                handleGalleryResult(data);
                break;
            case REQUEST_CODE_CAMERA_PICK:
                handleCameraResult(resultCode, data);
                break;
            case UCrop.REQUEST_CROP:
                handleCropResult(resultCode, data);
                break;
        }
    }

    /**
     * Reloads the staging file the camera wrote and applies its EXIF rotation. It then overwrites
     * the file with the upright bitmap, rescans it, and hands a file uri to the shared crop path.
     * Any result other than OK does nothing.
     */
    private void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK)
        {
            try
            {
                File temp = createCameraStagingFile();
                String path = temp.getAbsolutePath();
                Bitmap bitmap = loadRotatedBitmap(path);
                BitmapLoader.saveBitmap(bitmap, path);
                MediaFileUtils.scanMediaFile(getActivity(), path);
                this.processPickedImage(Uri.fromFile(new File(path)));
            }
            catch (Exception e)
            {
                ExceptionLogger.logAndRethrow(e);
            }
        }
    }

    private void handleGalleryResult(Intent data) {
        // Acts only on API 19 or later with a non-null result intent. A null data intent is
        // ignored.
        if (Build.VERSION.SDK_INT >= 19 && data != null)
        {
            this.processPickedImage(data.getData());
        }
    }

    private void handleSourceDialogResult(int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK)
        {
            this.handleMenuSelection(data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only a pending camera capture is saved, because its uri must outlive recreation while
        // the camera app runs.
        if(this.requestCode == REQUEST_CODE_CAMERA_PICK)
        {
            this.saveRequestState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if(savedInstanceState != null)
        {
            this.restoreRequestState(savedInstanceState);
        }

        super.onViewStateRestored(savedInstanceState);
    }

    private void restoreRequestState(Bundle bundle)
    {
        if(bundle != null)
        {
            // Restores state only when the saved code is the camera code, which matches what
            // onSaveInstanceState writes.
            if(bundle.containsKey(REQUEST_CODE) && bundle.getInt(REQUEST_CODE) == REQUEST_CODE_CAMERA_PICK)
            {
                this.readSavedState(bundle);
            }
        }
    }

    private void readSavedState(Bundle outState)
    {
        this.requestCode = outState.getInt(REQUEST_CODE);
        this.captureUri = outState.getParcelable(IMAGE_CAPTURE_URI);
    }

    private void saveRequestState(Bundle outState)
    {
        outState.putInt(REQUEST_CODE, this.requestCode);
        outState.putParcelable(IMAGE_CAPTURE_URI, this.captureUri);
    }

    @Override
    public void onClick(View v)
    {
        // Compares the clicked view against freshly looked-up views. The save button returns the
        // result, and the image opens the source menu.
        if(v == rootView.findViewById(R.id.imgBtnSaveImage))
            this.sendResultAndDismiss();
        else if(v == rootView.findViewById(R.id.ivImageContainer))
        {
            this.showSourceDialog();
        }
    }

    /**
     * Only ids 8 and 9 act, and a missing extra reads as -1 and does nothing. The gallery choice
     * goes through the permission request instead of opening the picker at once.
     */
    private void handleMenuSelection(Intent data)
    {
        // Menu ids as set in showSourceDialog: 8 = camera, 9 = gallery
        int menuId = data.getIntExtra("MENU_ITEM_ID", -1);
        switch(menuId)
        {
            case 8:
                this.openCamera();
                break;
            case 9:
                this.requestStoragePermission();
                break;
        }
    }

    /**
     * Calls the target's onActivityResult directly with the target request code and an empty
     * intent, so a target fragment must have been set. The intent carries no image data.
     */
    private void sendResultAndDismiss()
    {
        Intent data = new Intent();
        this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, data);
        this.getDialog().dismiss();
    }

    /**
     * Asks for a 1:1 crop capped at 300 by 300 pixels. uCrop is started from the host activity,
     * and this dialog is dismissed right after.
     */
    private void startCrop()
    {
        UCrop.of(cropSourceUri, cropOutputUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(300, 300)
                .start(getActivity());
        this.dismiss();
    }

    /**
     * On success, the uri that uCrop returns is shown in the image view.
     */
    private void handleCropResult(int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK)
        {
            Uri resultUri = UCrop.getOutput(data);
            imageView.setImageURI(resultUri);
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * The gallery picker opens only from the listener passed to the host's permission request, so
     * the host activity must be a BaseActivity.
     */
    private void requestStoragePermission()
    {
        ((BaseActivity) this.getActivity()).requestPermission(PermissionHelper.PermissionRequestCode.REQUEST_READ_AND_WRITE_FILE_PERMISSION, new DismissListener()
        {
            @Override
            public void onDismiss()
            {
                openGalleryPicker();
            }
        });
    }

    /**
     * Resolves the uri to a file path and decodes it. It then corrects rotation through
     * BitmapLoader and re-encodes the result to the staging file. Next it points the crop source
     * at that file and the crop output at a new temp file, then starts the crop. Failures are
     * logged and rethrown.
     */
    private void processPickedImage(Uri uri)
    {
        try
        {
            File imagesFolder = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            MediaFileUtils.ensureDirectory(imagesFolder);
            String imagePath = MediaFileUtils.getPathFromUri(getActivity(), uri);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            File staging = createStagingFile();
            saveBitmap(BitmapLoader.rotateBitmap(bitmap, imagePath), staging);

            cropSourceUri = Uri.fromFile(staging);
            cameraFile = createTempCropFile();
            cropOutputUri = Uri.fromFile(cameraFile);

            startCrop();
        }
        catch(Exception e)
        {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees, and a missing tag counts as normal.
     * Any other value, such as a mirrored orientation, leaves the angle at 0. For example,
     * ROTATE_90 gives setRotate(90) about the bitmap's center, which createBitmap applies as a
     * quarter turn clockwise.
     */
    private Bitmap loadRotatedBitmap(String path) throws Exception
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapLoader.loadBitmap(path, options);
        int orientation;
        ExifInterface ei = new ExifInterface(path);
        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
        orientation = (orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL);
        int rotationAngle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;


        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        bitmap =  Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);

        return bitmap;
    }

    /**
     * A null bitmap throws. Otherwise the file is created if missing, written as a JPEG at quality
     * 90, closed, and sent to the media scanner. If a missing file cannot be created, a
     * RuntimeException naming the path is thrown.
     */
    private void saveBitmap(Bitmap bitmap, File cacheFile) throws Exception {
        if (bitmap != null) {
            if(!cacheFile.exists())
            {
                boolean creationResult = cacheFile.createNewFile();
                if (!creationResult)
                {
                    throw new RuntimeException("Could not create new file: " + cacheFile.getAbsolutePath());
                }
            }

            FileOutputStream fos = new FileOutputStream(cacheFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            scanMediaFile(cacheFile.getAbsolutePath());
        }
        else
        {
            throw new Exception("photo is null");
        }
    }

    /**
     * Broadcasts a scan request for the file, so media apps can index its new content.
     */
    private void scanMediaFile(String photoPath)
    {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(photoPath));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }
}
