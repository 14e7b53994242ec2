/*
 * Makes two checks on study macro files. A macro set to run before running is played once for each
 * design. A macro file created under a manager appears at once as a child of that manager's node.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;

import star.coremodule.StarBeanNodeInstantiator;
import star.mdx.MdxMacroFile.MacroInsertionPoint;

/** Macro Files > New shows the new macro file; a study's macro file is played on each design's simulation. */
public class MdxDesignMacroRunTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void macroFileRunsForEachDesign() throws IOException
  {
    File log = new File(tmp.getRoot(), "ran.txt");
    File macro = new File(tmp.getRoot(), "Count.java");
    // The macro appends one "x" to a log file each time it is played; backslashes in the path are
    // doubled so a Windows path stays a valid Java string literal.
    Files.writeString(macro.toPath(), "public class Count extends star.mdx.MdxMacro {\n"
        + "  public void execute() {\n    try {\n      java.nio.file.Files.writeString(java.nio.file.Path.of(\""
        + log.getPath().replace("\\", "\\\\") + "\"), \"x\", java.nio.file.StandardOpenOption.CREATE,"
        + " java.nio.file.StandardOpenOption.APPEND);\n    } catch (java.io.IOException e) {\n"
        + "      throw new RuntimeException(e);\n    }\n  }\n}\n");
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\nreport F = X\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // X from 1 to 3 at resolution 3 makes three designs, so three plays leave "xxx".
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 1, 3, 3);
    study.getStudySettings().getMacroFiles().createMacroFile(MacroInsertionPoint.BEFORE_RUNNING, macro.getPath());

    study.runDesignStudy();
    assertEquals("xxx", Files.readString(log.toPath()));
  }

  @Test
  public void newMacroFileShowsUnderItsShownManager() throws Exception
  {
    MdxMacroFileManager macros = TestProjects.newProject().getDesignStudyManager().createDesignStudy()
        .getStudySettings().getMacroFiles();
    // The node is built before the macro file exists, so the second count shows its children
    // follow later changes to the manager.
    Node node = StarBeanNodeInstantiator.createNode(macros);
    assertEquals(0, node.getChildren().getNodes(true).length);
    macros.createMacroFile(MacroInsertionPoint.BEFORE_RUNNING, "Run.java");
    assertEquals(1, node.getChildren().getNodes(true).length);
  }
}
