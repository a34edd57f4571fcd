/*
 * Worker task that NetworkManager.enqueue creates for GET requests that carry parameters but no
 * callback. On the pool thread, it passes the request url and its parameter map to
 * HttpUtils.checkUrlWithQuery.
 */
package unnamed;

import java.util.HashMap;

final class SaveCacheTask extends NetworkTask {
    /** Member variables. */

    final NetworkManager manager2;
    final NetworkRequest request;
    final HashMap params;
    
    SaveCacheTask(NetworkManager manager, NetworkRequest request, HashMap params) {
        super(manager);
        this.manager2 = manager;
        this.request = request;
        this.params = params;
    }
    
    @Override
    final void doWork() {
        HttpUtils dataStore = manager2.dataStore;
        HttpUtils.checkUrlWithQuery(request.url, params);
    }
}
