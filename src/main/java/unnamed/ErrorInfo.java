/*
 * Serializable pair of a numeric error code and its text.
 */
package unnamed;

import java.io.Serializable;

public final class ErrorInfo  implements Serializable{
	public int code;
	public String text;
}
