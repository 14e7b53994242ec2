// Stand-in for STAR-CCM+'s StringVectorEditor: property editor of a StringVector, as comma-separated text.
package star.base.neo;

import java.beans.PropertyEditorSupport;
import java.util.Collection;

public class StringVectorEditor extends PropertyEditorSupport
{
  @Override
  public void setValue(Object value)
  {
    if (value instanceof Collection && !(value instanceof StringVector))
    {
      StringVector v = new StringVector();
      for (Object o : (Collection<?>) value)
      {
        v.add(String.valueOf(o));
      }
      value = v;
    }
    super.setValue(value);
  }

  public void setValues(String[] values)
  {
    setValue(new StringVector(values));
  }

  @Override
  public String getAsText()
  {
    Object v = getValue();
    return v instanceof StringVector ? String.join(", ", (StringVector) v) : "";
  }

  @Override
  public void setAsText(String text)
  {
    String t = text == null ? "" : text.trim();
    setValues(t.isEmpty() ? new String[0] : t.split("\\s*,\\s*"));
  }
}
