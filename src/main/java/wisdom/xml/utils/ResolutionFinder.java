/*
 * Tracks a display resolution that cycles through six fixed "WxH" strings, from 160x120 up to
 * 1024x768 and back. The cycle starts from the value given to the constructor. next() advances
 * currentResolution, and toRid() turns a resolution string into a numeric id string.
 */
package wisdom.xml.utils;

public class ResolutionFinder {

  public String startUpResolution = "";
  public String currentResolution = "";

  public final int numberOfResolutions = 7;

  public ResolutionFinder(String r) {
    startUpResolution = r;
    currentResolution = r;
  }

  public int max() {
    return numberOfResolutions - 1;
  }

  /** Moves on to the next resolution in the cycle; returns "UNKNOWN" once
   *  the cycle reaches the start-up resolution again.
   */
  public String next() {
    String toBack = "";
    if (currentResolution.equals("160x120")) {
      toBack = "320x240";
    }
    if (currentResolution.equals("320x240")) {
      toBack = "480x320";
    }
    if (currentResolution.equals("480x320")) {
      toBack = "640x480";
    }
    if (currentResolution.equals("640x480")) {
      toBack = "800x600";
    }
    if (currentResolution.equals("800x600")) {
      toBack = "1024x768";
    }
    if (currentResolution.equals("1024x768")) {
      toBack = "160x120";
    }
    // Starting at 640x480, successive calls return 800x600, 1024x768, 160x120, 320x240 and
    // 480x320, then "UNKNOWN" in place of 640x480.
    if (toBack.equals(startUpResolution)) {
      toBack = "UNKNOWN";
    }
    currentResolution = toBack;
    return toBack;
  }

  /**
   * Ids "1" to "6" follow cycle order; any other string, "UNKNOWN" included, yields "7", which
   * equals numberOfResolutions.
   */
  public String toRid(String res) {
    if (res.equals("160x120")) {
      return "1";
    }

    if (res.equals("320x240")) {
      return "2";
    }

    if (res.equals("480x320")) {
      return "3";
    }

    if (res.equals("640x480")) {
      return "4";
    }

    if (res.equals("800x600")) {
      return "5";
    }

    if (res.equals("1024x768")) {
      return "6";
    }

    // UNKNOWN:
    return "7";
  }

}
