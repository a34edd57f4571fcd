package unnamed;

/**
 * Marks a receiver of the player's timed text.
 */
public abstract interface TimedTextListener
{
}
