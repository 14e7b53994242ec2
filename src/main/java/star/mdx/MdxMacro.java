package star.mdx;

import star.base.neo.NeoMacro;

/**
 * Base class of the macros played on a Design Manager project.
 */
public abstract class MdxMacro extends NeoMacro {

    /**
     * The project the macro is played on, as journals name it.
     */
    public MdxProject getActiveMdxProject() {
        return (MdxProject) getActiveRootObject();
    }
}
