package com.an.picturecalendar.providers;

import androidx.core.content.FileProvider;

/**
 * File provider for data files.
 */
public class DataFileProvider extends FileProvider {
}
