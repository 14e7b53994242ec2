// Stand-in for STAR-CCM+'s NewObjectAction: creates a new object by the selected node's first NewType.
package star.coremodule.actions;

import java.io.IOException;

import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.datatransfer.NewType;

import star.locale.annotation.StarAction;

@StarAction(display = "New")
public class NewObjectAction extends RootAction
{
  public NewObjectAction()
  {
  }

  protected NewObjectAction(Lookup context)
  {
    super(context);
  }

  @Override
  public void performAction()
  {
    Node node = lookupObject(Node.class);
    if (node == null)
    {
      return;
    }
    NewType[] types = node.getNewTypes();
    if (types.length > 0)
    {
      try
      {
        types[0].create();
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    }
  }
}
