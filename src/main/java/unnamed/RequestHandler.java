/*
 * Implementations turn a LazyBinaryBitmap and a hints table into a ScanResult, and provide
 * release.
 */
package unnamed;

import java.util.Hashtable;

public interface RequestHandler {
   ScanResult execute(LazyBinaryBitmap bitmap, Hashtable hints) throws AppSettings, SharedHolder, DefaultHolder;

   void release();
}
