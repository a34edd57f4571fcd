package unnamed;

/**
 * What the video activity hands an ad view to hear of it being closed; it adds no method.
 */
public interface ActivityCallback {
}
