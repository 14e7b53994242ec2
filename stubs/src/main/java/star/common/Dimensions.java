// Stand-in for STAR-CCM+'s Dimensions: the exponents of the base dimensions of a quantity.
package star.common;

import java.beans.PropertyEditorSupport;
import java.util.Objects;

import star.base.neo.IntVector;

public class Dimensions
{
  private final IntVector dimensions;

  public Dimensions(IntVector dimensions)
  {
    this.dimensions = dimensions == null ? new IntVector() : dimensions;
  }

  public IntVector getDimensions()
  {
    return dimensions;
  }

  /** Reads the text form of toString(), e.g. "[0, 1, -1]" (brackets optional; commas or blanks between). */
  public static Dimensions parse(String text)
  {
    IntVector v = new IntVector();
    for (String s : text.replace("[", " ").replace("]", " ").trim().split("[,\\s]+"))
    {
      if (!s.isEmpty())
      {
        v.add(Integer.parseInt(s));
      }
    }
    return new Dimensions(v);
  }

  /** The plain property sheet editor: the dimensions as text. */
  public static class Editor extends PropertyEditorSupport
  {
    @Override
    public String getAsText()
    {
      return getValue() == null ? "" : getValue().toString();
    }

    @Override
    public void setAsText(String text)
    {
      try
      {
        setValue(parse(text));
      }
      catch (NumberFormatException e)
      {
        throw new IllegalArgumentException("Not dimensions: " + text, e);
      }
    }
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Dimensions && Objects.equals(dimensions, ((Dimensions) o).dimensions);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(dimensions);
  }

  @Override
  public String toString()
  {
    return dimensions.toString();
  }
}
