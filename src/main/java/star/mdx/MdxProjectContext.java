package star.mdx;

//Starccm project specific context and environment.
public class MdxProjectContext {

  String _startServerCommand;

  public MdxProjectContext(String startServerCommand) {
    _startServerCommand = startServerCommand;
  }

  public String getServerCommand() {
    return _startServerCommand;
  }
}
