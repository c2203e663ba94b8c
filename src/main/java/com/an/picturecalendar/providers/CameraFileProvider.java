package com.an.picturecalendar.providers;

import b.g.d.b_2;

/**
 * File provider for camera files.
 */
public class CameraFileProvider extends b_2 {
}
