package unnamed;

/**
 * The owner of a bulk task, to be told of its progress.
 */
interface BulkCallback {
}
