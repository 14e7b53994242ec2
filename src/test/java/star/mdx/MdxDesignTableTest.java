/*
 * Tests the design table of a study whose X is in mm with baseline 1000, whose Y has no units and
 * baseline 2, and whose F = X/100 + Y, so a row left at the baselines gives F = 12. makeStudy
 * builds the study and caches the table columns of X and Y. The tests add, edit, name, delete,
 * import and reorder rows, then run the study and read the designs back through value and
 * response. The run locks the rows of the designs it made, names must be unique, a blank value
 * runs at the baseline, and rows survive a save and reopen. The last test uses the seed table of
 * an optimization study, which also holds response values and a flag for each row.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoException;
import star.common.DoubleWithUnits;
import star.common.Units;
import star.common.UnitsManager;

/** The design table of a manual study: rows, values, names, CSV import, and the designs a run makes of them. */
public class MdxDesignTableTest
{
  /**
   * F is computed from X in mm: 3 m gives 3000/100 + 2 = 32, and 250 mm with Y = 1 gives 2.5 + 1 =
   * 3.5; the expected responses below follow from this.
   */
  private static final String SIM = "parameter X [mm] = 1000\nparameter Y = 2\nreport F = X/100 + Y\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxDesignStudy study;
  private MdxDesignTable table;
  private MdxStudyParameterColumn x;
  private MdxStudyParameterColumn y;

  @Before
  public void makeStudy() throws IOException
  {
    project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Line", SIM);
    study = TestProjects.study(project, sim, new String[] {"X", "Y"}, new String[] {"F"});
    table = study.getDesignTable();
    // Looked up after the study exists, since the columns come from its parameters X and Y.
    x = column("X");
    y = column("Y");
  }

  /**
   * Finds the table column of a study parameter; hasTableColumn returns a pair whose left side is
   * that column, cast to the parameter column type.
   */
  private MdxStudyParameterColumn column(String parameter)
  {
    MdxStudyParameterBase p = study.getStudyParameters().getObject(parameter);
    return (MdxStudyParameterColumn) table.getTableColumns().hasTableColumn(p).getLeft();
  }

  /**
   * Fetches units by name from the project's UnitsManager, so values can be set in units other
   * than the stored SI ones.
   */
  private Units units(String name)
  {
    return (Units) project.getManagerManager().get(UnitsManager.class).getObject(name);
  }

  /**
   * Searches the design's parameters by presentation name and returns the raw value; a missing
   * name throws AssertionError, which fails the test and names the parameter.
   */
  private static double value(MdxDesign d, String name)
  {
    for (MdxDesignParameterBase p : d.getDesignParameters().getObjects())
    {
      if (p.getPresentationName().equals(name))
      {
        return ((MdxDesignParameter) p).getQuantity().getRawValue();
      }
    }
    throw new AssertionError(name);
  }

  /**
   * Reads the first design report; the study has only the response F, so that report is F.
   */
  private static double response(MdxDesign d)
  {
    return d.getDesignReports().getObjects().iterator().next().getQuantity().getRawValue();
  }

  /**
   * A copy of the name column's values in row order.
   */
  private List<String> names()
  {
    return new ArrayList<>(table.getTableColumns().getDesignNameColumn().getColumnValues());
  }

