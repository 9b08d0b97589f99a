/*
 * Marker interface with no members. Implementing it adds no behavior.
 */
package app.view

interface ViewHost
