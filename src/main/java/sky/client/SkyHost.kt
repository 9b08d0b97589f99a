/*
 * Marker interface with no members; the code casts it to SkyProcessor.SkyHostImpl before use.
 */
package sky.client

interface SkyHost
