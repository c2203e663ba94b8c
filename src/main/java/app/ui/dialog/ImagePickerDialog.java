/*
 * Shows the files in the app's external Pictures folder as a five-column grid, previews the tapped
 * file, and reports the user's action to the target fragment. It reports through onActivityResult
 * with a MENU_ITEM_ID code: 11 with FILE_PATH for a chosen image, 14 for the add button and 16 for
 * back. Before removing an image, it asks EventService whether an event uses that path and asks
 * for confirmation if so. A successful delete also drops the MediaStore row, clears the preview
 * and rebuilds the grid. images and imageList come from the same listing, so a grid position
 * indexes images directly.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.TextHolder;
import app.calendar.settings.AppState;
import app.error.ExceptionLogger;
import app.ui.adapter.ImageAdapter;

import com.nerenaapps.za.calendar.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class ImagePickerDialog extends AbstractEventEditorFragment implements View.OnClickListener {

    /**
     * This dialog's own inflated root; every view lookup in this class goes through it.
     */
    private View rootView2;
    private String title;
    /**
     * The listing of the Pictures folder, which is null when listing fails; its order matches the
     * grid positions.
     */
    private File[] images;
    private ArrayList<File> imageList;
    /**
     * Set to a fifth of the grid width once layout has run.
     */
    private int columnWidth;
    /**
     * Holds -1 while nothing is selected; it is reset on each rebuild of the list.
     */
    private int selectedIndex;

    private GridView getImageGrid() {
        return (GridView) rootView2.findViewById(R.id.gvImages);
    }

    private ImageButton getAddImageButton() {
        return (ImageButton) rootView2.findViewById(R.id.imgBtnAddImage);
    }

    private ImageButton getChooseImageButton() {
        return (ImageButton) rootView2.findViewById(R.id.imgBtnChooseImage);
    }

    private ImageButton getRemoveImageButton() {
        return (ImageButton) rootView2.findViewById(R.id.imgBtnRemoveImage);
    }

    private ImageView getEventImageView() {
        return (ImageView) rootView2.findViewById(R.id.ivEventImage);
    }

    private TextView getTitleView() {
        return (TextView) rootView2.findViewById(R.id.tvTitle);
    }

    private void setupViews() {
        getChooseImageButton().setOnClickListener(this);
        getAddImageButton().setOnClickListener(this);
        getRemoveImageButton().setOnClickListener(this);

        // All three buttons stay hidden until refreshImageList decides their visibility from the
        // folder contents.
        getChooseImageButton().setVisibility(View.GONE);
        getAddImageButton().setVisibility(View.GONE);
        getRemoveImageButton().setVisibility(View.GONE);

        getImageGrid().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is valid in images because the adapter's list was built from the
                // same array in the same order.
                selectedIndex = position;
                // The preview is decoded straight from the file path, without going through the
                // adapter.
                Drawable drawable = Drawable.createFromPath(images[position]
                        .getAbsolutePath());
                getEventImageView().setImageDrawable(drawable);
            }
        });
        loadArguments();
    }

    private File[] listImageFiles(File dir) {
        return dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only subfolders are excluded, so every other file is listed whatever its
                // extension.
                return !file.isDirectory();
            }
        });
    }

    private void showRemoveConfirmation(File image) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        String confirmRemovalStr = getActivity().getResources().getString(R.string
                .confirm_removal);
        alertDialogBuilder.setTitle(confirmRemovalStr);

        String removeConfirmationStr = getActivity().getResources().getString(R.string
                .image_has_connection_to_event);
        // set dialog message
        alertDialogBuilder
                .setMessage(removeConfirmationStr)
                .setCancelable(false)
                .setPositiveButton(getActivity().getResources().getString(R.string.yes), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                deleteImage(image);
                            }
                        })
                .setNegativeButton(getActivity().getResources().getString(R.string.no), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private void removeSelectedImage() {
        // Neither remove nor choose can act until a grid cell has been tapped since the last
        // refresh.
        if (selectedIndex == -1) {
            String mustChooseStr = getActivity().getResources().getString(R.string
                    .an_image_must_first_be_chosen);
            Toast.makeText(getActivity(), mustChooseStr, Toast.LENGTH_SHORT).show();
            return;
        }

        EventService eventRepository = EventServiceFactory.create();
        File image = images[selectedIndex];

        try {
            // The check uses the absolute path, which is the same form the choose action returns
            // as FILE_PATH.
            if (eventRepository.isImageUsed(new TextHolder(image.getAbsolutePath
                    ()))) {
                showRemoveConfirmation(image);
            } else {
                deleteImage(image);
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }

    }

    private void removeFromMediaStore(String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);

        ContentResolver resolver = getActivity().getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID};
        // Looks up the MediaStore row whose DATA column equals the file's absolute path.
        String where = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {f.getAbsolutePath()};

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor c = resolver.query(
                images,
                columns,
                where,
                selectionArgs,
                null);

        // A null cursor is turned into an exception here, so it never reaches the later cursor
        // calls.
        if (c == null)
            throw new RuntimeException("cursor is null!");

        // Only the first matching row is deleted; when no row matches, the store is left
        // unchanged.
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI, id);
            resolver.delete(deleteUri, null, null);
        }

        c.close();
    }

    private void returnChosenImage() {
        if (selectedIndex == -1) {
            String mustChooseStr = getActivity().getResources().getString(R.string.an_image_must_first_be_chosen);
            Toast.makeText(getActivity(), mustChooseStr, Toast.LENGTH_SHORT).show();
            return;
        }

        File image = images[selectedIndex];
        Intent returnIntent = new Intent();
        // Code 11 tells the receiver that FILE_PATH holds the chosen image.
        returnIntent.putExtra("MENU_ITEM_ID", 11);
        returnIntent.putExtra("FILE_PATH", image.getAbsolutePath());
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        getDialog().dismiss();
    }

    private void returnAddImage() {
        Intent returnIntent = new Intent();
        // Code 14 carries no path; this dialog only reports the request and closes.
        returnIntent.putExtra("MENU_ITEM_ID", 14);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
        getDialog().dismiss();
    }

    private void deleteImage(File file) {
        // When delete returns false, nothing else happens and the preview and grid keep the file.
        boolean deleted = file.delete();

        if (deleted) {
            removeFromMediaStore(file.getAbsolutePath());
            getEventImageView().setImageDrawable(null);

            int colorId = 0;
            // Colour int 0 is fully transparent in ARGB, so the cleared preview shows no
            // background.
            getEventImageView().setBackgroundColor(colorId);
            refreshImageList();
            AppState.isFirstLaunch = true;
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();

        if (args != null) {
            String eventAssociator = args.getString("EVENT_ASSOCIATOR");

            // When arguments are present they must contain EVENT_ASSOCIATOR.
            if (eventAssociator == null)
                throw new RuntimeException("eventAssociator is null!");

            // Only a value containing "/" is treated as an image path. A colour associator such as
            // the decimal number EventTemplateDialog stores has no slash, so the preview stays
            // empty.
            boolean isStoredPath = eventAssociator.contains("/");

            if (isStoredPath) {
                File file = new File(eventAssociator);
                Drawable d = Drawable.createFromPath(file.getAbsolutePath());
                getEventImageView().setImageDrawable(d);
            }
        }

        selectedIndex = -1;
        refreshImageList();
        getTitleView().setText(title);
    }

    private void refreshImageList() {
        // Cleared because the array is rebuilt, and an old index could point at a different file
        // or past the end.
        selectedIndex = -1;
        // This must match the divisor of 5 used in onGlobalLayout, or cells would not fill the
        // row.
        int desiredColumns = 5;

        getImageGrid().setNumColumns(desiredColumns);
        File imageDir = getActivity().getExternalFilesDir(Environment
                .DIRECTORY_PICTURES);

        images = listImageFiles(imageDir);

        imageList = new ArrayList<File>();

        // With no files, only the add button is shown, so choose and remove cannot be reached.
        if (images == null || images.length == 0) {
            getChooseImageButton().setVisibility(View.GONE);
            getRemoveImageButton().setVisibility(View.GONE);
            getAddImageButton().setVisibility(View.VISIBLE);
        } else {
            imageList = new ArrayList<File>(Arrays.asList(images));

            getChooseImageButton().setVisibility(View.VISIBLE);
            getRemoveImageButton().setVisibility(View.VISIBLE);
            getAddImageButton().setVisibility(View.VISIBLE);
        }

        // The grid has no width until layout has run, so the adapter is created in a one-shot
        // layout listener. Each refresh adds a fresh listener, which removes itself after its
        // first call.
        getImageGrid().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int gridWidth = getImageGrid().getWidth();

                // Compute the column width
                columnWidth = gridWidth / 5;

                // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    getImageGrid().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getImageGrid().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                getImageGrid().setAdapter(new ImageAdapter(getActivity(), imageList, columnWidth));
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                Intent returnIntent = new Intent();
                // Unlike the other dialogs, back reports code 16, so the caller learns that the
                // picker was closed.
                returnIntent.putExtra("MENU_ITEM_ID", 16);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                getDialog().dismiss();
            }
        };

        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == rootView2.findViewById(R.id.imgBtnChooseImage)) {
            returnChosenImage();
        } else if (v == rootView2.findViewById(R.id.imgBtnAddImage)) {
            returnAddImage();
        } else if (v == rootView2.findViewById(R.id.imgBtnRemoveImage)) {
            removeSelectedImage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.fragmentdialog_image_picker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
        return rootView2;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
