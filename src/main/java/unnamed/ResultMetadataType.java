/*
 * Type-safe set of named metadata keys. Each constant registers itself in a static table under its
 * name, and toString returns that name.
 */
package unnamed;

import java.util.Hashtable;

public final class ResultMetadataType {

  // All types by name; set up before the constants below register themselves.
  private static final Hashtable registry = new Hashtable();

  public static final ResultMetadataType OTHER = new ResultMetadataType("OTHER");

  public static final ResultMetadataType ORIENTATION = new ResultMetadataType("ORIENTATION");

  public static final ResultMetadataType BYTE_SEGMENTS = new ResultMetadataType("BYTE_SEGMENTS");

  public static final ResultMetadataType ERROR_CORRECTION_LEVEL = new ResultMetadataType("ERROR_CORRECTION_LEVEL");

  public static final ResultMetadataType ISSUE_NUMBER = new ResultMetadataType("ISSUE_NUMBER");

  public static final ResultMetadataType SUGGESTED_PRICE = new ResultMetadataType("SUGGESTED_PRICE");

  public static final ResultMetadataType POSSIBLE_COUNTRY = new ResultMetadataType("POSSIBLE_COUNTRY");

  private final String name;

  /**
   * The private constructor limits instances to the constants below. A repeated name would replace
   * the earlier table entry.
   */
  private ResultMetadataType(String name) {
    this.name = name;
    registry.put(name, this);
  }

  @Override
  public final String toString() {
    return name;
  }

}
