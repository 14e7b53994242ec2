/*
 * Presents a reference simulation manager as a tree node whose context menu holds only the
 * read-reference-simulation action and whose New menu lists one entry with a localized label. The
 * manager is given to the base node at construction and recovered later by a cast.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxReferenceSimulationManager;
import star.mdx.actions.MdxReadReferenceSimulationAction;

/**
 * Node for the MdxReferenceSimulationManager domain object.
 */
public class MdxReferenceSimulationManagerNode extends ClientServerObjectManagerNode {
  public MdxReferenceSimulationManagerNode(MdxReferenceSimulationManager anMdxReferenceSimulationManager) throws IntrospectionException {
    super(anMdxReferenceSimulationManager);
  }

  public MdxReferenceSimulationManager getReferenceSimulationManager()
  {
    // Casts the bean handed to the base node at construction back to its manager type.
    return (MdxReferenceSimulationManager) getBean();
  }

  protected SystemAction[] createActions() {
    return new SystemAction[] {
      SystemAction.get(MdxReadReferenceSimulationAction.class),
    };
  }
  
  public NewType[] getNewTypes() {
      return new NewType[] {
          new NewMdxReferenceSimulationType(),
      };
  }

  /**
   * The annotation carries the default text for the localized label, which becomes the name of the
   * New menu entry.
   */
  @StarField("MdxReferenceSimulation")
  private static final String NEW_LABEL = Localizer.getField("NEW_LABEL");
  private class NewMdxReferenceSimulationType extends NewType {
      public String getName() {
          return NEW_LABEL;
      }

      public HelpCtx getHelpCtx() {
          // Help is keyed on the inner class, so this entry type gets its own help context.
          return new HelpCtx(getClass());
      }

      public void create() throws IOException {
      }
  }

}
