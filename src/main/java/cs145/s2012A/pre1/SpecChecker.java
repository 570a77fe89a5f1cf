/*
 * Grades or packages a student's pre1.Rotex, a program that reads a line from standard input and
 * prints it rotated by 13 letters. Behaviour tests feed fixed text to Rotex.main through
 * RiggedInputStream, capture what it prints, and compare it with an exact expected string.
 * Reflection tests check that the class exists and that its only modifier is public. main reads a
 * bundled properties resource and then either prints a grade or builds a submission archive.
 */
package cs145.s2012A.pre1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Properties;

import org.junit.Assert;
import org.junit.Test;
import org.twodee.speccheck.SpecCheck;
import org.twodee.speccheck.SpecCheckTest;
import org.twodee.speccheck.utilities.SpecCheckZipper;

import pre1.Rotex;

public class SpecChecker {
  /**
   * The resource "properties" sits beside this class; "tag" names the package directory and
   * "names" is a comma-separated file list, so tag pre1 with names "Rotex.java" gives
   * "src/pre1/Rotex.java".
   */
  public static void main(String[] args) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, FileNotFoundException, IOException {
    Properties props = new Properties();
    InputStream is = SpecChecker.class.getResourceAsStream("properties");
    props.load(is);
    is.close();
    String tag = props.getProperty("tag");
    String[] srcs = props.getProperty("names").split(",");
    for (int i = 0; i < srcs.length; ++i) {
      srcs[i] = "src/" + tag + "/" + srcs[i];
    }

    File dir = null;
    // dir stays null unless the key is exactly "yes"; a missing key defaults to "no".
    if (props.getProperty("submitdir", "no").equals("yes")) {
      dir = new File("src/" + tag);
    }
    SpecCheck.hasOccludingSpecCheckers(tag);

    // Only "-g" as the first argument grades; anything else, including no arguments, runs the
    // zipper.
    if (args.length > 0 && args[0].equals("-g")) {
      System.out.println(SpecCheck.grade(SpecChecker.class));
    } else {
      SpecCheckZipper.run(SpecChecker.class, "YOUR_" + tag + "_SUBMISSION", dir, srcs);
    }
  }

  @SpecCheckTest(nPoints = 2)
  @Test
  public void testLower() throws Throwable {
    // Each letter moves 13 places and wraps: 'a' (0) becomes 'n' (13), and 'n' (13) becomes (13 +
    // 13) mod 26 = 0, 'a'.
    test("abcdefghijklmnopqrstuvwxyz",
         "nopqrstuvwxyzabcdefghijklm");
  }

  @SpecCheckTest(nPoints = 2)
  @Test
  public void testRepeats() throws Throwable {
    test("foo",
         "sbb");
  }

  @SpecCheckTest(nPoints = 3)
  @Test
  public void testUpper() throws Throwable {
    // Uppercase input is rotated and also lowercased, so 'Z' becomes 'm'.
    test("ABCZZZ",
         "nopmmm");
  }

  @SpecCheckTest(nPoints = 3)
  @Test
  public void testAdvanced() throws Throwable {
    test("abcdefghijklmnopqrstuvwxyz",
         "nopqrstuvwxyzabcdefghijklm");
    test("ABCDEFGHIJKLMNOPQRSTUVWXYZ",
         "nopqrstuvwxyzabcdefghijklm");
    test("abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ",
         "nopqrstuvwxyzabcdefghijklm0123456789nopqrstuvwxyzabcdefghijklm");
    test("Jo and Laurie would have been perfect together, but alas!",
         "wb naq ynhevr jbhyq unir orra cresrpg gbtrgure, ohg nynf!");
    // Digits and symbols must pass through unchanged.
    test("$5##$#@#()",
         "$5##$#@#()");
    test("m",
         "z");
    test("$i = 17 + \"aop\";",
         "$v = 17 + \"nbc\";");
  }

  private void test(String input, String expected) throws Throwable {
    // The prompt and result share one line because typed input is never echoed, and the output
    // must end with the platform line separator.
    Assert.assertEquals(
        "Method main doesn't do it's job. Encoding \"" + input
          + "\" failed. Are you matching case exactly? Whitespace? Prompts? ",
        "Message: Rotated: " + expected + System.getProperty("line.separator"),
        getTheirOutputFor(input));
  }