  @Test
  public void runMakesADesignOfEachRowWithItsNameAndValues()
  {
    // Two rows, 0 and 1; row 0 is left untouched to show a new row takes the baselines.
    table.addNewRow();
    table.addNewRow();
    table.setValue(x, 1, new DoubleWithUnits(500.0, units("mm")));
    table.setValue(y, 1, new DoubleWithUnits(4.0, units("")));
    // Row 1 is renamed "Half", while row 0 keeps its default name "Manual Design 1".
    table.setDesignName(table.getTableColumns().getDesignNameColumn(), 1, "Half");

    assertTrue(study.runDesignStudy());

    List<MdxDesign> designs = new ArrayList<>(study.getDesigns().getObjects());
    assertEquals(2, designs.size());
    assertEquals("Manual Design 1", designs.get(0).getPresentationName());
    assertEquals(1000.0, value(designs.get(0), "X"), 1e-9); // a new row takes the baselines
    // 1000/100 + 2 = 12.
    assertEquals(12.0, response(designs.get(0)), 1e-12);
    assertEquals("Half", designs.get(1).getPresentationName());
    assertEquals(500.0, value(designs.get(1), "X"), 1e-9); // set as 500 mm, in the reference units (mm)
    // 500/100 + 4 = 9.
    assertEquals(9.0, response(designs.get(1)), 1e-12);
  }

  @Test
  public void rowsOfRunDesignsAreLockedAndNewRowsBecomeNewDesigns()
  {
    table.addNewRow();
    assertTrue(study.runDesignStudy());
    // After the run, row 0 belongs to a run design, so canDisableRow becomes true.
    assertTrue(table.canDisableRow(0));
    try
    {
      // Editing a run design's row throws a NeoException whose message names that design.
      table.setValue(x, 0, new DoubleWithUnits(3.0, units("m")));
      fail("a run design's row was changed");
    }
    catch (NeoException e)
    {
      assertTrue(e.getMessage().contains("Manual Design 1"));
    }
    try
    {
      // clearTable also refuses when a run design's row exists, and leaves the row in place.
      table.clearTable();
      fail("a run design's row was cleared");
    }
    catch (NeoException e)
    {
      assertEquals(1, table.getNumRows());
    }

    table.addNewRow();
    // The new row has not been run yet, so canDisableRow is false.
    assertFalse(table.canDisableRow(1));
    table.setValue(x, 1, new DoubleWithUnits(3.0, units("m")));
    assertTrue(study.runDesignStudy());

    // The second run adds one design for the new row and does not duplicate the first, giving two
    // in all.
    assertEquals(2, study.getDesigns().getObjects().size());
    // X = 3 m = 3000 mm, so F = 30 + 2 = 32.
    assertEquals(32.0, response(study.getDesigns().getDesign("Manual Design 2")), 1e-12);
    assertTrue(table.canDisableRow(1));
  }

  @Test
  public void addedRowsTakeGivenValuesAndUniqueNames()
  {
    // The columns and values vectors are matched by position: the name column takes "Manual Design
    // 2" and Y takes 7; X is left at its baseline.
    table.addNewRow(new Vector<>(Arrays.asList(table.getTableColumns().getDesignNameColumn(), y)),
        new Vector<>(Arrays.asList("Manual Design 2", new DoubleWithUnits(7.0, units("")))));
    table.addNewRow();

    // The auto-named second row gets "Manual Design 3", not the name already taken by the first
    // row.
    assertEquals(Arrays.asList("Manual Design 2", "Manual Design 3"), names());
    // The second row keeps Y's baseline, 2.0.
    assertEquals(Arrays.asList(7.0, 2.0), y.getColumnValues());
    try
    {
      // Giving row 1 a name already used throws a NeoException and leaves both names unchanged.
      table.setDesignName(table.getTableColumns().getDesignNameColumn(), 1, "Manual Design 2");
      fail("a name was used twice");
    }
    catch (NeoException e)
    {
      assertEquals(Arrays.asList("Manual Design 2", "Manual Design 3"), names());
    }
  }

  @Test
  public void deletedRowsLeaveEveryColumn()
  {
    // Three rows named Manual Design 1 to 3, with X set to 0, 1 and 2 m.
    for (int i = 0; i < 3; i++)
    {
      table.addNewRow();
      table.setValue(x, i, new DoubleWithUnits((double) i, units("m")));
    }
    // Deleting rows 0 and 2 leaves only the middle row, and the name and X columns both lose the
    // same entries.
    table.deleteRows(new Vector<>(Arrays.asList(0, 2)));

    assertEquals(1, table.getNumRows());
    assertEquals(Arrays.asList("Manual Design 2"), names());
    assertEquals(Arrays.asList(1.0), x.getColumnValues());

    // clearTable works here because no row belongs to a run design.
    table.clearTable();
    assertEquals(0, table.getNumRows());
    assertTrue(x.getColumnValues().isEmpty());
  }

