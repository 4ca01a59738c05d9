/*
 * Checks how SyncEntityType.fromObject classifies a synced object: a PackSelection over a math
 * pack with id 7301, in practice mode, must map to the PackSelection entry. The pack's type is set
 * before the selection is built from it.
 */
package co.syvizo.m.synchronization.objects;

import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncEntityTypeTest {

    @Test
    public void aPackSelectionMapsToThePackSelectionEntity() {
        Pack pack = new Pack(7301);
        pack.setPackType(PackType.Math.getEnumId());
        PackSelection selection = new PackSelection(pack, PuzzleMode.PRACTICE, true);

        assertEquals(SyncEntityType.PackSelection, SyncEntityType.fromObject(selection));
    }
}
