/*
 * Tests ChannelSelectController, the numeric keypad, with no activity. It is given 123 channels
 * whose priority is their number, channel 5 having play type 11. What OK chooses arrives in picked
 * through the listener. press clicks keypad buttons by id, and listed reads back the priorities
 * the list adapter holds, space-separated, so each filter step is compared as one string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keypad's rules: which channels a typed number lists, what OK picks, what input is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSelectControllerTest {
	/**
	 * Every channel the listener hands over, in order; its size counts the picks.
	 */
	private final ArrayList<VideoInfo> picked = new ArrayList<>();
	private ChannelSelectController keypad;

	private void press(int... ids) {
		for (int id : ids) {
			keypad.getView().findViewById(id).performClick();
		}
	}

	private String listed() {
		ListView list = (ListView) keypad.getView().findViewById(R.id.select_channel_controller_list);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(((VideoInfo) list.getAdapter().getItem(i)).priority).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void typedDigitsFilterByChannelNumberAndOkPicksThatPosition() {
		keypad = new ChannelSelectController(RuntimeEnvironment.getApplication());
		keypad.listener = picked::add;
		ArrayList<VideoInfo> channels = new ArrayList<>();
		for (int n = 1; n <= 123; n++) {
			VideoInfo ch = new VideoInfo();
			ch.priority = n;
			// Only channel 5 gets play type 11, the type the last checks expect never to be
			// picked.
			ch.playType = n == 5 ? 11 : 1;
			channels.add(ch);
		}
		keypad.setChannels(channels);
		// With nothing typed, the list holds all 123 channels.
		assertEquals(123, ((ListView) keypad.getView().findViewById(R.id.select_channel_controller_list)).getAdapter().getCount());

		// 12 lists the numbers holding "12" as consecutive digits
		press(R.id.select_channel_controller_number_one, R.id.select_channel_controller_number_two);
		assertEquals("12 112 120 121 122 123", listed());
		assertEquals("12", ((TextView) keypad.getView().findViewById(R.id.select_channel_controller_list_title_input)).getText().toString());
		// a digit that would pass the limit (1000 for 123 channels) is dropped
		press(R.id.select_channel_controller_number_three, R.id.select_channel_controller_number_four);
		// 1, 2, 3 made 123; the 4 would make 1234, which is not below the limit of 1000, so it is
		// dropped and the number stays 123.
		assertEquals(123, keypad.selectedNumber);
		press(R.id.select_channel_controller_ok);
		assertEquals(1, picked.size());
		// OK hands over the very object at index 122, channel 123.
		assertTrue(picked.get(0) == channels.get(122));

		// backspace drops the last digit; at one digit it clears the input
		press(R.id.select_channel_controller_number_five, R.id.select_channel_controller_backspace);
		// After the pick, typing 5 then backspace leaves one digit to clear, so the number is -1.
		assertEquals(-1, keypad.selectedNumber);
		press(R.id.select_channel_controller_number_one, R.id.select_channel_controller_number_two,
				R.id.select_channel_controller_backspace);
		// 12 then backspace drops only the last digit, leaving 1.
		assertEquals(1, keypad.selectedNumber);

		// channel 5 (play type 11) and number 0 are never picked
		keypad.reset();
		press(R.id.select_channel_controller_number_five, R.id.select_channel_controller_ok);
		press(R.id.select_channel_controller_number_zero, R.id.select_channel_controller_ok);
		// Neither OK adds a pick; the only one stays the channel 123 chosen earlier.
		assertEquals(1, picked.size());
	}
}
