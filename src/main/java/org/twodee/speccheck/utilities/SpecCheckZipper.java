package org.twodee.speccheck.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.twodee.speccheck.SpecCheck;

/**
 * Checks a submission against its spec checker and, when every check passes, zips it.
 */
public class SpecCheckZipper {
  /**
   * Zips srcs, or every file in dir when dir is not null, into zipName.zip in the working
   * directory, if all of cls's checks pass.
   */
  public static void run(Class<?> cls, String zipName, File dir, String[] srcs) throws FileNotFoundException, IOException {
    StringBuilder failures = new StringBuilder();
    // The points are ignored. Any failure line, even from a zero-point check, blocks the zip.
    SpecCheck.runChecks(cls, failures);
    System.out.print(failures);
    if (failures.length() > 0) {
      System.out.println("Your submission is not ready. Fix the problems above and run again. No zip was made.");
      return;
    }

    // A directory replaces srcs completely and contributes only its regular files, not its
    // subfolders.
    if (dir != null) {
      File[] files = dir.listFiles(File::isFile);
      srcs = new String[files.length];
      for (int i = 0; i < files.length; ++i) {
        srcs[i] = files[i].getPath();
      }
    }
    // Every source is checked before the zip is opened, so a missing file leaves no partial zip
    // behind.
    for (String src : srcs) {
      if (!new File(src).isFile()) {
        throw new FileNotFoundException(src);
      }
    }
    File zip = new File(zipName + ".zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (String src : srcs) {
        // The entry name is the path as given, so "src/pre1/Rotex.java" keeps its folders inside
        // the zip.
        out.putNextEntry(new ZipEntry(src));
        out.write(Files.readAllBytes(new File(src).toPath()));
      }
    }
    System.out.println(zip.getAbsolutePath() + " is the file to submit.");
  }
}
