package star.mdx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;

import star.coremodule.Desktop;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxProjectParameterManager;

/** The desktop's project tree (MdxProcessNode and below), built without a window. */
public class MdxProcessNodeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final List<RootProcessObject> opened = new ArrayList<>();

  @After
  public void closeProjects()
  {
    opened.forEach(RootProcessObject::close);
  }

  private RootProcessObject open(String file)
  {
    RootProcessObject rpo = Desktop.openProject(file);
    opened.add(rpo);
    return rpo;
  }

  private static Node child(Node parent, Object bean)
  {
    for (Node n : parent.getChildren().getNodes(true))
    {
      if (n instanceof StarBeanNode && ((StarBeanNode) n).getObject() == bean)
      {
        return n;
      }
    }
    return null;
  }

  @Test
  public void newProjectTreeShowsTheProjectsManagers()
  {
    RootProcessObject rpo = open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();

    Node root = rpo.getRootProcessNode();
    assertTrue(root instanceof MdxProcessNode);
    List<Object> beans = new ArrayList<>();
    for (Node n : root.getChildren().getNodes(true))
    {
      beans.add(((StarBeanNode) n).getObject());
    }
    assertEquals(new ArrayList<>(project.getChildren()), beans);
    assertTrue(child(root, project.getDesignStudyManager()) instanceof MdxDesignStudyManagerNode);
    assertNotNull(child(root, project.getReferenceSimulationManager()));
    assertNotNull(child(root, project.get(MdxProjectParameterManager.class)));
    assertEquals("Design Studies", child(root, project.getDesignStudyManager()).getDisplayName());
  }

  @Test
  public void newTypeOfDesignStudiesNodeAddsAStudyNode() throws Exception
  {
    RootProcessObject rpo = open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    Node studies = child(rpo.getRootProcessNode(), project.getDesignStudyManager());

    studies.getNewTypes()[0].create();

    MdxDesignStudy study = project.getDesignStudyManager().getDesignStudies().iterator().next();
    Node studyNode = child(studies, study);
    assertTrue(studyNode instanceof MdxDesignStudyNode);
    assertEquals(study.getPresentationName(), studyNode.getDisplayName());
  }

  @Test
  public void savedProjectOpensWithItsStudyInTheTree() throws Exception
  {
    RootProcessObject first = open(null);
    MdxProject project = (MdxProject) first.getRootObject();
    project.getDesignStudyManager().createDesignStudy().setPresentationName("Wing");
    File file = new File(tmp.getRoot(), "wing.dmprj");
    first.saveAs(file.getPath());

    RootProcessObject second = open(file.getPath());
    MdxProject reopened = (MdxProject) second.getRootObject();
    Node studies = child(second.getRootProcessNode(), reopened.getDesignStudyManager());
    MdxDesignStudy study = reopened.getDesignStudyManager().getDesignStudies().iterator().next();

    assertSame(reopened, second.getRootProcessNode().getRootObjectAs(MdxProject.class));
    assertEquals("Wing", child(studies, study).getDisplayName());
  }
}
