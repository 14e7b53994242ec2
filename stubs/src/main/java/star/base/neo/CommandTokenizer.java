// Stand-in for STAR-CCM+'s CommandTokenizer: splits a command line into words (quotes group words).
package star.base.neo;

import java.util.ArrayList;
import java.util.List;

public class CommandTokenizer
{
  private final List<String> tokens = new ArrayList<>();

  public CommandTokenizer(String command)
  {
    StringBuilder word = null;
    char quote = 0;
    for (char c : (command == null ? "" : command).toCharArray())
    {
      if (quote != 0)
      {
        if (c == quote)
        {
          quote = 0;
        }
        else
        {
          word.append(c);
        }
      }
      else if (c == '"' || c == '\'')
      {
        quote = c;
        word = word == null ? new StringBuilder() : word;
      }
      else if (Character.isWhitespace(c))
      {
        if (word != null)
        {
          tokens.add(word.toString());
          word = null;
        }
      }
      else
      {
        word = word == null ? new StringBuilder() : word;
        word.append(c);
      }
    }
    if (word != null)
    {
      tokens.add(word.toString());
    }
  }

  public int countTokens()
  {
    return tokens.size();
  }

  /** Copies the words into command, which has room for countTokens() of them. */
  public void getCommand(String[] command)
  {
    for (int i = 0; i < command.length && i < tokens.size(); i++)
    {
      command[i] = tokens.get(i);
    }
  }
}
