package star.mdx.actions;

/**
 * Marker interface for actions that handle surrogate-related operations,
 * like computing.
 */
public interface MdxSurrogateAction
{

}
