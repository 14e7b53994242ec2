package star.mdx;

/**
 * An object whose current design can be stepped through (next, previous, first, last) and reset.
 */
public interface MdxDesignSelector {

  boolean hasNextDesign();

  boolean hasPreviousDesign();

  void selectNextDesign();

  void selectPreviousDesign();

  void selectFirstDesign();

  void selectLastDesign();

  boolean canResetCurrentDesign();

  void resetCurrentDesign();
}
