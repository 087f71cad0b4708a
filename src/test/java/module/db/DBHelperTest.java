/*
 * Robolectric test of DBHelper's flag and id storage: an empty database reads as flag "0" and two
 * nulls, the first added flag wins, deleteFlag resets it and deleteCategory clears both.
 */
package module.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void flagAndIdsRoundTrip() {
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		db.open();
		assertEquals("0", db.getFlag());
		assertArrayEquals(new String[2], db.getRegIdDetail());

		db.addFlag("1");
		db.addFlag("2");
		assertEquals("1", db.getFlag());
		db.deleteFlag();
		assertEquals("0", db.getFlag());

		db.addREgId("reg-1", "device-1");
		// The device id comes back first, then the reg id, the reverse of addREgId's argument
		// order.
		assertArrayEquals(new String[] { "device-1", "reg-1" }, db.getRegIdDetail());
		db.addFlag("1");
		db.deleteCategory();
		assertEquals("0", db.getFlag());
		assertArrayEquals(new String[2], db.getRegIdDetail());
		db.close();
	}
}
