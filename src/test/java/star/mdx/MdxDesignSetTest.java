/*
 * Tests design sets of a sweep study, starting each time from the three designs that runSweep
 * produces, with X at 0, 1 and 2 m and F = 2*X. The tests build a set from chosen designs, by
 * query, or as the study's all-design set. They then export it to CSV and compare it back, delete
 * a set through its node, move the study's current design, or remove a parameter and response to
 * see the set's table columns follow.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;

import star.coremodule.StarBeanNodeInstantiator;

/** Design sets made of a study's designs, their CSV export and comparison, and the study's current design. */
public class MdxDesignSetTest
{
  /**
   * One parameter X in metres and one report F in newtons that doubles it, so every design's
   * expected F is known: X = 1 gives F = 2, and X = 2 gives F = 4.
   */
  private static final String SIM = "parameter X [m] = 1\nreport F [N] = 2*X\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Rebuilt before every test by runSweep, so no test sees another's sets, current design or
   * edited CSV.
   */
  private MdxProject project;
  private MdxDesignStudy study;
  /**
   * The study's designs in manager order; index 0 is X = 0, index 1 is X = 1 and index 2 is X = 2,
   * which the expected CSV rows rely on.
   */
  private List<MdxDesign> designs;

  @Before
  public void runSweep() throws IOException
  {
    project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Twice", SIM);
    study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // The cast is needed because getObject returns the parameter base type; 0.0 to 2.0 with 3
    // values gives X = 0, 1 and 2.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 3);
    // The designs exist only after a successful run, so the fixture fails here rather than in each
    // test if the run reports false.
    assertTrue(study.runDesignStudy());
    // Copied into a list so the tests can index it and take subList views of it.
    designs = new ArrayList<>(study.getDesigns().getObjects());
  }

  @Test
  public void designSetOfChosenDesignsExportsThemToCsv() throws IOException
  {
    // subList(1, 3) takes the second and third designs (X = 1 and X = 2); the new set is then
    // found under the name "Design Set".
    study.getDesignSets().createDesignSetWithDesignsNoResult(designs.subList(1, 3));
    MdxDesignSet set = study.getDesignSets().getDesignSet("Design Set");
    File csv = new File(tmp.getRoot(), "set.csv");

    set.exportCsvFile(csv.getPath());

    assertEquals(designs.subList(1, 3), new ArrayList<>(set.getDesigns()));
    // Both chosen designs completed, so the success rate is 100 percent with no tolerance.
    assertEquals(100.0, set.getSuccessRate(), 0.0);
    List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
    // In the CSV header each parameter and response name carries its units in parentheses, unlike
    // the table column names checked further down.
    assertEquals("Design#,Name,State,Performance,X (m),F (N)", lines.get(0));
    // Design# is 2 for the second design, so it counts from 1, and Performance is empty for a
    // sweep; X = 1.0 gives F = 2.0.
    assertEquals("2," + designs.get(1).getPresentationName() + ",Completed,,1.0,2.0", lines.get(1));
    // A header plus one row for each of the two chosen designs.
    assertEquals(3, lines.size());
    // A file just exported by the same set must compare equal to it.
    assertTrue(set.compareCsvFile(csv.getPath()));
  }

  @Test
  public void deleteOnAUserSetsNodeRemovesTheSet() throws Exception
  {
    // A set created with false, unlike the query set made with true in a later test; its node must
    // allow destroy.
    MdxDesignSet set = study.getDesignSets().createDesignSet(false);
    Node node = StarBeanNodeInstantiator.createNode(set);
    assertTrue(node.canDestroy());
    node.destroy();
    assertFalse(study.getDesignSets().getObjects().contains(set));
  }

  @Test
  public void comparisonFindsAChangedValue() throws IOException
  {
    MdxDesignSet all = study.getDesignSets().getAllDesignSet();
    File csv = new File(tmp.getRoot(), "all.csv");
    all.exportCsvFile(csv.getPath());
    List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
    // In that row the only ",4.0" is the F value; 4.0000000001 differs by 1e-10, which the
    // comparison must still accept.
    lines.set(3, lines.get(3).replace(",4.0", ",4.0000000001")); // within the tolerance
    Files.write(csv.toPath(), lines, StandardCharsets.UTF_8);
    assertTrue(all.compareCsvFile(csv.getPath()));

    // 4.5 is off by 0.5, past the tolerance, so the comparison must now fail.
    lines.set(3, lines.get(3).replace(",4.0000000001", ",4.5"));
    Files.write(csv.toPath(), lines, StandardCharsets.UTF_8);
    assertFalse(all.compareCsvFile(csv.getPath()));
    // A file that does not exist makes the comparison return false instead of throwing.
    assertFalse(all.compareCsvFile(new File(tmp.getRoot(), "none.csv").getPath()));
  }

  @Test
  public void designSetByQueryHoldsEveryDesignAndHasTableColumns()
  {
    // Created with true, the set holds every design without them being listed.
    MdxDesignSet set = study.getDesignSets().createDesignSet(true);

    assertEquals(designs, new ArrayList<>(set.getDesigns()));
    List<String> columns = new ArrayList<>();
    for (MdxTableColumn c : set.getTableColumns().getTableColumns())
    {
      columns.add(set.getTableColumns().getColumnPresentationName(c));
    }
    // Table column names are bare names without the units that the CSV header adds.
    assertEquals(Arrays.asList("Design#", "Name", "State", "Performance", "X", "F"), columns);
  }

  @Test
  public void selectedDesignBecomesCurrentUntilReset()
  {
    MdxDesignManager manager = study.getDesigns();
    // A single selected design becomes the current design.
    manager.updateUsingSelectedDesigns(Arrays.asList(designs.get(2)));
    assertSame(designs.get(2), manager.getCurrentDesign());

    manager.updateUsingSelectedDesigns(designs); // several selected: no single current one
    // With more than one design selected, the current design stays the one chosen before.
    assertSame(designs.get(2), manager.getCurrentDesign());

    // Only the reset clears the current design, to null.
    manager.resetCurrentDesign();
    assertNull(manager.getCurrentDesign());
  }

  @Test
  public void designFolderIsUnderTheProjectsArtifactFolder()
  {
    // Set first, since the expected design folder below is built from this artifact directory.
    project.setProjectArtifactDirectory(tmp.getRoot().getPath());
    MdxDesign d = designs.get(0);

    // The expected path nests artifact directory, project name, study name and design name.
    File expected = new File(new File(new File(tmp.getRoot(), project.getPresentationName()),
        study.getPresentationName()), d.getPresentationName());
    assertEquals(expected.getPath(), d.getDirPath());
  }

  @Test
  public void designSetTablesFollowTheStudysParametersAndResponses()
  {
    MdxDesignSetTableColumnManager columns = study.getDesignSets().getAllDesignSet().getTableColumns();
    MdxStudyParameterBase x = study.getStudyParameters().getObject("X");
    MdxStudyResponse f = study.getStudyResponses().getObject("F");
    // hasTableColumn returns a pair whose left side is the column, or null when there is none.
    assertTrue(columns.hasTableColumn(x).getLeft() != null);

    study.getStudyParameters().removeStudyParameter(x);
    study.getStudyResponses().removeStudyResponse(f);

    // Removing the parameter and the response from the study also drops their columns from the
    // all-design set's table.
    assertNull(columns.hasTableColumn(x).getLeft());
    assertNull(columns.hasTableColumn(f).getLeft());
    // Only the four fixed columns remain: Design#, Name, State and Performance.
    assertEquals(4, columns.getTableColumns().size());
  }
}
