/*
 * Subclasses androidx FileProvider unchanged, adding no behavior of its own.
 */
package com.selmetix.qr.utils;

import androidx.core.content.FileProvider;

public class QrFileProvider extends FileProvider {
}
