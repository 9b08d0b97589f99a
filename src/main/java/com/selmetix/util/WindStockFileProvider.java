/*
 * Adds nothing to FileProvider; it only gives the provider its own class.
 */
package com.selmetix.util;

import androidx.core.content.FileProvider;

public class WindStockFileProvider extends FileProvider {}
