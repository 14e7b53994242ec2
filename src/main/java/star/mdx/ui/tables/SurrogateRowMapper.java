/*
 * Maps table rows to MdxSurrogate objects and back, and lists all of the surrogates.
 */
package star.mdx.ui.tables;

import java.util.Collection;

import star.mdx.MdxSurrogate;

interface SurrogateRowMapper {

    public Integer hasRow(MdxSurrogate surrogate);

    public MdxSurrogate hasSurrogate(int row);

    Collection<MdxSurrogate> getSurrogates();
}
