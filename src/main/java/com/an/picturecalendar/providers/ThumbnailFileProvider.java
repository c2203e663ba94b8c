package com.an.picturecalendar.providers;

import b.g.d.b_2;

/**
 * File provider for thumbnail files.
 */
public class ThumbnailFileProvider extends b_2 {
}
