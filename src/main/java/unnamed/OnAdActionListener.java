/*
 * One callback per ad action, carrying the action kind and the AdItem it concerns.
 */
package unnamed;

/**
 * Receives ad actions; the int gives the action kind, with 1 sent for a tap.
 */
public interface OnAdActionListener {

    void onAdAction(int i, AdItem adItem);
}
