/*
 * Checks that confirming Delete in the Clean Project Artifacts dialog removes artifact folders
 * that no study refers to. The project is saved in a temporary folder that is also its artifact
 * directory, and two study folders are made by hand under "Project". The dialog's content is
 * built, then the result is processed as if Delete were pressed.
 */
package star.mdx.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.mdx.MdxProject;
import star.mdx.TestProjects;

/** Clean Project Artifacts: Delete on the front panel deletes every artifact it counts. */
public class MdxCleanArtifactsDialogTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void deleteOnTheFrontPanelDeletesEveryArtifact() throws IOException
  {
    assumeTrue(GraphicsEnvironment.isHeadless()); // with a display, its message dialog would wait for a click
    MdxProject project = TestProjects.newProject();
    project.setProjectArtifactDirectory(tmp.getRoot().getPath());
    project.save(new File(tmp.getRoot(), "Project.dmprj"));
    // Nothing in the new project owns these folders, so both count as unreachable artifacts.
    File[] old = {new File(tmp.getRoot(), "Project/Old Study"), new File(tmp.getRoot(), "Project/Older Study")};
    for (File dir : old)
    {
      dir.mkdirs();
    }
    MdxCleanArtifactsDialog dialog = new MdxCleanArtifactsDialog(project);
    // The panel is built first, as the user would see it, before its result is processed.
    dialog.getContent(null);

    dialog.processResult("Delete");

    assertFalse(old[0].exists() || old[1].exists());
    assertEquals(0, project.getUnreachableArtifacts().size());
  }
}
