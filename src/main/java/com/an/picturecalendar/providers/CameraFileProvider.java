package com.an.picturecalendar.providers;

import androidx.core.content.FileProvider;

/**
 * File provider for camera files.
 */
public class CameraFileProvider extends FileProvider {
}
