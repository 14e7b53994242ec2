package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.mdx.MdxStudyResponse;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogateManager;

/**
 * A base class for actions used to create a surrogate with a given type. For actions of this type, a surrogate is created directly
 * without asking the user to specify any surrogate settings.
 */
public abstract class MdxCreateSurrWithTypeAndResponseAction extends MdxProjectAction {

  protected void createSurrogate(MdxSurrogate.MdxSurrogateTypeEnum surrogateType) {
    final Collection<MdxStudyResponse> responses = lookupObjects(MdxStudyResponse.class);
    final List<MdxSurrogate> newSurrogates = new ArrayList<>();
    for (MdxStudyResponse response : responses) {
      if (response.getStudyResponseManager().getDesignStudy().canHaveSurrogates()) {
        final MdxSurrogateManager manager = response.getStudyResponseManager().getDesignStudy().getSurrogates();
        if (manager.getDesignStudy().getDesignStudies().isRunning()) {
          manager.createSurrogateNoResult(response, surrogateType);
        } else {
          final MdxSurrogate newSurrogate = manager.createSurrogate(response, surrogateType);
          newSurrogates.add(newSurrogate);
        }
      }
    }
    if (newSurrogates.size() > 0) {
      selectAndExpandNodes(newSurrogates);
    }
  }
}
