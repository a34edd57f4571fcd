/*
 * Exposes the single instance of a NoStackTraceException subtype through getInstance.
 */
package unnamed;

public final class AppSettings extends NoStackTraceException
{
  private static final AppSettings INSTANCE = new AppSettings();

  private AppSettings()
  {
  }

  public static AppSettings getInstance()
  {
    return AppSettings.INSTANCE;
  }
}
