/*
 * Stand-in for the social sign-in SDK's request parameter, a name and a value ordered by name, then
 * value (the order the signatures sort them in).
 */
package unnamed;

public final class RequestParam implements Comparable<RequestParam> {
	private final String name;
	private final String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int compareTo(RequestParam o) {
		int c = name.compareTo(o.name);
		return c != 0 ? c : value.compareTo(o.value);
	}
}
