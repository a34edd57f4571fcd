package unnamed;

public final class ParsedUri {
	
	/**
	 * The URL standard syntax is &lt;Scheme&gt;://User:Pass@serverName.com:8080
     * /path/index.asp?Query_String#Bookmark.
	 * @see #getScheme()
	 */
	private String scheme;
	
	public String uri;
	public String[] pathSegments;
	
	/**
	 * @param uri the URI to parse
	 */
	public ParsedUri (String uri)
	{
		super();
		
		this.uri = uri;
		
		if(this.uri == null
				|| this.uri.length() == 0) {
			return;
		} else {
			// A non-empty uri without "://" has no scheme; the whole uri is split into path segments.
			final int i = this.uri.indexOf("://");
			if(i < 0) {
				this.pathSegments = this.uri.split("/");
				return;
			}
			this.scheme = this.uri.substring(0, i);
			this.pathSegments = this.uri.substring(i + 3).split("/");
		}
	}

	/**
	 * Getter of the property <tt>scheme</tt>
	 * @return  Returns the scheme.
	 */
	public final String getScheme()
	{
		// The only guard is a null uri; an empty uri returns a null scheme.
		if(this.uri == null) {
			throw new IllegalStateException(
					"uri is null.");
		}
		
		return scheme;
	}
}
