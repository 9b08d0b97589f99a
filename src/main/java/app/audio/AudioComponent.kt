/*
 * Declares a memberless marker interface, which AudioRecorder implements.
 */
package app.audio

interface AudioComponent
