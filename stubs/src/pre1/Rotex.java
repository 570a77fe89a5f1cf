package pre1;

import java.util.Scanner;

/**
 * A stand-in for a student's submission: prompts for a message, reads one line and prints it
 * lower-cased with each letter rotated 13 places.
 */
public class Rotex {
  public static void main(String[] args) {
    System.out.print("Message: ");
    String message = new Scanner(System.in).nextLine();
    StringBuilder rotated = new StringBuilder();
    for (char c : message.toCharArray()) {
      char lower = Character.toLowerCase(c);
      rotated.append(lower >= 'a' && lower <= 'z' ? (char) ((lower - 'a' + 13) % 26 + 'a') : c);
    }
    System.out.println("Rotated: " + rotated);
  }
}
