/*
 * Mutable key and value strings, used by UriParams for query pairs.
 */
package unnamed;

public final class KeyValue {
	public String key;
	public String value;
	
	public KeyValue(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}
}
