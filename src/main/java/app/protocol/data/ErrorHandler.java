/*
 * SkyStatusListener implementation that declares no members of its own.
 */
package app.protocol.data;

import app.sky.callback.SkyStatusListener;

public class ErrorHandler implements SkyStatusListener {
}
