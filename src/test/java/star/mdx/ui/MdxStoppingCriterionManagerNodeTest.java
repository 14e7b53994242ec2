/*
 * Tests the stopping criteria node of a new study's smart sweep settings. Clicking each item of
 * its New menu must add one criterion of the matching kind, in menu order. Every property of each
 * new criterion's node must be readable. Every criterion except the error-designs one must start
 * with a valid option and show exactly one child node.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;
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

import star.coremodule.StarBeanNode;
import star.coremodule.StarBeanNodeInstantiator;
import star.mdx.MdxCriterion;
import star.mdx.MdxCriterionOption;
import star.mdx.MdxErrorDesignsCriterion;
import star.mdx.MdxParameterCriterion;
import star.mdx.MdxProject;
import star.mdx.MdxResponseCriterion;
import star.mdx.MdxStepSizeCriterion;
import star.mdx.MdxStoppingCriterionManager;
import star.mdx.TestProjects;

/** A smart sweep's Stopping Criteria > New: one menu item for each kind of criterion, each ready to edit. */
public class MdxStoppingCriterionManagerNodeTest
{
  @Test
  public void newMenuCreatesEachKindOfCriterion() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxStoppingCriterionManager manager = project.getDesignStudyManager().createDesignStudy().getSmartSweepSettings()
        .getStoppingCriterionManager();
    MdxStoppingCriterionManagerNode node = new MdxStoppingCriterionManagerNode(manager);
    Presenter.Popup action = (Presenter.Popup) SystemAction
        .get(MdxStoppingCriterionManagerNode.MdxCreateStoppingCriteriaAction.class)
        .createContextAwareInstance(Lookups.singleton(node));

    JMenu menu = (JMenu) action.getPopupPresenter();
    List<String> items = new ArrayList<>();
    for (int i = 0; i < menu.getItemCount(); i++)
    {
      JMenuItem item = menu.getItem(i);
      items.add(item.getText());
      // doClick(0) fires the item with no press delay, and each click adds one criterion to the
      // manager.
      item.doClick(0);
    }

    assertEquals(List.of("Response Criterion", "Parameter Criterion", "Step Size Criterion", "Error Designs Criterion"),
        items);
    List<Class<?>> made = new ArrayList<>();
    for (MdxCriterion c : manager.getObjects())
    {
      made.add(c.getClass());
      StarBeanNode n = StarBeanNodeInstantiator.createNode(c);
      for (Node.PropertySet set : n.getPropertySets())
      {
        for (Node.Property<?> p : set.getProperties())
        {
          // Every value is read, so a property that cannot be read fails the test.
          p.getValue();
        }
      }
      // The error-designs criterion is checked only for its class and its readable properties.
      if (!(c instanceof MdxErrorDesignsCriterion))
      {
        // its first valid option, with the node of that option's limit under it
        assertTrue(c.getCriterionOption().isValid(c, null));
        assertEquals(1, n.getChildren().getNodesCount(true));
      }
    }
    assertEquals(List.of(MdxResponseCriterion.class, MdxParameterCriterion.class, MdxStepSizeCriterion.class,
        MdxErrorDesignsCriterion.class), made);
  }
}
