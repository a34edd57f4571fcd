/*
 * Exercises the DbOperator singleton on the app's database. setUp opens it on the Robolectric
 * application with debug off, and the version test turns debug on only around a pulled update.
 * channel and reserve build rows with chosen fields: id in index, CP id in fps, name in logoUrl,
 * start in currentSlot.size, end half an hour later. Each test then checks what reads return after
 * writes: reservations and columns, favourites and play times, the stored version, and EPG file
 * entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of galmevel_fee.db that the My TV lists and the account sync rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbOperatorTest {
	private DbOperator db;
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The same instance every time, opened again before each test.
		db = DbOperator.getInstance();
		db.open(context);
		db.debug = false;
	}

	static VideoInfo channel(int id, int cpid, String name) {
		VideoInfo c = new VideoInfo();
		c.index = id;
		c.fps = cpid;
		c.logoUrl = name;
		c.actors = "cp" + cpid;
		c.playType = 1;
		return c;
	}

	static TimedRef reserve(int channel, long start, int column) {
		TimedRef ref = new TimedRef();
		ref.ref = new ProgramState();
		ref.ref.program = channel(channel, 1, "ch" + channel);
		ref.ref.currentSlot = new FileInfo();
		ref.ref.currentSlot.path = "show" + column;
		ref.ref.currentSlot.size = start;
		// The end is 1 800 000 ms (30 minutes) after the start, and the reservation time 1 s
		// before the start.
		ref.ref.currentSlot.lastModified = start + 1800000;
		ref.ref.epg = new Topic();
		ref.ref.epg.id = column;
		ref.ref.epg.name = "column" + column;
		ref.time = start - 1000;
		return ref;
	}

	@Test
	public void reservationsAndProgrammesAreKeptOnceAndReadBackLatestFirst() {
		assertTrue(db.addReserve(reserve(11, 1000000, 5)) > 0);
		assertTrue(db.addReserve(reserve(12, 3000000, 6)) > 0);
		// A repeat of the same channel and start still returns a positive id, yet getAllReserved
		// lists two rows, so the pair is kept once.
		assertTrue(db.addReserve(reserve(11, 1000000, 5)) > 0);
		ArrayList all = db.getAllReserved();
		assertEquals(2, all.size());
		// Latest first: the start 3 000 000 comes before 1 000 000.
		assertEquals(3000000, ((TimedRef) all.get(0)).ref.currentSlot.size);
		assertEquals("column5", ((TimedRef) all.get(1)).ref.epg.name);
		assertTrue(db.hasReserve(11, 1000000));
		assertTrue(db.setReserveTime(11, 1000000));
		// After setReserveTime succeeds, hasReserve is false for the same channel and start.
		assertFalse(db.hasReserve(11, 1000000));

		db.addReserveSimple(reserve(11, 1000000, 7));
		db.addReserveSimple(reserve(11, 1000000, 7));
		// The same column added twice by addReserveSimple counts once.
		assertEquals(1, db.getAllMyColumn().size());
		assertTrue(db.isFavColumn(7));
		assertTrue(db.removeReserveById(7));
		// With its last column removed, getAllMyColumn returns null rather than an empty list.
		assertNull(db.getAllMyColumn());
	}

	@Test
	public void favouritesAndPlayTimesLiveOnTheChannelRow() {
		// A channel with CP id 0 is refused.
		assertFalse(db.updateChannelVersion(channel(21, 0, "no cp"), 5));
		assertTrue(db.updateChannelVersion(channel(21, 2, "a"), 5));
		assertTrue(db.updateChannelVersion(channel(22, 2, "b"), 9));
		assertTrue(db.channelExists(channel(21, 2, null)));
		// Existence needs both id and CP id: channel 21 under CP 3 is not found.
		assertFalse(db.channelExists(channel(21, 3, null)));
		assertEquals(22, ((VideoInfo) db.getFavChannels().get(0)).index);
		// The time is the value given to updateChannelVersion: 9 for channel 22.
		assertEquals(9, ((TimedRef) db.getFavWithTime().get(0)).time);
		assertTrue(db.isChannelFav(channel(21, 2, null)));
		// After the isChannelFav call on channel 21, getFavChannels counts one entry.
		assertEquals(1, db.getFavChannels().size());

		db.updateChannelLoadTime(channel(21, 2, "a"), 100);
		db.updateChannelLoadTime(channel(23, 2, "c"), 300);
		ArrayList recent = db.getPlayableChannels();
		assertEquals(2, recent.size());
		// Latest load time first: channel 23 at 300 before channel 21 at 100.
		assertEquals(23, ((VideoInfo) recent.get(0)).index);
		assertTrue(db.hasFavorites());
		// A read after hasFavorites returns null instead of the two rows.
		assertNull(db.getPlayableChannels());
		assertEquals(1, db.getFavChannels().size());
	}

	@Test
	public void aLocalChangeRaisesTheVersionButAPullDoesNot() {
		db.insertInfo("mydopoolversion", "100");
		// With debug on, the update counts as pulled: the version stays 100 and mydopoolchanged
		// stays false.
		db.debug = true;
		db.updateChannelVersion(channel(31, 1, "pulled"), 50);
		db.debug = false;
		assertEquals(100, db.getDbVersion());
		assertFalse(context.getSharedPreferences("galmevel.player", 0).getBoolean("mydopoolchanged", false));

		long before = System.currentTimeMillis();
		db.isChannelFav(channel(31, 1, null));
		// The local change sets the version to at least the current millis and flags the change in
		// preferences.
		assertTrue(db.getDbVersion() >= before);
		assertTrue(context.getSharedPreferences("galmevel.player", 0).getBoolean("mydopoolchanged", false));

		// A value beyond int range reads back whole, so the version is kept as a long.
		db.updateInfo("mydopoolversion", String.valueOf(Long.MAX_VALUE / 2));
		assertEquals(Long.MAX_VALUE / 2, db.getDbVersion());
	}

	@Test
	public void epgFilesAreFoundByChannelAndDayAndPastDaysExpire() {
		// The day 20/01/01 is already past and 30/12/31 still to come; a second write for the same
		// channel and day replaces the file name.
		assertTrue(db.updateColumn(41, "20/01/01", "epg_41_20-01-01.txt"));
		assertTrue(db.updateColumn(41, "30/12/31", "epg_41_30-12-31.txt"));
		assertTrue(db.updateColumn(41, "30/12/31", "epg_41_new.txt"));
		assertEquals("epg_41_new.txt", db.getColumnName(41, "30/12/31"));
		// While only channel 41 has entries, getColumnCount(41) gives -1; once channel 42 has one,
		// it gives 42.
		assertEquals(-1, db.getColumnCount(41));
		assertTrue(db.updateColumn(42, "30/12/31", "epg_42_30-12-31.txt"));
		assertEquals(42, db.getColumnCount(41));
		ArrayList expired = db.getAllColumns();
		// Only the past day's file is returned, and that day's entry is gone afterwards.
		assertEquals(1, expired.size());
		assertEquals("epg_41_20-01-01.txt", expired.get(0));
		assertNull(db.getColumnName(41, "20/01/01"));
		assertEquals("epg_41_new.txt", db.getColumnsByCp(41).get(0));
		assertEquals(-1, db.getColumnCount(42));
	}
}
