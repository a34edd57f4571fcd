/*
 * One-method callback; the result object is handed over and nothing is returned.
 */
package unnamed;

/**
 * Receives each decoded result from CaptureManager.handleDecode, after the beep and vibration.
 * Only one callback is held at a time.
 */
public interface ScanResultCallback {
	
	void handleResult(final ScanResult scanResult);

}
