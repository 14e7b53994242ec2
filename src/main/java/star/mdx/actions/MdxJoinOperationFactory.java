/*
 * Registers the MDX join operations with the inherited factory when constructed, each keyed by a
 * name and built from a constructor reference.
 */
package star.mdx.actions;

import star.coremodule.actions.JoinOperationFactory;
import star.coremodule.actions.JoinStarRootBatchOperation;
import star.mdx.MdxProcessObject;

public class MdxJoinOperationFactory extends JoinOperationFactory<MdxProcessObject>
{
    public MdxJoinOperationFactory(MdxProcessObject mdxObj)
    {
        super(mdxObj);
        initiateAvailableJoinOperations();
    }

    /**
     * Initiates available join operation factories.
     */
    private void initiateAvailableJoinOperations()
    {
        // The keys are the simple names of MdxPlayMacroOperation and
        // MdxDesignStudyIterationOperation plus the literal "StarBatch", which maps to the core
        // batch join operation.
        addOperation(
                MdxPlayMacroOperation.class.getSimpleName(),
                MdxJoinPlayMacroOperation::new);
        addOperation(
                MdxDesignStudyIterationOperation.class.getSimpleName(),
                MdxDesignStudyJoinIterationOperation::new);
        addOperation(
                "StarBatch",
                JoinStarRootBatchOperation::new);
    }
}
