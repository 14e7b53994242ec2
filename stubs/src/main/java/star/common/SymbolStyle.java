// Stand-in for STAR-CCM+'s SymbolStyle.
package star.common;

public class SymbolStyle
{
}
