// Stand-in for STAR-CCM+'s RenameableTypePasteType: pastes a copy of an object into a manager under a free name.
package star.common.ui;

import java.awt.datatransfer.Transferable;
import java.io.IOException;

import org.openide.util.datatransfer.PasteType;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;
import star.base.neo.ui.ClientServerObjectManagerNode;
import star.server.Server;

public abstract class RenameableTypePasteType<T extends NamedObject> extends PasteType
{
  private final ClientServerObjectManagerNode _managerNode;
  private final T _copySource;
  private final String _label;

  protected RenameableTypePasteType(ClientServerObjectManagerNode managerNode, T copySource, String label)
  {
    _managerNode = managerNode;
    _copySource = copySource;
    _label = label;
  }

  public T getCopySource()
  {
    return _copySource;
  }

  public ClientServerObjectManagerNode getManagerNode()
  {
    return _managerNode;
  }

  @Override
  public String getName()
  {
    return _label;
  }

  /** Creates the new, empty object in the manager; null if it cannot. */
  protected abstract T createNew();

  /** Shows the pasted object. */
  protected void updateUI(T newObject)
  {
    if (newObject != null)
    {
      _managerNode.selectAndExpandNodeFor(newObject);
    }
  }

  /** Creates the new object, has the server copy the source's setup into it, and gives it the source's name made unique. */
  @Override
  public Transferable paste() throws IOException
  {
    T copy = createNew();
    if (copy == null)
    {
      return null;
    }
    copy.copySetupFrom(_copySource);
    ClientServerObject parent = copy.getParent();
    String name = _copySource.getPresentationName();
    if (parent != null)
    {
      Object own = copy.getProperty(NamedObject.NAME_TAG);
      copy.setProperty(NamedObject.NAME_TAG, null); // the copy's own name is free for it
      name = Server.uniqueName(parent, name);
      copy.setProperty(NamedObject.NAME_TAG, own);
    }
    copy.setPresentationName(name);
    updateUI(copy);
    return null;
  }
}
