package cs145.s2012A.lab1;

import org.junit.Assert;
import org.junit.Test;
import org.twodee.speccheck.SpecCheckTest;

/**
 * The only spec checker for lab1: a passing check between two failing ones.
 */
public class SpecChecker {
  @SpecCheckTest(order = 1, nPoints = 4)
  @Test
  public void zeta() {
    Assert.fail("first");
  }

  @SpecCheckTest(order = 2, nPoints = 3)
  @Test
  public void passes() {
  }

  /**
   * This check has no order, so it runs last despite its name.
   */
  @SpecCheckTest(nPoints = 2)
  @Test
  public void alpha() {
    Assert.fail("last");
  }
}
