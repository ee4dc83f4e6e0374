package my.com.melnedex.fleet.model;

/**
 * An entry of FuelChart's fuel list; nothing reads its fields.
 */
public class FuelList {
}
