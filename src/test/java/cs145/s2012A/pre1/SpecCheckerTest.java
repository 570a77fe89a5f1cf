/*
 * Tests the grader, zipper and occlusion scan against the lab1 and pre1 checkers, with standard
 * output and error sent to buffers so each test can assert on printed text. Streams are swapped in
 * before each test and restored after, and any zip is deleted so no test sees another's file.
 */
package cs145.s2012A.pre1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.twodee.speccheck.SpecCheck;
import org.twodee.speccheck.utilities.SpecCheckZipper;

// Runs with stubs/ as the working directory, the student's project folder.
public class SpecCheckerTest {
  private static final String ZIP = "YOUR_pre1_SUBMISSION";
  private static final String SRC = "src/pre1/Rotex.java";
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final ByteArrayOutputStream err = new ByteArrayOutputStream();
  private final PrintStream oldOut = System.out;
  private final PrintStream oldErr = System.err;

  @Before
  public void capture() {
    System.setOut(new PrintStream(out));
    System.setErr(new PrintStream(err));
  }

  @After
  public void restore() {
    System.setOut(oldOut);
    System.setErr(oldErr);
    // Needed because zipperRules asserts that no zip exists after a failing run.
    new File(ZIP + ".zip").delete();
  }

  private static byte[] zipped(String entry) throws Exception {
    // A null class loader lets the zip provider be found among the installed ones; entries are
    // looked up by the same path string the zipper wrote.
    try (FileSystem zip = FileSystems.newFileSystem(Paths.get(ZIP + ".zip"), (ClassLoader) null)) {
      return Files.readAllBytes(zip.getPath(entry));
    }
  }

  @Test
  public void gradeJobPrintsFullGrade() throws Exception {
    SpecChecker.main(new String[] {"-g"});
    Assert.assertEquals("Grade: 10/10" + System.lineSeparator(), out.toString());
  }

  @Test
  public void zipJobZipsTheSource() throws Exception {
    SpecChecker.main(new String[0]);
    Assert.assertArrayEquals(Files.readAllBytes(Paths.get(SRC)), zipped(SRC));
    Assert.assertTrue(out.toString().contains(new File(ZIP + ".zip").getAbsolutePath()));
  }

  @Test
  public void gradeRunsChecksInOrderAndCountsPassingPoints() {
    String n = System.lineSeparator();
    // zeta (order 1) fails and loses 4, passes (order 2) earns 3, alpha has the default order so
    // runs last and fails; that gives 3 of 4+3+2=9.
    Assert.assertEquals("zeta: first" + n + "alpha: last" + n + "Grade: 3/9", SpecCheck.grade(cs145.s2012A.lab1.SpecChecker.class));
  }

  @Test
  public void occludingCheckersAreNamed() throws Exception {
    // lab1 has a single checker, so there is no warning; pre1 has two, named in sorted order.
    Assert.assertFalse(SpecCheck.hasOccludingSpecCheckers("lab1"));
    Assert.assertEquals("", err.toString());
    Assert.assertTrue(SpecCheck.hasOccludingSpecCheckers("pre1"));
    Assert.assertTrue(err.toString().contains("cs145.s2011B.pre1.SpecChecker, cs145.s2012A.pre1.SpecChecker"));
  }

  @Test
  public void zipperRules() throws Exception {
    SpecCheckZipper.run(cs145.s2012A.lab1.SpecChecker.class, ZIP, null, new String[] {SRC});
    Assert.assertTrue(out.toString().contains("zeta: first"));
    Assert.assertFalse(new File(ZIP + ".zip").exists());
    // A given directory replaces the named sources.
    SpecCheckZipper.run(cs145.s2011B.pre1.SpecChecker.class, ZIP, new File("src/pre1"), new String[] {"missing"});
    // The old pre1 checker has no checks, so nothing fails and the directory listing decides what
    // is zipped.
    Assert.assertArrayEquals(Files.readAllBytes(Paths.get(SRC)), zipped(SRC));
    try {
      // A missing source throws before any zip is opened.
      SpecCheckZipper.run(cs145.s2011B.pre1.SpecChecker.class, ZIP, null, new String[] {"src/pre1/Missing.java"});
      Assert.fail();
    } catch (FileNotFoundException e) {
    }
  }

  @Test
  public void modifierDiffWording() {
    Assert.assertEquals("It should be static. It should not be final. ",
        SpecChecker.getModifierDiff(Modifier.STATIC, Modifier.FINAL));
    // Abstract appears in both sets, so only the interface bit is worded.
    Assert.assertEquals("It should not be interface. ",
        SpecChecker.getModifierDiff(Modifier.ABSTRACT, Modifier.INTERFACE | Modifier.ABSTRACT));
  }
}
