// Stand-in for STAR-CCM+'s NamedObject: a ClientServerObject with a presentation name.
package star.base.neo;

public class NamedObject extends ClientServerObject implements Localizable
{
  public static final String NAME_TAG = "PresentationName";

  public NamedObject(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public String getPresentationName()
  {
    Object v = getProperty(NAME_TAG);
    return v == null ? super.getPresentationName() : v.toString();
  }

  public boolean canRename()
  {
    return true;
  }

  public void setPresentationName(String name)
  {
    String symbol = getRootObject() == null ? null : asJournalSymbol(); // named as before the rename
    NeoProperty args = new NeoProperty();
    args.put("Name", name);
    execute("Rename", args);
    if (symbol != null)
    {
      journal(symbol + ".setPresentationName(" + new NeoStringArg(name).asJournal(null) + ");");
    }
  }

  @Override
  public String getAsStringArg()
  {
    return "\"" + getPresentationName().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  @Override
  public String toString()
  {
    return getPresentationName();
  }
}
