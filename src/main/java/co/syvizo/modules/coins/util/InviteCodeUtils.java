/*
 * Creates and checks invite codes. A code is the user's 4-byte big-endian certificate id followed
 * by the first 4 bytes of the MD5 of those bytes, all Base58-encoded. Validation decodes the code,
 * requires exactly 8 bytes and recomputes the digest prefix to compare. The permission check also
 * rejects a code carrying the current user's own certificate id. Each instance holds that id,
 * while the logger is static.
 */
package co.syvizo.modules.coins.util;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.model.RestClientKeyDao;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class InviteCodeUtils {

    /**
     * Together with the digest length, a decoded code must be exactly 8 bytes.
     */
    private static final int NUMBER_OF_CREDENTIAL_ID_BYTES = 4;
    private static final int NUMBER_OF_RELEVANT_DIGEST_BYTES = 4;

    /**
     * Not final: the test constructor overwrites it for every instance and for the static methods.
     */
    private static LLog LOG = LLog.getLogger(InviteCodeUtils.class);

    private final int userCertificateId;

    public InviteCodeUtils() {
        // Read once here, so a certificate id that changes later is not seen by this instance.
        this.userCertificateId = RestClientKeyDao.tryGetCertificateId();
    }

    @VisibleForTesting
    protected InviteCodeUtils(int certificateId, LLog fakeLogger) {
        this.userCertificateId = certificateId;
        LOG = fakeLogger;
    }

    public String generateInviteCode() {
        // ByteBuffer defaults to big-endian, which matches the explicit BIG_ENDIAN read in
        // getCertificateIdFromInviteCode. For example, id 1 becomes bytes 00 00 00 01.
        byte[] certificateIdBytes = ByteBuffer.allocate(NUMBER_OF_CREDENTIAL_ID_BYTES).putInt(userCertificateId).array();
        // MD5 yields 16 bytes, and only the first 4 are kept as the check part.
        byte[] digestFirstXbytes = Arrays.copyOfRange(generateMD5hash(certificateIdBytes), 0, NUMBER_OF_RELEVANT_DIGEST_BYTES);
        // First NUMBER_OF_CREDENTIAL_ID_BYTES are for the certificate id, followed by first NUMBER_OF_RELEVANT_DIGEST_BYTES of the MD5 Digest
        ByteBuffer byteBuffer = ByteBuffer.allocate(certificateIdBytes.length + digestFirstXbytes.length);
        byteBuffer.put(certificateIdBytes).put(digestFirstXbytes);

        String inviteCodeEncoded = Base58.encode(byteBuffer.array());
        return inviteCodeEncoded;
    }

    public boolean isInviteCodeValidAndPermittedForThisUser(String inviteCode) {
        // The && short-circuit runs the id extraction only after validation passes, so it cannot
        // throw on a malformed code here.
        return isInviteCodeValid(inviteCode) && getCertificateIdFromInviteCode(inviteCode) != this.userCertificateId;
    }

    public static boolean isInviteCodeValid(String inviteCode) {
        boolean isValid = false;
        try {
            // An IllegalArgumentException raised while decoding is caught below and leaves the
            // result false.
            byte[] inviteCodeBytes = Base58.decode(inviteCode);
            if (isInviteCodeBytesArrayLengthValid(inviteCodeBytes)) {
                byte[] credentialIDbytes = Arrays.copyOfRange(inviteCodeBytes, 0, NUMBER_OF_CREDENTIAL_ID_BYTES);

                byte[] credentialIDdigestFirstXBytes = Arrays.copyOfRange(generateMD5hash(credentialIDbytes), 0, NUMBER_OF_RELEVANT_DIGEST_BYTES);
                // After the length check, this is always the 4 trailing bytes.
                byte[] remainingBytes = Arrays.copyOfRange(inviteCodeBytes, NUMBER_OF_CREDENTIAL_ID_BYTES, inviteCodeBytes.length);

                // True only when the trailing 4 bytes equal the recomputed digest prefix of the
                // leading 4.
                isValid = Arrays.equals(credentialIDdigestFirstXBytes, remainingBytes);

            }
        } catch (IllegalArgumentException e) {
            LOG.d(e);
        } // Handles all invalid invite code cases by defaulting to false.

        return isValid;
    }

    private static boolean isInviteCodeBytesArrayLengthValid(byte[] bytes) {
        return bytes.length == NUMBER_OF_CREDENTIAL_ID_BYTES + NUMBER_OF_RELEVANT_DIGEST_BYTES;
    }

    /**
     * Checks only the length, not the digest bytes, and throws IllegalArgumentException on a wrong
     * size. Validate the code first when its integrity matters.
     */
    public static int getCertificateIdFromInviteCode(String inviteCode) {
        byte[] inviteCodeByts = Base58.decode(inviteCode);
        if (!isInviteCodeBytesArrayLengthValid(inviteCodeByts)) {
            throw new IllegalArgumentException("The size of the bytes representation of the invite is faulty. " + Arrays.toString(inviteCodeByts));
        }
        byte[] certificateIDbytes = Arrays.copyOfRange(inviteCodeByts, 0, NUMBER_OF_CREDENTIAL_ID_BYTES);
        int certificateID = ByteBuffer.wrap(certificateIDbytes).order(ByteOrder.BIG_ENDIAN).getInt();
        return certificateID;
    }

    private static byte[] generateMD5hash(byte[] input) {
        try {
            // A fresh MessageDigest is obtained on each call, so no digest state is shared between
            // calls.
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is wrapped so callers need no throws clause.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
    }
}
