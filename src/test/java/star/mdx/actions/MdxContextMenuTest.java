/*
 * Drives context-menu actions the way the host does: each action is built by SystemAction from a
 * fixed lookup of the clicked objects plus the project's RootObjectCookie. One test runs a small
 * sweep. It checks that the first entry of the design-set row menu makes a set holding exactly the
 * chosen rows, and that each Clear All instance's enabled state follows its own set. The other
 * test builds a kriging surrogate on the run study and checks that Compute, given the surrogate
 * twice, computes it once and then enables Export.
 */
package star.mdx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.coremodule.RootProcessObject;
import star.coremodule.actions.RootAction;
import star.coremodule.actions.RootObjectCookie;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogate.MdxSurrogateTypeEnum;
import star.mdx.MdxSurrogate.SurrogateState;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestProjects;
import star.mdx.ui.MdxDesignSetView;

/** Context menus as the host builds them: each entry's state on its own context, submenus of getPopupPresenter. */
public class MdxContextMenuTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  /**
   * Set by ranStudy and read by popup, which puts its cookie into every context, so popup may only
   * be called after ranStudy.
   */
  private RootProcessObject rpo;
  private LayoutTopComponent table;

  /**
   * Runs inside the Desktops rule, so the table closes before its project does; table stays null
   * in the test that opens none.
   */
  @After
  public void close()
  {
    if (table != null)
    {
      table.close();
    }
  }

  /** A sweep study, run, of a new project on the desktop: X from 0 to 2 in 3 designs, F = 2*X. */
  private MdxDesignStudy ranStudy() throws Exception
  {
    rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    MdxDesignStudy study = TestProjects.study(project,
        TestProjects.readSimulation(project, tmp.getRoot(), "Twice", "parameter X [m] = 1\nreport F [N] = 2*X\n"),
        new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // Resolution 3 over 0 to 2 gives the three designs X = 0, 1, 2, so F comes out as 0, 2, 4 once
    // the run succeeds.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 3);
    assertTrue(study.runDesignStudy());
    return study;
  }

  private Action popup(Class<? extends RootAction> type, Object... context)
  {
    List<Object> objects = new ArrayList<>(List.of(context));
    objects.add(new RootObjectCookie(rpo));
    return SystemAction.get(type).createContextAwareInstance(Lookups.fixed(objects.toArray()));
  }

  @Test
  public void rowMenuMakesADesignSetWhoseClearAllFollowsItsOwnSet() throws Exception
  {
    MdxDesignStudy study = ranStudy();
    MdxProject project = study.getMdxProject();
    List<MdxDesign> designs = new ArrayList<>(study.getDesigns().getObjects());
    // the study's output table is the active window, as when its rows are right-clicked
    MdxDesignSetView view = new MdxDesignSetView(study.getDesignSets().getAllDesignSet());
    table = LayoutTopComponent.getInstance(project, Lookups.fixed(), view);
    table.setView(view);
    table.requestActive();

    JMenu menu = (JMenu) ((Presenter.Popup) popup(MdxDesignSetsAction.class, designs.get(0), designs.get(2)))
        .getPopupPresenter();
    assertEquals("New Design Set", menu.getItem(0).getText());
    SwingUtilities.invokeAndWait(() -> menu.getItem(0).doClick(0)); // menu entries run on the event thread
    // The study had no such set before the click, so the first one returned is the one it made;
    // its designs must equal rows 0 and 2 in that order.
    MdxDesignSet made = study.getDesignSets().getAllOtherNonQueryDesignSets(null).iterator().next();
    assertEquals(List.of(designs.get(0), designs.get(2)), new ArrayList<>(made.getDesigns()));

    MdxDesignSet empty = study.getDesignSets().createDesignSet(false);
    Action clearMade = popup(MdxDesignSetClearAllAction.class, made);
    Action clearEmpty = popup(MdxDesignSetClearAllAction.class, empty);
    assertTrue(clearMade.isEnabled());
    // The empty set's instance is checked between two checks of the made set's instance, which
    // shows that each instance keeps to its own context and clearMade stays enabled afterwards.
    assertFalse(clearEmpty.isEnabled());
    assertTrue(clearMade.isEnabled());
  }

  @Test
  public void surrogateRowMenuComputesItOnceAndThenExportsIt() throws Exception
  {
    MdxDesignStudy study = ranStudy();
    MdxSurrogate s = study.getSurrogates().createSurrogate(study.getStudyResponses().getObject("F"),
        MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE);
    // Records every new state the surrogate reports, so the test can count the state changes
    // Compute caused.
    List<Object> states = new ArrayList<>();
    s.addPropertyChangeListener(MdxSurrogate.SURROGATE_STATE_KEY, e -> states.add(e.getNewValue()));
    CountDownLatch startAndFinish = new CountDownLatch(2); // the operation updates the project's actions
    rpo.addPropertyChangeListener(RootProcessObject.COOKIES_PROPERTY, e -> startAndFinish.countDown());

    // the Surrogate Table's row menu: the row's node and the tree selection that follows it, each with the surrogate
    Action compute = popup(MdxSurrogateComputeAction.class, s, s);
    // Both context entries are the same surrogate; a single Computed state below shows it is
    // computed once, not once per entry.
    SwingUtilities.invokeAndWait(() -> compute.actionPerformed(null));
    // Two cookie changes, the operation starting and then finishing, bring the latch to zero; the
    // wait is bounded at 10 seconds.
    assertTrue(startAndFinish.await(10, TimeUnit.SECONDS));

    assertEquals(List.of(SurrogateState.Computed.ordinal()), states);
    // A new context-aware instance is built here, so its enabled state is evaluated after
    // computing.
    assertTrue(popup(MdxSurrogateExportToFileAction.class, s, s).isEnabled());
  }
}
