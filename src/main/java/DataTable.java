/**
 * The local question table that GameCanvas2.ENTRY_COUNT counts. No local questions ship with the
 * online game, so it is empty.
 */
public class DataTable {
    /**
     * Zero-length, so any loop over its entries runs no times.
     */
    public static final short[] entries = {};
}
