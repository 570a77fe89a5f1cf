package cs145.s2012A.pre1;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that serves the characters of a fixed string, then end of stream.
 */
class RiggedInputStream extends InputStream {
  private String content;
  private int i;

  public RiggedInputStream(String content) {
    this.content = content;
    i = 0;
  }

  public int read() throws IOException {
    // Once every character has been served, each further read reports end of stream.
    if (i >= content.length()) {
      return -1;
    }
    return content.charAt(i++);
  }
}
