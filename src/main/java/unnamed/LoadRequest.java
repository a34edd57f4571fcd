package unnamed;

/**
 * Request whose lists are delivered to the listener.
 */
public final class LoadRequest extends BaseRequest {
	/**
	 * The listener who is interested in the callback of the request.
	 */
	public ListPairCallback listener;
}
