/*
 * Checked exception carrying a numeric code and message; the code field defaults to -1 until the
 * constructor assigns it.
 */
package unnamed;

public final class ApiException extends Exception {
	
	public int code = -1;
	public String message = null;
	
	public ApiException(int code, String message) {
		super(message);
		
		this.code = code;
		this.message = message;
	}
	
	public final int getCode() {
		return this.code;
	}
}
