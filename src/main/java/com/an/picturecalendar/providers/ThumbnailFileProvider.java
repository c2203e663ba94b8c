package com.an.picturecalendar.providers;

import androidx.core.content.FileProvider;

/**
 * File provider for thumbnail files.
 */
public class ThumbnailFileProvider extends FileProvider {
}
