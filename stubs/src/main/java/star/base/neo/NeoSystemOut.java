// Stand-in for STAR-CCM+'s NeoSystemOut: the client's standard output.
package star.base.neo;

public final class NeoSystemOut
{
  private NeoSystemOut()
  {
  }

  public static void println(String text)
  {
    System.out.println(text);
  }
}
