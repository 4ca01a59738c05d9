/*
 * Round-trips certificate ids through InviteCodeUtils. A generated code must validate, give back
 * its id and be accepted only by a different certificate. The tests also check that leading zero
 * bytes survive the round trip and that a changed last character or malformed text fails
 * validation.
 */
package co.syvizo.m.application.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeUtilsTest {

    @Test
    public void inviteCodeCarriesTheCertificateAndIsValidForOthersOnly() {
        String code = new InviteCodeUtils(4711).generateInviteCode();

        assertTrue(InviteCodeUtils.isInviteCodeValid(code));
        assertEquals(4711, InviteCodeUtils.getCertificateIdFromInviteCode(code));
        // The creator's own id, 4711, is refused, while another id, 12, accepts the same code.
        assertFalse(new InviteCodeUtils(4711).isInviteCodeValidAndPermittedForThisUser(code));
        assertTrue(new InviteCodeUtils(12).isInviteCodeValidAndPermittedForThisUser(code));
    }

    @Test
    public void leadingZeroBytesSurviveTheRoundTrip() {
        // certificate id 1 starts with three zero bytes
        String code = new InviteCodeUtils(1).generateInviteCode();
        // The three zero bytes of id 1 are expected as the "111" prefix, and reading the id back
        // shows they were not dropped.
        assertTrue(code.startsWith("111"));
        assertEquals(1, InviteCodeUtils.getCertificateIdFromInviteCode(code));
    }

    @Test
    public void alteredOrIllegalCodesAreRejected() {
        String code = new InviteCodeUtils(4711).generateInviteCode();
        char last = code.charAt(code.length() - 1);
        // Replaces the last character with 'z', or with 'y' when it already was 'z', so the string
        // always changes and validation must then fail.
        String altered = code.substring(0, code.length() - 1) + (last == 'z' ? 'y' : 'z');
        assertNotEquals(code, altered);

        assertFalse(InviteCodeUtils.isInviteCodeValid(altered));
        // Short malformed strings must be refused as well.
        assertFalse(InviteCodeUtils.isInviteCodeValid("0OIl"));
        assertFalse(InviteCodeUtils.isInviteCodeValid("abc"));
    }
}
