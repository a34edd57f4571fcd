/*
 * Answers whether sign-in is held back by reading the player view's finished flag afresh on every
 * call.
 */
package unnamed;

/**
 * The sign-in page stays shut once the player has been destroyed.
 */
final class OAuthSuppressorImpl implements OAuthSuppressor {
    final VideoPlayerView controller;

    OAuthSuppressorImpl(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final boolean isSuppressed() {
        return controller.finished;
    }
}
