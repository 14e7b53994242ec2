/*
 * Tests creating project parameters from the parameter manager's New menu, and typing a vector
 * value into a parameter's sheet. The first test builds the context-aware New action for the
 * manager's node and clicks each menu item in turn. After waiting for the Swing queue, it checks
 * three things: the newest parameter has the matching class, it is the only node selected in the
 * tree view, and every property of the selected node can be read. The second test creates a vector
 * parameter directly and round-trips text through the editor of its QuantityInput property.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.base.neo.ui.ClientServerObjectNode;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.StarBeanNodeInstantiator;
import star.coremodule.actions.NewObjectAction;
import star.mdx.MdxParameter;
import star.mdx.MdxProject;
import star.mdx.MdxProjectParameterManager;
import star.mdx.MdxProjectScalarParameter;
import star.mdx.MdxProjectVectorParameter;
import star.mdx.TestProjects;

/** Project Parameters > New: a Scalar and a Vector item, each making its kind of parameter, selected and editable. */
public class MdxProjectParameterManagerNodeTest
{
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  @Test
  public void newMenuCreatesScalarAndVectorParameters() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    MdxProjectParameterManager manager = project.get(MdxProjectParameterManager.class);
    StarBeanNode node = StarBeanNode.getNode(rpo.getRootProcessNode(), manager);
    Presenter.Popup action = (Presenter.Popup) SystemAction.get(NewObjectAction.class)
        .createContextAwareInstance(Lookups.singleton(node));

    JMenu menu = (JMenu) action.getPopupPresenter();
    List<String> items = new ArrayList<>();
    List<Class<?>> made = new ArrayList<>();
    for (int i = 0; i < menu.getItemCount(); i++)
    {
      JMenuItem item = menu.getItem(i);
      items.add(item.getText());
      item.doClick(0);
      // An empty invokeAndWait lets any work the click queued on the Swing thread finish before
      // the checks.
      EventQueue.invokeAndWait(() -> { });

      List<MdxParameter> all = new ArrayList<>(manager.getProjectParameters());
      // The parameter made by this click is taken to be the last one in the manager's list.
      MdxParameter created = all.get(all.size() - 1);
      made.add(created.getClass());
      Node[] selected = node.getRootObjectView().getSelectedNodes();
      assertEquals(1, selected.length);
      assertTrue(((StarBeanNode) selected[0]).getObject() == created);
      for (Node.PropertySet set : selected[0].getPropertySets())
      {
        for (Node.Property<?> p : set.getProperties())
        {
          // Every value is read, so a property that fails to read fails the test.
          p.getValue();
        }
      }
    }

    assertEquals(List.of("Scalar", "Vector"), items);
    assertEquals(List.of(MdxProjectScalarParameter.class, MdxProjectVectorParameter.class), made);
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void vectorValueIsTypedInItsSheet() throws Exception
  {
    MdxProjectVectorParameter v = (MdxProjectVectorParameter) TestProjects.newProject()
        .get(MdxProjectParameterManager.class).createProjectParameter("vector");
    Node.Property value = ((ClientServerObjectNode) StarBeanNodeInstantiator.createNode(v)).getProperty("QuantityInput");

    PropertyEditor editor = value.getPropertyEditor();
    editor.setValue(value.getValue());
    // Comma-separated text becomes a list of doubles, and read back the editor shows it in
    // bracketed form, as the last assert checks.
    editor.setAsText("1, 2, 3");
    value.setValue(editor.getValue());

    assertEquals(List.of(1.0, 2.0, 3.0), v.getVectorValue());
    editor.setValue(value.getValue());
    assertEquals("[1.0, 2.0, 3.0]", editor.getAsText());
  }
}
