package org.twodee.speccheck;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs a spec checker's checks and looks for other spec checkers of the same tag.
 */
public class SpecCheck {
  /**
   * Returns a line per failing check, "name: message", then "Grade: earned/possible".
   */
  public static String grade(Class<?> cls) {
    StringBuilder report = new StringBuilder();
    int[] points = runChecks(cls, report);
    return report.append("Grade: ").append(points[0]).append("/").append(points[1]).toString();
  }

  /**
   * Runs each @SpecCheckTest method of cls through JUnit in order, appends a line per failure to
   * failures and returns the points earned and possible.
   */
  public static int[] runChecks(Class<?> cls, StringBuilder failures) {
    List<Method> checks = new ArrayList<Method>();
    for (Method method : cls.getMethods()) {
      if (method.isAnnotationPresent(SpecCheckTest.class)) {
        checks.add(method);
      }
    }
    // Unordered checks default to Integer.MAX_VALUE and sort last; ties go by name, so the run
    // order does not depend on the order getMethods returns.
    checks.sort(Comparator.comparingInt((Method m) -> m.getAnnotation(SpecCheckTest.class).order()).thenComparing(Method::getName));

    int[] points = new int[2];
    for (Method check : checks) {
      int nPoints = check.getAnnotation(SpecCheckTest.class).nPoints();
      // Each check runs as its own JUnit request, so one failing check does not stop the others
      // from running.
      Result result = new JUnitCore().run(Request.method(cls, check.getName()));
      for (Failure failure : result.getFailures()) {
        failures.append(check.getName()).append(": ").append(failure.getMessage()).append(System.lineSeparator());
      }
      // A check earns all of its points or none. For lab1, only the 3-point check passes, giving 3
      // of 4+3+2 = 9.
      points[0] += result.wasSuccessful() ? nPoints : 0;
      points[1] += nPoints;
    }
    return points;
  }

  /**
   * Warns on standard error and returns true when the class path's directories hold more than
   * one SpecChecker class in a package whose last part is tag.
   */
  public static boolean hasOccludingSpecCheckers(String tag) throws IOException {
    // The TreeSet drops a name found under two roots and sorts the names shown in the warning.
    Set<String> checkers = new TreeSet<String>();
    // Path.endsWith compares whole name elements, so this matches only a package whose last part
    // is exactly tag.
    Path checker = Paths.get(tag, "SpecChecker.class");
    Enumeration<URL> roots = SpecCheck.class.getClassLoader().getResources("");
    while (roots.hasMoreElements()) {
      Path root = Paths.get(URI.create(roots.nextElement().toString()));
      try (Stream<Path> files = Files.walk(root)) {
        files.filter(f -> f.endsWith(checker))
             .forEach(f -> checkers.add(root.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
      }
    }
    if (checkers.size() > 1) {
      System.err.println("Warning: several spec checkers for " + tag + " are on the class path: "
          + checkers + ". An old one may run instead of the current one; remove the old ones.");
      return true;
    }
    return false;
  }
}
