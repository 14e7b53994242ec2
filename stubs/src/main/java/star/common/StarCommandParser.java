// Stand-in for STAR-CCM+'s StarCommandParser: the words of a command line, with options added to it.
package star.common;

import java.util.ArrayList;
import java.util.Arrays;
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

  public StarCommandParser(String[] argv)
  {
    words.addAll(Arrays.asList(argv));
  }

  /** Adds an option (one or more words) unless it is there already. */
  public void addOption(String option)
  {
    if (option != null && !option.trim().isEmpty() && !getServerCommand().contains(option.trim()))
    {
      words.addAll(Arrays.asList(option.trim().split("\\s+")));
    }
  }

  public boolean hasOption(String option)
  {
    return words.contains(option);
  }

  /** The word after the option, or null. */
  public String getOptionValue(String option)
  {
    int i = words.indexOf(option);
    return i >= 0 && i + 1 < words.size() ? words.get(i + 1) : null;
  }

  public List<String> getWords()
  {
    return new ArrayList<>(words);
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