  @Test
  public void csvImportAddsRowsInReferenceUnits() throws IOException
  {
    File csv = tmp.newFile("rows.csv");
    // The header gives the name column and X in mm; the rows carry 250 mm and 2000 mm, with Y
    // values of 1 and 3.
    Files.write(csv.toPath(), Arrays.asList("Name,X (mm),Y", "A,250,1", "B,2000,3"), StandardCharsets.UTF_8);
    // A one-element list that the import writes its result message into; Arrays.asList allows set
    // on it even though its size is fixed.
    List<String> message = Arrays.asList("");

    assertTrue(table.importCsvFile(csv.getPath(), false, message));

    assertTrue(message.get(0), message.get(0).contains("successfully"));
    assertEquals(Arrays.asList("A", "B"), names());
    // 250 mm becomes 0.25 and 2000 mm becomes 2.0.
    assertEquals(Arrays.asList(0.25, 2.0), x.getColumnValues()); // stored in SI
    assertTrue(study.runDesignStudy());
    // Design A: 250/100 + 1 = 3.5.
    assertEquals(3.5, response(study.getDesigns().getDesign("A")), 1e-12);
  }

  @Test
  public void movedColumnKeepsItsValues()
  {
    table.addNewRow();
    table.setValue(y, 0, new DoubleWithUnits(5.0, units("")));
    MdxDesignTableColumnManager columns = table.getTableColumns();
    // Y sits directly after X, so moving it one place left swaps the two columns.
    int from = columns.getColumnIndex(y);

    assertTrue(columns.updateColumnOrder(from, from - 1));
    // Moving a column onto the design name column's index is refused with false, and the order
    // stays as it is.
    assertFalse(columns.updateColumnOrder(from - 1, columns.getDesignNameColumnIndex())); // fixed

    assertEquals(from - 1, (int) columns.getColumnIndex(y));
    assertEquals(from, (int) columns.getColumnIndex(x));
    assertTrue(study.runDesignStudy());
    // The value 5 moved with Y, so F = 1000/100 + 5 = 15.
    assertEquals(15.0, response(study.getDesigns().getObjects().iterator().next()), 1e-12);
  }

  @Test
  public void rowsSurviveSavingAndReopening()
  {
    table.addNewRow();
    table.setValue(x, 0, new DoubleWithUnits(0.25, units("m")));
    table.setDesignName(table.getTableColumns().getDesignNameColumn(), 0, "Quarter");
    File file = new File(tmp.getRoot(), "Table.dmprj");
    // Saved as a .dmprj file and then opened again by path as a new MdxProject, so the rows must
    // come from the file.
    project.save(file);

    MdxProject reopened = new MdxProject(file.getPath());
    // The reopened study is found by the original study's name.
    MdxDesignStudy s = reopened.getDesignStudyManager().getDesignStudy(study.getPresentationName());

    assertEquals(1, s.getDesignTable().getNumRows());
    MdxDesignNameColumn names = s.getDesignTable().getTableColumns().getDesignNameColumn();
    assertEquals(Arrays.asList("Quarter"), names.getColumnValues());
    assertTrue(s.runDesignStudy());
    // X was set to 0.25 m, which is 250 mm, so F = 2.5 + 2.
    assertEquals(2.5 + 2.0, response(s.getDesigns().getDesign("Quarter")), 1e-12);
  }

