/*
 * Immutable 2D point with Euclidean distance, value equality and a vertex-ordering helper for
 * triangles held in a three-element array.
 */
package unnamed;

/**
 * Encapsulates a point in 2D space
 */
public class Point {
  public final float x;
  public final float y;

  public Point(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public static float distance(Point instance1, Point instance2) {
    return (float) Math.sqrt((instance1.x - instance2.x) *
                             (instance1.x - instance2.x) +
                             (instance1.y - instance2.y) * 
                             (instance1.y - instance2.y));
  }

  // Puts the point opposite the longest side in the middle and orders the other two by orientation
  public static void sortVertices(Point[] vertices) {
    Point t;
    // These are the three side lengths; with ties, the first matching branch below wins, checking
    // side 1-2 first.
    float x01 = distance(vertices[0], vertices[1]);
    float x12 = distance(vertices[1], vertices[2]);
    float x02 = distance(vertices[0], vertices[2]);
    Point point0;
    Point point1;
    Point point2;
    if (x12>= x01 && x12>= x02) {
      point0 = vertices[0];
      point1 = vertices[1];
      point2 = vertices[2];
    } else if (x02 >= x12 && x02 >= x01) {
      point0 = vertices[1];
      point1 = vertices[0];
      point2 = vertices[2];
    } else {
      point0 = vertices[2];
      point1 = vertices[0];
      point2 = vertices[1];
    }

    // This is the cross product of the vectors from point0 to point1 and to point2, whose sign
    // gives the turn direction. For (0,0),(4,0),(0,3), side 1-2 (length 5) is longest, so
    // point0=(0,0), point1=(4,0) and point2=(0,3). The sum is 0·0 − 4·3 = −12, so no swap happens
    // and the array becomes [(0,3),(0,0),(4,0)].
    float sum = (point2.x - point0.x) * (point1.y - point0.y) - (point1.x - point0.x) * (point2.y - point0.y);
    // A zero sum, from collinear points, also takes the swap branch.
    if (!(sum < 0.0F)) {
      t = point2;
      point2 = point1;
      point1 = t;
    }

    vertices[0] = point2;
    vertices[1] = point0;
    vertices[2] = point1;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof Point) {
      Point point = (Point) other;
      return x == point.x && y == point.y;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash combines the raw float bits of both coordinates, matching the exact-value
    // comparison in equals.
    return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
  }

  @Override
  public String toString() {
    // Produces text such as "(1.5,2.0)", using Float's default string form for each coordinate.
    StringBuffer result = new StringBuffer(25);
    result.append('(');
    result.append(x);
    result.append(',');
    result.append(y);
    result.append(')');
    return result.toString();
  }

}
