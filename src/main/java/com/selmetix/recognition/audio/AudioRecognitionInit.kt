/*
 * Plugs audio recording into the module hub. attach registers a lambda that builds a new
 * AudioRecorder for AudioComponent and returns this initializer. The other lifecycle hooks add
 * nothing to the interface defaults.
 */
package com.selmetix.recognition.audio

import android.content.Context
import android.content.res.Configuration
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import app.audio.AudioComponent
import app.audio.AudioRecorder
import app.screen.ModuleHub

class AudioRecognitionInit: Initializer {

    override fun dependencies(): MutableList<Class<out Initializer>> {
        return super.dependencies()
    }

    override fun setSupportProcesses(set: ProcessSet?) {
        super.setSupportProcesses(set)

    }

    override fun onCreate() {
    }

    override fun onTerminate() {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun attach(context: Context, config: ModuleHub): Initializer {
        config.subscribe(AudioComponent::class.java) { AudioRecorder() }
        return this
    }

}
