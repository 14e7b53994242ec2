// Stand-in for STAR-CCM+'s StarScript: plays a .java macro on a root (compiled with javax.tools, run in-process).
package star.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import star.base.neo.NeoException;
import star.base.neo.NeoMacro;

public class StarScript
{
  private final RootObject root;
  private final File file;

  public StarScript(RootObject root, File file)
  {
    this.root = root;
    this.file = file;
  }

  /** Compiles the macro, makes its class and runs its execute() on the root. */
  public void play()
  {
    if (!file.isFile())
    {
      throw new NeoException("Macro file not found: " + file.getPath());
    }
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    if (compiler == null)
    {
      throw new NeoException("Cannot play " + file.getName() + ": no Java compiler in this runtime");
    }
    Path out = null;
    try
    {
      out = Files.createTempDirectory("macro");
      ByteArrayOutputStream messages = new ByteArrayOutputStream();
      List<String> options = Arrays.asList("-proc:none", "-nowarn", "-encoding", "UTF-8",
          "-classpath", classPath(), "-d", out.toString(), file.getPath());
      int rc = compiler.run(null, messages, messages, options.toArray(new String[0]));
      if (rc != 0)
      {
        throw new NeoException("Cannot compile macro " + file.getPath() + ":\n" + messages.toString());
      }
      run(out);
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot play macro " + file.getPath() + ": " + e.getMessage(), e);
    }
    finally
    {
      delete(out);
    }
  }

  /** The class path of this program: java.class.path and the folders and jars of its class loaders (exec:java). */
  private String classPath()
  {
    Set<String> entries = new LinkedHashSet<>(
        Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
    for (ClassLoader l = getClass().getClassLoader(); l != null; l = l.getParent())
    {
      if (l instanceof URLClassLoader)
      {
        for (URL u : ((URLClassLoader) l).getURLs())
        {
          try
          {
            entries.add(new File(u.toURI()).getPath());
          }
          catch (URISyntaxException | IllegalArgumentException e)
          {
            // not a local file
          }
        }
      }
    }
    return String.join(File.pathSeparator, entries);
  }

  private void run(Path out) throws IOException
  {
    String simpleName = file.getName().replaceFirst("\\.java$", "");
    Optional<Path> classFile;
    try (Stream<Path> s = Files.walk(out))
    {
      classFile = s.filter(p -> p.getFileName().toString().equals(simpleName + ".class")).findFirst();
    }
    if (!classFile.isPresent())
    {
      throw new NeoException("Macro " + file.getPath() + " has no class " + simpleName);
    }
    String className = out.relativize(classFile.get()).toString().replaceFirst("\\.class$", "")
        .replace(File.separatorChar, '.');
    boolean wasPlaying = root.getServer().isMacroPlaying();
    try (URLClassLoader loader = new URLClassLoader(new URL[] {out.toUri().toURL()}, getClass().getClassLoader()))
    {
      Object macro = loader.loadClass(className).getDeclaredConstructor().newInstance();
      if (!(macro instanceof NeoMacro))
      {
        throw new NeoException("Macro class " + className + " is not a macro");
      }
      root.getServer().setMacroPlaying(true);
      ((NeoMacro) macro).setActiveRootObject(root);
      ((NeoMacro) macro).execute();
    }
    catch (ReflectiveOperationException e)
    {
      throw new NeoException("Cannot start macro " + className + ": " + e, e);
    }
    finally
    {
      root.getServer().setMacroPlaying(wasPlaying);
    }
  }

  private static void delete(Path dir)
  {
    if (dir == null)
    {
      return;
    }
    try (Stream<Path> s = Files.walk(dir))
    {
      s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
    catch (IOException e)
    {
      // a temporary folder left behind
    }
  }
}
