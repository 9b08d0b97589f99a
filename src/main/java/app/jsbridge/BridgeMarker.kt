package app.jsbridge

/**
 * Marker interface.
 */
interface BridgeMarker
