package unnamed;

/**
 * Marks a receiver of the player's seek completions.
 */
public abstract interface SeekListener
{
}
