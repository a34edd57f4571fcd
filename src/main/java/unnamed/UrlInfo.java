package unnamed;

import java.io.Serializable;

/**
 * A URL info object represents the information of the direct source url.
 * <p> The URL type means the type of the direct source url.
 * <ul>
 * 	<li>0 {@link #URL_TYPE_UNKNOWN Unknown} </li>
 * 	<li>1 {@link #URL_TYPE_TEST Test url} </li>
 * 	<li>2  {@link #URL_TYPE_NORMAL Formal url} </li>
 * </ul>
 * 
 * <p> The URL level means the level of definition.
 * <ul>
 * 	<li>0 {@link #URL_LEVEL_STANDARD_DEFINITION Standard definition} </li>
 * 	<li>1 {@link #URL_LEVEL_HIGH_DEFINITION High definition} </li>
 * 	<li>2 {@link #URL_LEVEL_SUPER_DEFINITION Super definition} </li>
 * </ul>
 */
public final class UrlInfo implements Serializable {
	
	/**
	 * Values 0 to 2 are the URL types; a new info starts at unknown.
	 */
	public static final int URL_TYPE_UNKNOWN = 0; // Unknown type url
	public static final int URL_TYPE_TEST = 1; // Test url
	public static final int URL_TYPE_NORMAL = 2; // Formal url
	
	/**
	 * Values 0 to 2 are the definition levels, in rising order of definition.
	 */
	public static final int URL_LEVEL_STANDARD_DEFINITION = 0; // standard definition
	public static final int URL_LEVEL_HIGH_DEFINITION = 1; // high definition
	public static final int URL_LEVEL_SUPER_DEFINITION = 2; // super definition
	
	public int type = URL_TYPE_UNKNOWN;
	
	public String url = null;
	/**
	 * -1 means no level set yet, outside the 0 to 2 range of the level constants.
	 */
	public int level = -1;
	public String name = null;
	/**
	 * -1 means no id assigned.
	 */
	public int id = -1;
}
