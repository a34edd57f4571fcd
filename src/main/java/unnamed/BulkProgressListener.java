/*
 * Handles progress reports for bulk downloads owned by a NetworkManager, reading and pruning the
 * manager's shared bulk-task map and busy-id bitmask under its bulkLock. A report for a request id
 * makes that task the current bulk task and evicts the previous current one. Ids queued by
 * clearQueues are purged in the same locked step. Outside the lock, the found task's url and id
 * arrays are checked against the reported index.
 */
package unnamed;

import android.util.Log;

final class BulkProgressListener implements ProgressCallback {
	final NetworkManager manager;

	BulkProgressListener(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onProgress(int dataId, int requestId, int urlIndex) {
		// A non-positive dataId skips all bookkeeping, so such reports leave the map, the mask and
		// currentBulkId untouched.
		if (dataId > 0) {

			BulkTask task = null;
			synchronized (manager.bulkLock) {
				task = (BulkTask) manager.bulkTasks.get(requestId);
				if (task != null) {
					if (manager.currentBulkId >= 0
							&& manager.currentBulkId != requestId) {

						manager.bulkTasks.remove(manager.currentBulkId);
						// Clears the evicted id's bit; for example, id 3 clears the bit with value
						// 8 (1L << 3).
						manager.busyIdMask &= ~(1L << manager.currentBulkId);
					}
					manager.currentBulkId = requestId;
				} else {
					Log.e("NetworkManager", "can not find the specified bulktask.");
				}

				if (manager.removedBulkIds != null) {
					for (int index = 0; index < manager.removedBulkIds.size(); index++) {
						manager.bulkTasks.remove(manager.removedBulkIds
								.get(index));
						manager.busyIdMask &= ~(1L << (Integer) manager.removedBulkIds
								.get(index));
					}
					// Cleared so the same ids are not purged again on the next report.
					manager.removedBulkIds.clear();
				}
			}

			if (task != null) {
				int tasktype = task.type;

				if (task.callback != null) {
					BulkCallback callback = task.callback;
					if (task.urls == null) {
						// A task with a callback must carry url and id arrays longer than
						// urlIndex; otherwise this throws on the reporting thread.
						throw new IllegalStateException("url is not set");
					}
					if (task.urls.length <= urlIndex) {
						throw new IndexOutOfBoundsException("can not get the url");
					}
					String[] urls = task.urls;
					if (task.ids == null) {
						throw new IllegalStateException("url is not set");
					}
					if (task.ids.length <= urlIndex) {
						throw new IndexOutOfBoundsException("can not get the id");
					}
					int[] ids = task.ids;

					int type = task.type;
				} else {
					Log.e("NetworkManager", "bulktask has no callback.");
				}
			}
		}
	}
}
