/*
 * Returning null from fillInStackTrace means subclasses record no stack trace when constructed.
 */
package unnamed;

public abstract class NoStackTraceException extends Exception {
   NoStackTraceException() {
   }

   public final Throwable fillInStackTrace() {
      return null;
   }
}
