/*
 * Runs the batch entry as a separate program through TestProjects.batch and checks what it leaves
 * on disk. "run" must compute the saved project's study and save it. A macro path must be played
 * on the project and saved. A missing project must give exit code 1 and a one-line error. Each
 * successful test reopens the project file, so only saved results count.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The batch start, MdxBatch.main with the host's command line, run as its own program. */
public class MdxBatchTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Saves a project with a sweep study of X from 0 to 2 in 3 designs (report F = 2 X), not run. */
  private File sweepProject() throws IOException
  {
    File file = new File(tmp.getRoot(), "sweep.dmprj");
    MdxProject project = new MdxProject(file.getPath());
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Twice",
        "parameter X [m] = 1\nreport F [N] = 2*X\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0.0, 2.0, 3);
    // The project goes to its file unrun, since the batch program works from that file.
    project.autoSaveBatch();
    return file;
  }

  private static List<Double> responses(MdxDesignStudy study)
  {
    List<Double> values = new ArrayList<>();
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      // Every design must be completed before its report is read; values follow the designs'
      // order.
      assertEquals(MdxDesignStateEnum.Completed, d.getDesignState());
      values.add(d.getDesignReports().getObject("F").getQuantity().getRawValue());
    }
    return values;
  }

  @Test
  public void batchRunRunsEveryStudyAndSavesTheProject() throws Exception
  {
    File file = sweepProject();
    StringBuilder output = new StringBuilder();

    // The printed output is the assertion message, so a failed exit shows what the program wrote.
    assertEquals(output.toString(), 0, TestProjects.batch(tmp.getRoot(), output, "-batch", "run", file.getName()));

    MdxProject reopened = new MdxProject(file.getPath());
    MdxDesignStudy study = reopened.getDesignStudyManager().getDesignStudy("Design Study");
    // X = 0, 1, 2 with F = 2 X gives 0, 2, 4.
    assertEquals(Arrays.asList(0.0, 2.0, 4.0), responses(study));
    assertEquals(MdxDesignStudy.StudyState.Completed, study.getStudyState());
  }

  @Test
  public void batchMacroIsPlayedOnTheProjectAndSaved() throws Exception
  {
    File file = sweepProject();
    File macro = new File(tmp.getRoot(), "Refine.java");
    Files.write(macro.toPath(), Arrays.asList(
        "import star.mdx.*;",
        "public class Refine extends MdxMacro {",
        "  public void execute() {",
        "    MdxProject project = getActiveMdxProject();",
        "    MdxDesignStudy study = project.getDesignStudyManager().getDesignStudy(\"Design Study\");",
        "    study.getStudyParameters().getStudyParameter(\"X\").getContinuousParameterValue().setResolution(5);",
        "    study.runDesignStudy();",
        "  }",
        "}"), StandardCharsets.UTF_8);
    StringBuilder output = new StringBuilder();

    assertEquals(output.toString(), 0,
        TestProjects.batch(tmp.getRoot(), output, "-batch", macro.getPath(), file.getPath()));

    MdxProject reopened = new MdxProject(file.getPath());
    MdxDesignStudy study = reopened.getDesignStudyManager().getDesignStudy("Design Study");
    // Resolution 5 over 0 to 2 gives X = 0, 0.5, 1, 1.5, 2, so F runs 0 to 4 in steps of 1,
    // proving the macro ran and its changes were saved.
    assertEquals(Arrays.asList(0.0, 1.0, 2.0, 3.0, 4.0), responses(study));
  }

  @Test
  public void missingProjectFileIsAnErrorMessageAndAFailedExit() throws Exception
  {
    StringBuilder output = new StringBuilder();

    assertEquals(1, TestProjects.batch(tmp.getRoot(), output, "-batch", "run", "none.dmprj"));

    assertTrue(output.toString(), output.toString().startsWith("Error: "));
    assertTrue(output.toString(), output.toString().contains("none.dmprj"));
    // "\tat " begins a stack trace line, so the error must come as a message alone.
    assertFalse(output.toString(), output.toString().contains("\tat "));
  }
}
