/*
 * A notifier calls update with itself as sender, a message naming the event and optional data, as
 * FLAudioManager does with its AudioMessage values.
 */
package flipboard.toolbox;

/**
 * Receives messages from an observed object.
 */
public interface Observer {
    void update(Object sender, Object message, Object data);
}
