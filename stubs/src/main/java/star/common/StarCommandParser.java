// Stand-in for STAR-CCM+'s StarCommandParser: the words of a command line, with options added to it.
package star.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StarCommandParser
{
  private final List<String> words = new ArrayList<>();

  public StarCommandParser()
  {
  }

  public StarCommandParser(String command)
  {
    if (command != null && !command.trim().isEmpty())
    {
      words.addAll(Arrays.asList(command.trim().split("\\s+")));
    }
  }

  /** Adds an option (one or more words) unless it is there already. */
  public void addOption(String option)
  {
    if (option == null || option.trim().isEmpty())
    {
      return;
    }
    List<String> optionWords = Arrays.asList(option.trim().split("\\s+"));
    if (Collections.indexOfSubList(words, optionWords) < 0)
    {
      words.addAll(optionWords);
    }
  }

  public String getServerCommand()
  {
    return String.join(" ", words);
  }

  @Override
  public String toString()
  {
    return getServerCommand();
  }
}
