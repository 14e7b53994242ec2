package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.mdx.MdxSurrogate.MdxSurrogateTypeEnum;
import star.mdx.MdxSurrogate.SurrogateState;

/** A project read from its file behaves as it did when it was made. */
public class MdxReopenedProjectTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void reopenedSurrogateGoesOutOfDateOnTheFirstEdit() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Square",
        "parameter X [m] = 1\nreport F = X^2\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0.0, 2.0, 3);
    assertTrue(study.runDesignStudy());
    MdxSurrogate s = study.getSurrogates().createSurrogate(study.getStudyResponses().getStudyResponse("F"),
        MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE);
    assertTrue(s.compute());
    File file = new File(tmp.getRoot(), "square.dmprj");
    project.save(file);

    MdxProject reopened = new MdxProject(file.getPath());
    MdxSurrogate again = reopened.getDesignStudyManager().getObject("Design Study").getSurrogates()
        .getSurrogate("Surrogate");
    assertEquals(SurrogateState.Computed, again.getSurrogateState());

    again.getRBFSurrogateType().setShapeFactor(3.0);

    assertEquals(SurrogateState.ReadyToCompute, again.getSurrogateState());
  }
}
