// Stand-in for STAR-CCM+'s NodeComboPropertyEditor: a property editor choosing among options the edited node gives.
package star.coremodule.beaninfo;

import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.nodes.Node;

public abstract class NodeComboPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
  private Node node;

  /** The options for the node whose property is edited. */
  public abstract Collection getOptions(Node node);

  /** Sorts the options; null keeps their order. */
  protected Comparator<String> getComboComparator()
  {
    return Comparator.naturalOrder();
  }

  @Override
  public void attachEnv(PropertyEnv env)
  {
    Object[] beans = env.getBeans();
    node = beans.length > 0 && beans[0] instanceof Node ? (Node) beans[0] : null;
  }

  protected Node getNode()
  {
    return node;
  }

  @Override
  public String[] getTags()
  {
    List<String> tags = new ArrayList<>();
    for (Object o : getOptions(node))
    {
      tags.add(String.valueOf(o));
    }
    Comparator<String> c = getComboComparator();
    if (c != null)
    {
      tags.sort(c);
    }
    return tags.toArray(new String[0]);
  }

  @Override
  public String getAsText()
  {
    return getValue() == null ? "" : getValue().toString();
  }

  /** Sets the option whose text that is (the option itself, so enums stay enums). */
  @Override
  public void setAsText(String text)
  {
    for (Object o : getOptions(node))
    {
      if (String.valueOf(o).equals(text))
      {
        setValue(o);
        return;
      }
    }
    setValue(text);
  }
}
