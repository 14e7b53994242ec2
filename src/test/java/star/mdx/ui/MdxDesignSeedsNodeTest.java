/*
 * Tests the design seeds node of an optimization study. The first test uses the node's first new
 * type to create a manual seed and sets the seed's single row to X = 1.5 in the reference units.
 * It then runs the study and expects the first design's report F = X * 10 to equal 15. The second
 * test creates the second new type, a design set seed, and checks that its node's action list has
 * exactly one Edit... entry.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

import star.common.DoubleWithUnits;
import star.coremodule.StarBeanNodeInstantiator;
import star.mdx.*;

/** Design Seeds > New makes a manual seed; an optimization run starts from its values. */
public class MdxDesignSeedsNodeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void manualSeedIsTheFirstDesignOfAnOptimization() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\nreport F = X * 10\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxOptimizationStudyType.class);
    // X ranges from 0 to 2, and the seed value 1.5 lies inside that range.
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0, 2, 2);

    List<String> kinds = new ArrayList<>();
    NewType[] types = StarBeanNodeInstantiator.createNode(study.getDesignSeeds()).getNewTypes();
    for (NewType t : types)
    {
      kinds.add(t.getName());
    }
    // Two new types are expected: index 0 makes a manual seed, and index 1, used in the second
    // test, makes a design set seed.
    assertEquals(2, kinds.size());
    types[0].create();
    MdxDesignTable table = ((MdxManualDesignSeed) study.getDesignSeeds().getObjects().iterator().next())
        .getDesignTable();
    table.addNewRow();
    MdxStudyParameterBase x = study.getStudyParameters().getObject("X");
    // The X column is the left part of the result of hasTableColumn, and row 0 is the row just
    // added.
    table.setValue((MdxTableColumn) table.getTableColumns().hasTableColumn(x).getLeft(), 0,
        new DoubleWithUnits(1.5, study.getStudyParameters().getStudyParameter("X").getReferenceQuantity().getUnits()));

    study.runDesignStudy();
    // F = X * 10 with X = 1.5 gives 15, so a match shows that the first design took the seed's
    // value.
    assertEquals(15.0, study.getDesigns().getObjects().iterator().next().getDesignReports().getObjects().iterator()
        .next().getQuantity().getRawValue(), 1e-9);
  }

  @Test
  public void designSetSeedMenuHasOneEdit() throws Exception
  {
    MdxDesignStudy study = TestProjects.newProject().getDesignStudyManager().createDesignStudy();
    TestProjects.type(study, MdxOptimizationStudyType.class);
    StarBeanNodeInstantiator.createNode(study.getDesignSeeds()).getNewTypes()[1].create();

    MdxDesignSeed seed = study.getDesignSeeds().getObjects().iterator().next();
    assertEquals(MdxDesignSetSeed.class, seed.getClass());
    // Null entries, which stand for separators in the action array, are skipped before the cast;
    // exactly one entry may be named Edit....
    assertEquals(1, Arrays.stream(StarBeanNodeInstantiator.createNode(seed).getActions(true))
        .filter(a -> a != null && "Edit...".equals(((SystemAction) a).getName())).count());
  }
}
