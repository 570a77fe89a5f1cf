package org.twodee.speccheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a spec check. Checks run by ascending order, unordered ones last, then by method name;
 * a passing check earns its points.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SpecCheckTest {
  /**
   * Integer.MAX_VALUE makes a check with no order run after every ordered one.
   */
  int order() default Integer.MAX_VALUE;

  /**
   * With no nPoints, a check adds nothing to the grade, but its failures are still reported.
   */
  int nPoints() default 0;
}
