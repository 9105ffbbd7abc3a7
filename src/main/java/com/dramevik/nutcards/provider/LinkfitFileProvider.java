/*
 * Extends the support library FileProvider without adding or overriding anything.
 */
package com.dramevik.nutcards.provider;

import android.support.v4.content.FileProvider;

public class LinkfitFileProvider extends FileProvider {
}
