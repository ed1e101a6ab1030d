/**
 * Receives the events that NetworkClient reads from the game server, one Message each.
 */
public interface GameCallback {
    /**
     * Called on NetworkClient's own thread, after Message.store has already saved the event.
     */
    public void handleEvent(Message message);
}
