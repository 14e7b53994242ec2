package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

/**
 * Represents a column in the tables (Object specific).
 */
public class MdxTableColumn extends ClientServerObject
{
  /**
   * Public constructor.
   * @param key table column key
   */
  public MdxTableColumn(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * Returns the manager for this column.
   * @return manager for this column.
   */
  public MdxTableColumnManager getTableColumnManager()
  {
    return (MdxTableColumnManager)this.getParent();
  }

  /**
   * Return source object corresponding to this column.
   * Might be null.
   * @return source object corresponding to this column or null.
   */
  public NamedObject getReferencedSource()
  {
    return (NamedObject)this.getClientServerObject(REFERENCED_SOURCE);
  }

  @Override
  public String getPresentationName()
  {
    NamedObject refObject = getReferencedSource();
    return refObject != null ? refObject.getPresentationName() : getName();
  }

  /**
   * Returns column name.
   * @return column name
   */
  public String getName()
  {
    return this.getString(NAME);
  }

  /**
   * Returns column visibility.
   * @return column visiblity.
   */
  public boolean getIsVisible()
  {
    return this.getBoolean(IS_VISIBLE);
  }

  /**
   * Sets column visibility.
   * @param visible flag
   */
  public void setIsVisible(boolean visible)
  {
    this.set(IS_VISIBLE, visible);
  }

  /**
   * Returns column fixed flag.
   * @return fix flag
   */
  public boolean getIsFixed()
  {
    return this.getBoolean(IS_FIXED);
  }

  private static final String REFERENCED_SOURCE = "ReferencedSource";
  private static final String IS_VISIBLE = "IsVisible";
  private static final String IS_FIXED = "IsFixed";
  private static final String NAME = "Name";
}
