/*
 * Builds a fixed list of integer status codes once, in the static initializer.
 */
package app.codes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatusCodes
{
  /**
   * The list keeps insertion order, not numeric order: 236 and 242 come after 553.
   */
  public static final List<Integer> codes = new ArrayList();

  static
  {
    new HashMap();
    codes.add(Integer.valueOf(235));
    codes.add(Integer.valueOf(237));
    codes.add(Integer.valueOf(238));
    codes.add(Integer.valueOf(239));
    codes.add(Integer.valueOf(240));
    codes.add(Integer.valueOf(241));
    codes.add(Integer.valueOf(552));
    codes.add(Integer.valueOf(553));
    codes.add(Integer.valueOf(236));
    codes.add(Integer.valueOf(242));
  }
}
