package my.com.melnedex.fleet.model;

/**
 * Declared by the live map for its info window; the window reads its data from the marker title.
 */
public class InfoWindowData {
}
