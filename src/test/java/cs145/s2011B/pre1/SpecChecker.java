package cs145.s2011B.pre1;

/**
 * An old spec checker for pre1 left on the class path, with no checks.
 */
public class SpecChecker {
}
