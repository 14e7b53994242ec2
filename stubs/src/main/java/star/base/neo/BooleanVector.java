// Stand-in for STAR-CCM+'s BooleanVector: a Vector of Boolean values.
package star.base.neo;

import java.util.Vector;

public class BooleanVector extends Vector<Boolean>
{
}
