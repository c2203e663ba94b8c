package com.an.picturecalendar.providers;

import b.g.d.b_2;

/**
 * File provider for data files.
 */
public class DataFileProvider extends b_2 {
}
