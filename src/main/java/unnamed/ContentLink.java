/*
 * Pairs display content with a URL; toString prints both inside braces.
 */
package unnamed;

public final class ContentLink {
	public String content;
	public String url;

	@Override
	public final String toString() {
		return "{content=" + this.content + " ,url=" + this.url + "}";
	}
}
