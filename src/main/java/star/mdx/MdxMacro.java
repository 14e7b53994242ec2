package star.mdx;

import star.base.neo.NeoMacro;

/**
 * Base class of the macros played on a Design Manager project.
 */
public abstract class MdxMacro extends NeoMacro {
}
