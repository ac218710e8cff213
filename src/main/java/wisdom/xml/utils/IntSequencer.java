package wisdom.xml.utils;

/** Generator of sequence id, the ids are int.
 * <p>example:
 *    <code>IntSequencer s = new IntSequencer(1000);
 *          int i = s.getNextInt();
 *         </code>
 */
public class IntSequencer {
  private int seq;
  private int step;

  /** Constructor; The Sequence starts with 0 and increases by 1 each step */
  public IntSequencer() {
    this(0,1);
  }

  /** Constructor; The Sequence starts with the specified value start and
   *  increases by 1 each step.
   *  @param start is the specified value
   */
  public IntSequencer(int start) {
    this(start,1);
  }

  /** Constructor; The Sequence starts with the specified value start and
   *  increases every step with a given step.
   *  @param start is the specified start value
   *  @param step gives the value that has to be added to the current
   *  value at each step operation.
   */
  public IntSequencer(int start, int step) {
    seq=start;
    this.step=step;
  }

  /**
   * Returns the current value and then adds step, so the first call yields start. For example,
   * start 1000 and step 5 give 1000, then 1005. An int overflow wraps around without an error.
   */
  public int getNextInt() {
    int lSeq = seq;
    seq += step;
    return lSeq;
  }

  /**
   *  This method resets an IntSequencer (i.e. sets the sequence back to 0).
   */
  public void resetSeq() {
    seq = 0;
  }

}
