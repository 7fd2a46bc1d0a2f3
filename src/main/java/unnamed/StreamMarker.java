/*
 * Marker subtype of DataStream that declares no members of its own.
 */
package unnamed;

public interface StreamMarker extends DataStream {}
