/*
 * Checks that IntSequencer starts at a given value and steps by a fixed increment, and that
 * ResolutionFinder steps through resolution names and maps them to id strings.
 */
package wisdom.xml.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void intSequencerStepsAndResets() {
		IntSequencer s = new IntSequencer(1000, 5);
		assertEquals(1000, s.getNextInt());
		assertEquals(1005, s.getNextInt());
		s.resetSeq();
		// After resetSeq the sequence restarts at 0, not at the start value 1000, but keeps the
		// step of 5.
		assertEquals(0, s.getNextInt());
		assertEquals(5, s.getNextInt());
		assertEquals(0, new IntSequencer().getNextInt());
	}

	@Test
	void resolutionFinderCyclesBackToUnknown() {
		ResolutionFinder r = new ResolutionFinder("640x480");
		// Starting after "640x480", next() wraps from "1024x768" back to "160x120" and ends at
		// "UNKNOWN".
		String[] cycle = {"800x600", "1024x768", "160x120", "320x240", "480x320", "UNKNOWN"};
		for (int i = 0; i < cycle.length; i++) {
			assertEquals(cycle[i], r.next());
		}
		assertEquals("5", r.toRid("800x600"));
		assertEquals("1", r.toRid("160x120"));
		assertEquals("7", r.toRid("UNKNOWN"));
		assertEquals(6, r.max());
	}
}
