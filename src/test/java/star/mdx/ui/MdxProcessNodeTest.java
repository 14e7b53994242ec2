/*
 * Checks the desktop project tree through its nodes. StarBeanNode.getNode finds the node of a
 * given model object under a given parent node. Each test walks from the root process node to a
 * manager's node, and from there to its children, its new types or its property sheet. The tests
 * cover five cases: the top-level nodes match the project's children in order, the studies node
 * creates a study, a saved and reopened study keeps its name, a parameter value is entered with
 * units, and the Tools node lists compute resources but not units.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyEditor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;

import star.common.UnitsManager;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxProjectParameterManager;
import star.mdx.MdxProjectScalarParameter;
import star.mdx.MdxProjectTools;
import star.mdx.MdxResourceManager;
import star.mdx.TestProjects;

/** The desktop's project tree (MdxProcessNode and below), built without a window. */
public class MdxProcessNodeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  @Test
  public void newProjectTreeShowsTheProjectsManagers()
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();

    Node root = rpo.getRootProcessNode();
    assertTrue(root instanceof MdxProcessNode);
    List<Object> beans = new ArrayList<>();
    for (Node n : root.getChildren().getNodes(true))
    {
      beans.add(((StarBeanNode) n).getObject());
    }
    // The root must have one node per project child, in the same order.
    assertEquals(new ArrayList<>(project.getChildren()), beans);
    assertTrue(StarBeanNode.getNode(root, project.getDesignStudyManager()) instanceof MdxDesignStudyManagerNode);
    assertNotNull(StarBeanNode.getNode(root, project.getReferenceSimulationManager()));
    assertNotNull(StarBeanNode.getNode(root, project.get(MdxProjectParameterManager.class)));
    assertEquals("Design Studies", StarBeanNode.getNode(root, project.getDesignStudyManager()).getDisplayName());
  }

  @Test
  public void newTypeOfDesignStudiesNodeAddsAStudyNode() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    Node studies = StarBeanNode.getNode(rpo.getRootProcessNode(), project.getDesignStudyManager());

    // The studies node's first new type creates a design study, which the manager then holds.
    studies.getNewTypes()[0].create();

    MdxDesignStudy study = project.getDesignStudyManager().getDesignStudies().iterator().next();
    Node studyNode = StarBeanNode.getNode(studies, study);
    assertTrue(studyNode instanceof MdxDesignStudyNode);
    assertEquals(study.getPresentationName(), studyNode.getDisplayName());
  }

  @Test
  public void savedProjectOpensWithItsStudyInTheTree() throws Exception
  {
    RootProcessObject first = desktop.open(null);
    MdxProject project = (MdxProject) first.getRootObject();
    project.getDesignStudyManager().createDesignStudy().setPresentationName("Wing");
    File file = new File(tmp.getRoot(), "wing.dmprj");
    // saveAs writes the project into the temporary folder, and the second open reads it back as a
    // separate root process object.
    first.saveAs(file.getPath());

    RootProcessObject second = desktop.open(file.getPath());
    MdxProject reopened = (MdxProject) second.getRootObject();
    Node studies = StarBeanNode.getNode(second.getRootProcessNode(), reopened.getDesignStudyManager());
    MdxDesignStudy study = reopened.getDesignStudyManager().getDesignStudies().iterator().next();

    // The reopened root node must resolve to the same project that the second root holds.
    assertSame(reopened, second.getRootProcessNode().getRootObjectAs(MdxProject.class));
    assertEquals("Wing", StarBeanNode.getNode(studies, study).getDisplayName());
  }

  @Test
  public void projectParameterValueIsEnteredInItsSheetWithUnits() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    MdxProjectParameterManager manager = project.get(MdxProjectParameterManager.class);
    Node parameters = StarBeanNode.getNode(rpo.getRootProcessNode(), manager);
    parameters.getNewTypes()[0].create();
    MdxProjectScalarParameter parameter = (MdxProjectScalarParameter) manager.getProjectParameters().iterator().next();
    Node node = StarBeanNode.getNode(parameters, parameter);
    Node.Property<?> value = null;
    for (Node.Property<?> p : node.getPropertySets()[0].getProperties())
    {
      // The property is chosen by its display name Value; the last match wins, and value stays
      // null if none matches.
      value = "Value".equals(p.getDisplayName()) ? p : value;
    }
    List<String> fired = new ArrayList<>();
    node.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));

    PropertyEditor editor = value.getPropertyEditor();
    // The editor is given the current value, then parses the text, and the parsed result is
    // written back through the property, as a property sheet would do.
    editor.setValue(value.getValue());
    editor.setAsText("2.5 m");
    @SuppressWarnings("unchecked")
    Node.Property<Object> writable = (Node.Property<Object>) value;
    writable.setValue(editor.getValue());

    assertEquals(2.5, parameter.getQuantity().getRawValue(), 0.0);
    assertEquals("m", parameter.getQuantity().getUnits().getPresentationName());
    // Writing through the node must fire a property change named after the property.
    assertTrue(fired.contains(value.getName()));
  }

  @Test
  public void toolsListTheComputeResourcesButNotTheUnits()
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    Node tools = StarBeanNode.getNode(rpo.getRootProcessNode(), project.get(MdxProjectTools.class));

    List<Object> beans = new ArrayList<>();
    for (Node n : tools.getChildren().getNodes(true))
    {
      beans.add(((StarBeanNode) n).getObject());
    }
    // Both managers come from getManagerManager, but only the resource manager may have a node
    // under Tools.
    assertTrue(beans.contains(project.getManagerManager().get(MdxResourceManager.class)));
    assertFalse(beans.contains(project.getManagerManager().get(UnitsManager.class)));
  }
}
