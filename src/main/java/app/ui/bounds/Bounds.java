/*
 * Holds an immutable start and end pair; the constructor accepts a count but does not store it.
 */
package app.ui.bounds;

public final class Bounds {
  public final int start;
  public final int end;

  public final int getStart() {
    return this.start;
  }

  public final int getEnd() {
    return this.end;
  }

  public Bounds(int count, int start, int end) {
    this.start = start;
    this.end = end;
  }
}