  // Runs Rotex.main with the given text as standard input and returns what it printed.
  private static String getTheirOutputFor(String content) throws Throwable {
    // Standard input must be replaced before main runs; the stream ends right after the text, with
    // no trailing newline.
    System.setIn(new RiggedInputStream(content));
    PrintStream oldOut = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(captured);
    System.setOut(out);
    // The finally block restores the real standard output even when Rotex throws, so later
    // messages are not swallowed.
    try {
      Rotex.main(null);
    } finally {
      System.setOut(oldOut);
    }

    // Bytes are decoded with the platform default charset.
    return captured.toString();
  }

  /**
   * A flag is reported when expected and actual differ, and the wording follows actual: expected
   * PUBLIC and actual PUBLIC|FINAL gives "It should not be final. ".
   */
  public static String getModifierDiff(int expected, int actual) {
    String msg = "";
    if (Modifier.isStatic(expected) != Modifier.isStatic(actual)) {
      msg += "It should " + (Modifier.isStatic(actual) ? "not " : "") + "be static. ";
    }
    if (Modifier.isPublic(expected) != Modifier.isPublic(actual)) {
      msg += "It should " + (Modifier.isPublic(actual) ? "not " : "") + "be public. ";
    }
    if (Modifier.isProtected(expected) != Modifier.isProtected(actual)) {
      msg += "It should " + (Modifier.isProtected(actual) ? "not " : "") + "be protected. ";
    }
    if (Modifier.isPrivate(expected) != Modifier.isPrivate(actual)) {
      msg += "It should " + (Modifier.isPrivate(actual) ? "not " : "") + "be private. ";
    }
    if (Modifier.isFinal(expected) != Modifier.isFinal(actual)) {
      msg += "It should " + (Modifier.isFinal(actual) ? "not " : "") + "be final. ";
    }
    // Abstract is compared only when both agree on being an interface, because an interface's
    // modifiers also carry the abstract flag.
    if (Modifier.isInterface(expected) != Modifier.isInterface(actual)) {
      msg += "It should " + (Modifier.isInterface(actual) ? "not " : "") + "be interface. ";
    } else if (Modifier.isAbstract(expected) != Modifier.isAbstract(actual)) {
      msg += "It should " + (Modifier.isAbstract(actual) ? "not " : "") + "be abstract. ";
    }
    return msg;
  }

  /**
   * Produces text such as "int.class, java.lang.String.class"; an empty array yields "".
   */
  private static String getTypesList(Class<?>[] types) {
    String list = "";
    if (types.length > 0) {
      list += types[0].getCanonicalName() + ".class";
      for (int i = 1; i < types.length; ++i) {
        list += ", " + types[i].getCanonicalName() + ".class";
      }
      return list;
    }

    return list;
  }

  @SpecCheckTest(order = 0)
  @Test
  public void testForClasses() throws Exception {
    try {
      // Loading by name turns a missing class into a readable failure message.
      Class.forName("pre1.Rotex");
    } catch (ClassNotFoundException e) {
      Assert.fail("A class by the name of pre1.Rotex could not be found. Check case, spelling, and that you created your class in the right package.");
    }
  }

  @SpecCheckTest(order = 10)
  @Test
  public void testPre1Rotex() throws Exception {
    try {
      Class<?> $cls = Class.forName("pre1.Rotex");
      // Exact equality, so an extra modifier such as final also fails, and the diff text explains
      // which one.
      Assert.assertTrue("The modifiers for class pre1.Rotex are not correct. "
          + getModifierDiff(Modifier.PUBLIC, $cls.getModifiers()),
          Modifier.PUBLIC == $cls.getModifiers());
    } catch (ClassNotFoundException e) {
      Assert.fail("A class by the name of pre1.Rotex could not be found. Check case, spelling, and that you created your class in the right package.");
    }
    Field field = null;
    List<Class<?>> exceptions = null;
    List<Class<?>> outlawedExceptions = null;
    Constructor<?> ctor = null;
    Method method = null;
  }
}
