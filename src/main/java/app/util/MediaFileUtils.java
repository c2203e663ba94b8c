/*
 * Resolves content and document URIs to file paths and handles app files and media scanning.
 * getPathFromUri picks a route by URI kind. Document URIs from the external storage, downloads or
 * media providers are decoded from their document id, other content URIs are looked up directly,
 * and file URIs give their path. Lookups go through queryDataColumn, and anything unmatched yields
 * null.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public class MediaFileUtils {

	public static void ensureDirectory(File directory) {
		directory.mkdirs();
	}

	/**
	 * Returns the "_data" column of the first row, or null when the query gives no cursor or no
	 * rows; the cursor is closed in every case.
	 */
	public static String queryDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static File getExternalFile(Context context, String type,
			String fileName) {
		File appDir = context.getExternalFilesDir(type);
		return new File(appDir + File.separator + fileName);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {

			if (isExternalStorageDocument(uri)) {
				// A document id such as "primary:DCIM/a.jpg" gives the external storage root
				// joined with "DCIM/a.jpg"; volumes other than primary fall through to null.
				String[] parts = DocumentsContract.getDocumentId(uri).split(":");
				if ("primary".equalsIgnoreCase(parts[0])) {
					return Environment.getExternalStorageDirectory() + "/"
							+ parts[1];
				}
			} else if (isDownloadsDocument(uri)) {
				// Download document ids that are not numeric are not resolved.
				final String id = DocumentsContract.getDocumentId(uri);
				final Uri contentUri;
				try {
					// A numeric id is appended to the public downloads URI, and that row's "_data"
					// column is read.
					contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));
				} catch (NumberFormatException e) {
					return null;
				}
				return queryDataColumn(context, contentUri, null, null);
			} else if (isMediaDocument(uri)) {
				String[] parts = DocumentsContract.getDocumentId(uri).split(":");
				String type = parts[0];
				Uri contentUri = null;
				// A type other than image, audio or video leaves contentUri null and is not resolved.
				switch (type) {
				case "image":
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					break;
				case "audio":
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					break;
				case "video":
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					break;
				}
				if (contentUri == null) {
					return null;
				}
				// The part after the colon is the row id within the chosen media table.
				String selection = "_id=?";
				String[] selectionArgs = new String[] { parts[1] };
				return queryDataColumn(context, contentUri, selection,
						selectionArgs);
			}

		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents"
				.equals(uri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents"
				.equals(uri.getAuthority());
	}

	/**
	 * Broadcasts the file's URI to the media scanner so the file can show up in media queries.
	 */
	public static void scanMediaFile(Context context,
			final String filePath) {
		Intent scanFileIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri picUri = Uri.fromFile(new File(filePath));
		scanFileIntent.setData(picUri);
		context.sendBroadcast(scanFileIntent);
	}

}
