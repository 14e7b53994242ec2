/*
 * Checks that tabular data of plots from a run sweep study appears as nodes in the plot's node
 * tree, offers the Export action and writes the same table to CSV. Each test reads a small
 * simulation, sweeps X from 0 to 2, runs the study, creates a plot and builds its node with
 * StarBeanNodeInstantiator. The data object is fetched from the node's lookup, exported with a
 * comma separator and compared with its own table model by assertWritten. find searches depth
 * first for the Pareto rank node, while the data set is taken as the plot node's first child.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

import star.common.StarPlot;
import star.common.TableDataExport;
import star.coremodule.StarBeanNodeInstantiator;
import star.coremodule.actions.ExportTabularAction;
import star.mdx.MdxDesignStudy.MdxPlotType;
import star.mdx.ui.MdxDataSetNode;
import star.mdx.ui.MdxTabularDrawableDataNode;

/** A plot's tabular data (a Pareto rank) is a node under the plot's node; its export writes its table. */
public class MdxPlotDataTableTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void paretoRankUnderThePlotNodeExportsItsTable() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "P",
        "parameter X = 1\nreport F = X\nreport G = 2 - X\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F", "G"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // The three points of this range give the three designs that assertWritten's fixed row count
    // of 3 expects.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 3);
    assertTrue(study.runDesignStudy());
    StarPlot plot = study.createXYPlot(MdxPlotType.MdxParetoPlot, "Pareto");

    // The rank node may sit at any depth below the plot node, so it is searched for rather than
    // indexed.
    MdxTabularDrawableDataNode rank = find(StarBeanNodeInstantiator.createNode(plot));
    assertNotNull(rank);
    // SystemAction.get returns the shared instance of the action class, so contains finds it by
    // identity among the node's actions.
    assertTrue(Arrays.asList(rank.getActions(true)).contains(SystemAction.get(ExportTabularAction.class)));
    // Taken from the node's lookup, so the export acts on the object the node stands for.
    MdxTabularDrawableData data = rank.getLookup().lookup(MdxTabularDrawableData.class);
    File csv = tmp.newFile("rank.csv");
    data.export(csv.getPath(), ",");

    assertWritten(data.getTableModel(), csv);
  }

  /** A plot's data set node offers Export..., which writes the table that Display Table shows. */
  @Test
  public void dataSetExportWritesItsTable() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "P",
        "parameter X = 1\nreport F = 3 * X\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 3);
    assertTrue(study.runDesignStudy());
    StarPlot plot = study.createXYPlot(MdxPlotType.MdxParameterVsResponsePlot, "F vs X");

    // getNodes(true) asks for the fully computed children, so the data set node exists when it is
    // read.
    Node node = StarBeanNodeInstantiator.createNode(plot).getChildren().getNodes(true)[0];
    assertTrue(node instanceof MdxDataSetNode);
    assertTrue(Arrays.asList(node.getActions(true)).contains(SystemAction.get(ExportTabularAction.class)));
    MdxDataSet ds = node.getLookup().lookup(MdxDataSet.class);
    File csv = tmp.newFile("data.csv");
    ((TableDataExport) ds).export(csv.getPath(), ",");
    assertWritten(ds.getTableModel(), csv);
  }

  /** csv holds the header and the 3 rows of t. */
  private static void assertWritten(TableModel t, File csv) throws IOException
  {
    List<String> lines = Files.readAllLines(csv.toPath());
    // Checking the model first makes a short table fail here rather than as a file-length
    // mismatch.
    assertEquals(3, t.getRowCount());
    // One header line plus one line per row; for 3 rows the file has 4 lines.
    assertEquals(t.getRowCount() + 1, lines.size());
    for (int i = 0; i < t.getRowCount(); i++)
    {
      // Line i + 1 skips the header, and splitting on "," matches the separator given to export.
      String[] cells = lines.get(i + 1).split(",");
      for (int c = 0; c < t.getColumnCount(); c++)
      {
        // Every cell must be a Double; the tolerance allows for the round trip through text.
        assertEquals((Double) t.getValueAt(i, c), Double.parseDouble(cells[c]), 1e-12);
      }
    }
  }

  /** The first tabular data node under node, depth first. */
  private static MdxTabularDrawableDataNode find(Node node)
  {
    // Depth first: the node itself wins, then the first match in child order; null when nothing
    // under node matches.
    if (node instanceof MdxTabularDrawableDataNode)
    {
      return (MdxTabularDrawableDataNode) node;
    }
    for (Node child : node.getChildren().getNodes(true))
    {
      MdxTabularDrawableDataNode found = find(child);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }
}
