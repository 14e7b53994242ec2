/*
 * Checks how a study's parameters and responses tie to the reference simulation's parameters and
 * reports. Before each test, a study on parameter A and response F is built with one design-table
 * row. Each test then relinks, unlinks or adds objects and either runs the study and reads the
 * first design's report through firstResponse, or checks which links, option values and resource
 * modes are accepted.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoException;

/** Links of study parameters and responses to the reference simulation; file path parameters; option rules. */
public class MdxStudyParameterLinkTest
{
  /**
   * A in metres and B in millimetres share a length unit, while T is a time. F reads both A and B,
   * so a link moved from A to B shows in F: at the baselines F = 10*1 + 3000/1000 = 13.
   */
  private static final String SIM = "parameter A [m] = 1\nparameter B [mm] = 3000\nparameter T [s] = 5\n"
      + "report F = 10*A + B/1000\nreport G = A\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxDesignStudy study;
  /**
   * First parameter folder of the simulation, where the tests look up the reference parameters A,
   * B and T by name.
   */
  private MdxReferenceParameterFolder folder;

  @Before
  public void makeStudy() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Sim", SIM);
    study = TestProjects.study(project, sim, new String[] {"A"}, new String[] {"F"});
    folder = TestProjects.child(sim, MdxReferenceParameterManager.class).getReferenceParameterFolders()
        .iterator().next();
    // This single row is the design that each run produces and that firstResponse reads.
    study.getDesignTable().addNewRow();
  }

  /**
   * The study has one response and one table row, so the first report of the first design is F, or
   * whatever report F has been relinked to.
   */
  private double firstResponse()
  {
    return study.getDesigns().getObjects().iterator().next().getDesignReports().getObjects().iterator().next()
        .getQuantity().getRawValue();
  }

  @Test
  public void relinkedParameterDrivesTheOtherReferenceParameter()
  {
    MdxStudyParameterManager params = study.getStudyParameters();
    MdxStudyParameter a = (MdxStudyParameter) params.getObject("A");
    MdxParameter b = folder.getReferenceParameter("B");

    // Relinking the study parameter makes it take over B's units and value and swaps B in for A in
    // the study's group of reference parameters.
    params.relinkStudyParameter(a, b);

    assertSame(b, a.getReferenceParameter());
    assertEquals("mm", a.getReferenceQuantity().getUnits().getPresentationName());
    assertEquals(3000.0, a.getReferenceQuantity().getRawValue(), 0.0);
    assertTrue(params.getReferenceParameterGroup().has(b));
    assertFalse(params.getReferenceParameterGroup().has(folder.getReferenceParameter("A")));
    assertTrue(study.runDesignStudy()); // A's baseline, 1 m, now goes to B: F = 10*1 + 1000/1000
    assertEquals(11.0, firstResponse(), 1e-12);
  }

  @Test
  public void parameterOfOtherUnitsCannotBeLinked()
  {
    MdxStudyParameter a = (MdxStudyParameter) study.getStudyParameters().getObject("A");
    try
    {
      study.getStudyParameters().relinkStudyParameter(a, folder.getReferenceParameter("T"));
      fail("a length was linked to a time");
    }
    catch (NeoException e)
    {
      // The refused link leaves the parameter on A.
      assertSame(folder.getReferenceParameter("A"), a.getReferenceParameter());
    }
  }

  @Test
  public void unlinkedParameterOrResponseKeepsTheStudyFromRunning()
  {
    MdxStudyParameterBase a = study.getStudyParameters().getObject("A");
    study.getStudyParameters().unlinkStudyParameter(a);
    assertNull(a.getReferenceParameter());
    // A study parameter with no reference parameter makes the run return false.
    assertFalse(study.runDesignStudy());
    // A is linked again so that the second failing run comes from the unlinked response alone.
    study.getStudyParameters().relinkStudyParameter(a, folder.getReferenceParameter("A"));

    MdxStudyResponse f = study.getStudyResponses().getObject("F");
    study.getStudyResponses().unlinkStudyResponse(f);
    assertNull(f.getReferenceReport());
    assertFalse(study.runDesignStudy());
  }

  @Test
  public void relinkedResponseReportsTheOtherReport()
  {
    MdxStudyResponse f = study.getStudyResponses().getObject("F");
    MdxReport g = TestProjects.child(study.getReferenceSimulationGroup().getObjects().iterator().next(),
        MdxReferenceReportManager.class).getReferenceReport("G");

    // G = A, and A keeps its baseline of 1, so the relinked response should read 1.
    study.getStudyResponses().relinkStudyResponse(f, g);

    assertSame(g, f.getReferenceReport());
    assertTrue(study.runDesignStudy());
    assertEquals(1.0, firstResponse(), 1e-12);
  }

  @Test
  public void filePathParameterGetsAColumnOfTheDesignTable()
  {
    // Creating a file path parameter adds a column for it to the design table, which
    // hasTableColumn(p).getLeft() returns.
    MdxStudyFilePathParameter p = study.getStudyParameters().createStudyFilePathParameter(null, "Geometry");
    p.getFilePathDiscreteList().setValues(Arrays.asList(new java.io.File("a.stp"), new java.io.File("b.stp")));
    MdxDesignTable table = study.getDesignTable();
    MdxStudyFilePathParameterColumn column = (MdxStudyFilePathParameterColumn) table.getTableColumns()
        .hasTableColumn(p).getLeft();

    // Row 0 is the row added in makeStudy and is set by file name. getFilePathFor looks a name up
    // in the discrete list, so c.stp, which was never listed, gives null.
    table.setValue(column, 0, "b.stp");

    assertEquals(Arrays.asList("b.stp"), column.getColumnValues());
    assertEquals("b.stp", p.getFilePathDiscreteList().getFilePathFor("b.stp").getFilePath());
    assertNull(p.getFilePathDiscreteList().getFilePathFor("c.stp"));
  }

  @Test
  public void criterionOptionsDependOnTheKindOfCriterion()
  {
    MdxStoppingCriterionManager criteria = study.getSmartSweepSettings().getStoppingCriterionManager();
    MdxCriterion parameter = criteria.createStoppingCriterion(MdxParameterCriterion.class);
    MdxCriterion stepSize = criteria.createStoppingCriterion(MdxStepSizeCriterion.class);

    // Option validity depends on the criterion class: a parameter criterion takes a maximum but no
    // bisect count, and a step-size criterion takes the reverse.
    assertTrue(MdxCriterionOption.MAXIMUM.isValid(parameter, null));
    assertFalse(MdxCriterionOption.NUM_BISECTS.isValid(parameter, null));
    assertTrue(MdxCriterionOption.NUM_BISECTS.isValid(stepSize, null));
    assertFalse(MdxCriterionOption.MAXIMUM.isValid(stepSize, null));
  }

  @Test
  public void localCadUpdateNeedsAJobManagerResource()
  {
    MdxLaunchSettings launch = study.getStudySettings().getLaunchSettings();

    // With the study's launch settings as created, single resource is accepted while local CAD
    // update is refused.
    assertTrue(launch.isValidResourceMode(MdxLaunchSettings.ResourceMode.SINGLE_RESOURCE));
    assertFalse(launch.isValidResourceMode(MdxLaunchSettings.ResourceMode.LOCAL_CAD_UPDATE));
  }
}
