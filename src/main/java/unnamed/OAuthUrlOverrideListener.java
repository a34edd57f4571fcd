/*
 * Holds only the controller reference and declares no methods of its own.
 */
package unnamed;

final class OAuthUrlOverrideListener implements OnUrlOverrideListener {
    final OAuthController owner;

    OAuthUrlOverrideListener(OAuthController owner2) {
        owner = owner2;
    }
}
