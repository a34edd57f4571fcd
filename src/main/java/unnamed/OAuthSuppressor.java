/*
 * Hook the login screen queries before showing its register dialog or its failure prompt; true
 * blocks both.
 */
package unnamed;

public abstract interface OAuthSuppressor {
    public abstract boolean isSuppressed();
}
