package star.mdx.ui.tables;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestProjects;
import star.mdx.ui.MdxDesignSetView;
import star.mdx.ui.tables.MdxDesignSetQueryHandler.ValueFilterEnum;

/**
 * Set Query Rule on a design set's output table: the rules of its columns filter the designs the table shows; a value
 * is read in the units typed with it, and refused, saying why, in units that are not known.
 */
public class MdxDesignTableQueryPanelTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  /** The first component of type in c, depth first. */
  private static <T> T find(Container c, Class<T> type)
  {
    for (Component child : c.getComponents())
    {
      T found = type.isInstance(child) ? type.cast(child)
          : child instanceof Container ? find((Container) child, type) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /** The rule "column is op text" as the user sets it in the column's query panel; null, or why text is refused. */
  private static String rule(MdxDesignSetTableModelProvider model, MdxDesignSet set, String column, ValueFilterEnum op,
      String text)
  {
    // The column must be one of the table's column names; the loop has no other end.
    int index = 0;
    while (!model.getTableModel().getColumnName(index).equals(column))
    {
      index++;
    }
    MdxDesignTableQueryPanel panel = new MdxDesignTableQueryPanel(model, set, index);
    // The combo's entries must follow the order of ValueFilterEnum's constants.
    find(panel, JComboBox.class).setSelectedIndex(op.ordinal());
    JFormattedTextField value = find(panel, JFormattedTextField.class);
    value.setText(text);
    try
    {
      // Parsing the text is what accepts or refuses it.
      value.commitEdit();
      return null;
    }
    catch (ParseException e)
    {
      // On a refusal, the tool tip holds the reason.
      return value.getToolTipText();
    }
  }

  private static List<Object> designNumbers(MdxDesignSetTableModelProvider model) throws Exception
  {
    // An empty task ends only after every event queued before it has run.
    EventQueue.invokeAndWait(() -> { }); // the rows of designs left out go on the Swing thread
    TableModel table = model.getTableModel();
    List<Object> numbers = new ArrayList<>();
    for (int row = 0; row < table.getRowCount(); row++)
    {
      numbers.add(table.getValueAt(row, model.getDesignNumberColumnIndex()));
    }
    return numbers;
  }

  @Test
  public void rulesOnTheDesignNumberAndAQuantityLeaveTheDesignsThatMeetBoth() throws Exception
  {
    MdxProject project = (MdxProject) desktop.open(null).getRootObject();
    // X is in m and Stress in Pa, so typed values in other units must be converted.
    MdxDesignStudy study = TestProjects.study(project, TestProjects.readSimulation(project, tmp.getRoot(), "Beam",
        "parameter X [m] = 1\nreport Stress [Pa] = 1e6*X\n"), new String[] {"X"}, new String[] {"Stress"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // 9 values of X from 0 to 8 m: design n has X = n - 1 and Stress = (n - 1) MPa.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 8.0, 9);
    study.runDesignStudy();
    MdxDesignSet set = study.getDesignSets().createDesignSet(true); // a query set, as a macro makes it
    // Holds the provider so it can be read outside the lambda that builds it on the Swing thread.
    List<MdxDesignSetTableModelProvider> model = new ArrayList<>();
    EventQueue.invokeAndWait(() -> model.add(new MdxDesignSetTableModelProvider(new MdxDesignSetView(set))));
    assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9), designNumbers(model.get(0)));

    // Design# < 6 keeps designs 1 to 5.
    EventQueue.invokeAndWait(() -> rule(model.get(0), set, "Design#", ValueFilterEnum.LESS_THAN, "6"));
    assertEquals(List.of(1, 2, 3, 4, 5), designNumbers(model.get(0)));

    // 2500 kPa is 2.5e6 Pa, so Stress > 2.5e6 needs X of 3 or more; with the first rule still in
    // force, designs 4 and 5 are left.
    EventQueue.invokeAndWait(() -> rule(model.get(0), set, "Stress", ValueFilterEnum.GREATER_THAN, "2500 kPa"));
    assertEquals(List.of(4, 5), designNumbers(model.get(0)));

    List<String> refused = new ArrayList<>();
    // A refused value leaves the rules already set, and so the rows, unchanged.
    EventQueue.invokeAndWait(() -> refused.add(rule(model.get(0), set, "Stress", ValueFilterEnum.GREATER_THAN,
        "10 MPa")));
    assertEquals("Unknown units \"MPa\" in \"10 MPa\"", refused.get(0));
    assertEquals(List.of(4, 5), designNumbers(model.get(0)));
  }
}
