package unnamed;

/**
 * Base for requests, holding the related object.
 */
class BaseRequest {
	/**
	 * The object which is related to this request.
	 */
	Object tag;
}
