/*
 * Copies a finished design study through its node's clipboard copy, pastes it under the design
 * studies node, and checks what the copy holds. The original sweeps X over 0 to 2 in 3 steps and Y
 * over 1 to 3 in 2 steps with F maximized, which gives 6 designs. The copy must share the study
 * type, reference simulations and reference parameters, but have its own study parameters with the
 * same range settings. It must also keep the objective and start with no designs in the NotStarted
 * state. Changing the copy's resolution must leave the original unchanged, and running the copy
 * yields its own design count.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.PasteType;

import star.common.ui.RenameableTypePasteType;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxStudyObjective;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyResponse;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestProjects;

/** Copy and paste of a design study in the project tree: the copy has the setup, not the designs. */
public class MdxDesignStudyPasteTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  @Test
  public void pastedStudyHasTheSetupButNoDesignsAndRuns() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Square",
        "parameter X [m] = 1\nparameter Y = 2\nreport F = X^2 + 3*Y\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X", "Y"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0.0, 2.0, 3);
    TestProjects.range(study.getStudyParameters().getStudyParameter("Y"), 1.0, 3.0, 2);
    MdxStudyResponse f = study.getStudyResponses().getStudyResponse("F");
    f.setIsObjective(true);
    f.getStudyObjective().setGoalType(MdxStudyObjective.GoalType.MAXIMUM);
    assertTrue(study.runDesignStudy());
    MdxDesignStudyManager manager = project.getDesignStudyManager();
    Node studies = StarBeanNode.getNode(rpo.getRootProcessNode(), manager);

    PasteType paste = null;
    // Of the paste types offered for the copied study node, the last RenameableTypePasteType is
    // kept; paste stays null if none is offered.
    for (PasteType t : studies.getPasteTypes(StarBeanNode.getNode(studies, study).clipboardCopy()))
    {
      paste = t instanceof RenameableTypePasteType ? t : paste;
    }
    paste.paste();

    assertEquals(2, manager.getDesignStudies().size());
    // The pasted study is found by the name Design Study 2.
    MdxDesignStudy copy = manager.getObject("Design Study 2");
    assertSame(study.getStudyType(), copy.getStudyType());
    assertEquals(study.getReferenceSimulationGroup().getObjects(), copy.getReferenceSimulationGroup().getObjects());
    MdxStudyParameter x = copy.getStudyParameters().getStudyParameter("X");
    assertNotSame(study.getStudyParameters().getStudyParameter("X"), x);
    assertSame(study.getStudyParameters().getStudyParameter("X").getReferenceParameter(), x.getReferenceParameter());
    assertEquals(2.0, x.getMaximumQuantity().getRawValue(), 0.0);
    // Range 0 to 2 at resolution 3 gives an increment of (2 - 0) / (3 - 1) = 1.
    assertEquals(3, x.getContinuousParameterValue().getResolution());
    assertEquals(1.0, x.getIncrementQuantity().getRawValue(), 0.0);
    MdxStudyResponse copiedF = copy.getStudyResponses().getStudyResponse("F");
    assertTrue(copiedF.getIsObjective());
    assertEquals(MdxStudyObjective.GoalType.MAXIMUM, copiedF.getStudyObjective().getGoalType());
    assertTrue(copy.getDesigns().getObjects().isEmpty());
    assertEquals(MdxDesignStudy.StudyState.NotStarted, copy.getStudyState());

    // X at resolution 5 gives 5 values, and times Y's 2 values this makes the 10 designs expected
    // below, while the original keeps 3 × 2 = 6.
    x.getContinuousParameterValue().setResolution(5);
    assertEquals(3, study.getStudyParameters().getStudyParameter("X").getContinuousParameterValue().getResolution());
    assertTrue(copy.runDesignStudy());
    assertEquals(10, copy.getDesigns().getObjects().size());
    assertEquals(6, study.getDesigns().getObjects().size());
  }
}
