/*
 * Callback interface with one method that receives a Point.
 */
package unnamed;

public interface ChoiceListener
{
    void onChosen( final Point point );
}
