package my.com.melnedex.fleet.model;

/**
 * A recorded position of the History reply; no screen asks for that reply, so nothing reads its
 * fields.
 */
public class History {
}
