/*
 * Wraps the Bundle of extras handed to interceptors and factories.
 */
package app.jump.defaults

import android.os.Bundle

class JumpExtras(val extras: Bundle)