  @Test
  public void blankValueRunsAtTheBaseline()
  {
    table.addNewRow();
    // NaN stands for a blank cell.
    table.setValue(x, 0, new DoubleWithUnits(Double.NaN, units("mm")));

    // The table stores the blank as getDoubleMax rather than NaN.
    assertEquals(table.getDoubleMax(), x.getColumnValues().get(0));
    assertTrue(study.runDesignStudy());
    // The blank runs at X's baseline of 1000 mm, so F = 10 + 2 = 12.
    assertEquals(12.0, response(study.getDesigns().getObjects().iterator().next()), 1e-12);
  }

  @Test
  public void exportedDesignSetImportsIntoAnotherStudysTable()
  {
    table.addNewRow();
    table.addNewRow();
    table.setValue(x, 1, new DoubleWithUnits(250.0, units("mm")));
    assertTrue(study.runDesignStudy());
    File csv = new File(tmp.getRoot(), "designs.csv");
    // The export holds the design names and X in mm, along with Design#, State and F, which the
    // importing table has no columns for.
    study.getDesignSets().getAllDesignSet().exportCsvFile(csv.getPath());
    // The second study uses the same reference simulation, parameters and response, so its table
    // has matching X and Y columns.
    MdxDesignStudy other = TestProjects.study(project, study.getReferenceSimulationGroup().getObjects().iterator()
        .next(), new String[] {"X", "Y"}, new String[] {"F"});

    other.getDesignTable().importCsvFileNoResult(csv.getPath(), false); // Design#, State, F: not table columns

    MdxDesignTable copy = other.getDesignTable();
    assertEquals(Arrays.asList("Manual Design 1", "Manual Design 2"),
        copy.getTableColumns().getDesignNameColumn().getColumnValues());
    MdxStudyParameterColumn copyX = (MdxStudyParameterColumn) copy.getTableColumns()
        .hasTableColumn(other.getStudyParameters().getObject("X")).getLeft();
    // The imported values 1000 mm and 250 mm are stored in SI as 1.0 and 0.25.
    assertEquals(Arrays.asList(1.0, 0.25), copyX.getColumnValues());
  }

  @Test
  public void seedTableRowsCarryResponsesWhenFlagged()
  {
    // The study type is set to optimization before the manual seed is created from the study's
    // seed manager by class name.
    TestProjects.type(study, MdxOptimizationStudyType.class);
    MdxManualDesignSeed seed = (MdxManualDesignSeed) study.getDesignSeeds().create(MdxManualDesignSeed.class.getName());
    MdxDesignTable seeds = seed.getDesignTable();
    MdxDesignTableColumnManager columns = seeds.getTableColumns();
    MdxResponseFlagColumn flags = columns.getResponseFlagColumn();
    MdxStudyResponseColumn f = (MdxStudyResponseColumn) columns
        .hasTableColumn(study.getStudyResponses().getObject("F")).getLeft();
    // This seed table includes responses from the start, so it has a response flag column and a
    // column for F.
    assertTrue(seeds.getIncludingResponse());

    // The argument is the row's response flag, giving true for row 0 and false for row 1, as the
    // flags column then shows.
    seeds.addNewRow(true);
    seeds.addNewRow(false);
    seeds.setValue(f, 0, new DoubleWithUnits(5.0, units("")));

    // Each row of the seed table counts as one seed design.
    assertEquals(2, seed.getNumberOfDesigns());
    assertEquals(Arrays.asList(true, false), flags.getColumnValues());
    assertEquals(Arrays.asList(5.0, seeds.getDoubleMax()), f.getColumnValues()); // the second has none
    // With row 0's flag cleared, no row counts as having responses, even though row 0 still holds
    // F = 5.
    seeds.setResponseFlag(flags, 0, false);
    assertEquals(0, flags.getNumberOfDesignsWithResposes());
    // Setting every flag to true makes both rows count, including the row whose F is blank.
    seeds.setAllResponseFlags(flags, true);
    assertEquals(2, flags.getNumberOfDesignsWithResposes());
  }
}
