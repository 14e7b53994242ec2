// Stand-in for STAR-CCM+'s LinePatternOption: the selected dash pattern of a line.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;

public class LinePatternOption extends FlexibleEnumeratedOption<LinePatternOption.Type>
{
  public enum Type implements Localizable, SerializableEnum
  {
    SOLID(0, "Solid"),
    DASH(1, "Dash"),
    DOT(2, "Dot"),
    DASH_DOT(3, "Dash Dot");

    private final int value;
    private final String presentationName;

    Type(int value, String presentationName)
    {
      this.value = value;
      this.presentationName = presentationName;
    }

    @Override
    public int getValue()
    {
      return value;
    }

    @Override
    public String getPresentationName()
    {
      return presentationName;
    }
  }

  public LinePatternOption(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Type getSelectedElement()
  {
    Type t = getEnum(SELECTED_TAG, Type.class);
    return t == null ? Type.SOLID : t;
  }
}
