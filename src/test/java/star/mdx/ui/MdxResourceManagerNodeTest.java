/*
 * Tests the compute resources manager node: its New Resource menu and deletion. Clicking each menu
 * item in turn must create one resource of that kind. The manager then holds the default resource
 * a new project has, followed by one resource per item in menu order. The deletion test adds a
 * direct resource and checks that the default's node cannot be destroyed while the added one can,
 * and that the added one is gone from the manager afterwards.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.mdx.MdxDirectResource;
import star.mdx.MdxJobManagerResource;
import star.mdx.MdxLinuxClusterResource;
import star.mdx.MdxProject;
import star.mdx.MdxResource;
import star.mdx.MdxResourceManager;
import star.mdx.MdxWindowsHPCClusterResource;
import star.mdx.TestProjects;

/** Tools > Compute Resources: New Resource, one menu item for each kind of resource; Delete of a resource. */
public class MdxResourceManagerNodeTest
{
  @Test
  public void newResourceMenuCreatesEachKindOfResource() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxResourceManager manager = project.getManagerManager().get(MdxResourceManager.class);
    MdxResourceManagerNode node = new MdxResourceManagerNode(manager);
    // The singleton lookup binds the create action to this node, and its popup presenter is the
    // New Resource submenu.
    Presenter.Popup action = (Presenter.Popup) SystemAction.get(MdxResourceManagerNode.MdxCreateResourceAction.class)
        .createContextAwareInstance(Lookups.singleton(node));

    JMenu menu = (JMenu) action.getPopupPresenter();
    List<String> items = new ArrayList<>();
    for (int i = 0; i < menu.getItemCount(); i++)
    {
      JMenuItem item = menu.getItem(i);
      items.add(item.getText());
      item.doClick(0);
    }

    assertEquals("New Resource", menu.getText());
    assertEquals(List.of("Direct", "Job Manager", "Linux Cluster", "Windows HPC Cluster"), items);
    List<Class<?>> made = new ArrayList<>();
    for (MdxResource r : manager.getObjects())
    {
      made.add(r.getClass());
    }
    // Five classes are expected: the default MdxResource first, then the four kinds in the order
    // their items were clicked.
    assertEquals(List.of(MdxResource.class, MdxDirectResource.class, MdxJobManagerResource.class,
        MdxLinuxClusterResource.class, MdxWindowsHPCClusterResource.class), made); // the default first
  }

  @Test
  public void resourceIsDeletedButNotTheDefault() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxResourceManager manager = project.getManagerManager().get(MdxResourceManager.class);
    manager.createResource(MdxDirectResource.class);
    Node[] nodes = new MdxResourceManagerNode(manager).getChildren().getNodes(true);

    // Node order follows the manager: index 0 is the default and index 1 is the direct resource
    // just added.
    assertFalse(nodes[0].canDestroy()); // the default, made with the project
    assertTrue(nodes[1].canDestroy());
    nodes[1].destroy();
    // After destroy, only the default resource is left.
    assertEquals(List.of(manager.getDefaultResource()), new ArrayList<>(manager.getObjects()));
  }
}
