/*
 * Creates and checks invite codes that embed a user's certificate id. A code is the 4-byte
 * big-endian id followed by the first 4 bytes of that id's MD5 digest, Base58-encoded; checking
 * decodes the code, requires exactly 8 bytes and recomputes the digest part. An instance keeps the
 * current user's id so it can refuse codes made from that same id.
 */
package co.syvizo.a.util;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.rest.model.RestClientKeyDao;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.Arrays;

public class InviteCodeUtils {

    private static final int NUMBER_OF_CREDENTIAL_ID_BYTES = 4;
    private static final int NUMBER_OF_RELEVANT_DIGEST_BYTES = 4;
    /**
     * Not final because the test constructor swaps in a fake logger, which then applies to every
     * instance.
     */
    private static LLog LOG = LLogImpl.getLogger(InviteCodeUtils.class);

    private int userCertificateId;

    public InviteCodeUtils() {
        try {
            userCertificateId = RestClientKeyDao.tryGetCertificateId();
        } catch (SQLException e) {
            // On a database error the id becomes -1, which generateInviteCode still encodes, as
            // bytes FF FF FF FF.
            userCertificateId = -1;
            ExceptionHandler.logAndSendException(e);
        }
    }

    @VisibleForTesting protected InviteCodeUtils(int certificateId, LLog fakeLogger) {
        this.userCertificateId = certificateId;
        LOG = fakeLogger;
    }

    /**
     * [4 Byte credential id] + [4 Byte digest first 4 bytes] --> Base58 Encoded
     *
     * @return Base58 Encoded invite code
     */
    public String generateInviteCode() {

        // ByteBuffer defaults to big-endian, so id 258 becomes bytes 00 00 01 02, the same order
        // getCertificateIdFromInviteCode reads back.
        final byte[] certificateIdBytes =
                ByteBuffer.allocate(NUMBER_OF_CREDENTIAL_ID_BYTES).putInt(userCertificateId).array();

        final byte[] digestFirstXbytes = Arrays.copyOfRange(generateMD5hash(certificateIdBytes), 0, NUMBER_OF_RELEVANT_DIGEST_BYTES);

        final ByteBuffer byteBuffer = ByteBuffer.allocate(certificateIdBytes.length + digestFirstXbytes.length);
        byteBuffer.put(certificateIdBytes).put(digestFirstXbytes);

        final String inviteCodeEncoded = Base58.encode(byteBuffer.array());

        return inviteCodeEncoded;
    }

    private static byte[] generateMD5hash(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
    }

    public boolean isInviteCodeValidAndPermittedForThisUser(String inviteCode) {
        // The && short-circuit means getCertificateIdFromInviteCode, which throws on a wrong
        // length, runs only on codes already found valid; a code carrying the user's own id is
        // refused.
        return isInviteCodeValid(inviteCode) && getCertificateIdFromInviteCode(inviteCode) != userCertificateId;
    }

    public static boolean isInviteCodeValid(String inviteCode) {

        boolean isValid = false;
        try {
            final byte[] inviteCodeBytes = Base58.decode(inviteCode);

            // Any other length, shorter or longer than 8 bytes, leaves isValid false without
            // hashing.
            if(isInviteCodeBytesArrayLengthValid(inviteCodeBytes)) {
                final byte[] credentialIDbytes = Arrays.copyOfRange(inviteCodeBytes,
                        0,
                        NUMBER_OF_CREDENTIAL_ID_BYTES);

                final byte[] credentialIDdigestFirstXBytes =
                        Arrays.copyOfRange(generateMD5hash(credentialIDbytes), 0, NUMBER_OF_RELEVANT_DIGEST_BYTES);

                final byte[] remainingBytes =
                        Arrays.copyOfRange(inviteCodeBytes, NUMBER_OF_CREDENTIAL_ID_BYTES, inviteCodeBytes.length);

                // Only the 4 trailing bytes are checked against the recomputed digest prefix; the
                // id bytes themselves may hold any value.
                isValid = Arrays.equals(credentialIDdigestFirstXBytes, remainingBytes);
            }

        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught here; it is reported and the code counts as
            // invalid.
            ExceptionHandler.logAndSendException(e);
        }

        return isValid;
    }

    private static boolean isInviteCodeBytesArrayLengthValid(byte[] bytes) {
        final int inviteCodeLength = bytes.length;

        final int requiredSize = NUMBER_OF_CREDENTIAL_ID_BYTES + NUMBER_OF_RELEVANT_DIGEST_BYTES;

        return inviteCodeLength == requiredSize;
    }

    /**
     * Reads the id without checking the digest bytes; a decoded length other than 8 throws
     * IllegalArgumentException.
     */
    public static int getCertificateIdFromInviteCode(String inviteCode) {
        final byte[] inviteCodeByts = Base58.decode(inviteCode);

        if (!isInviteCodeBytesArrayLengthValid(inviteCodeByts)) {
            throw new IllegalArgumentException("The size of the bytes representation of the invite is faulty. " + inviteCodeByts);
        }

        final byte[] certificateIDbytes = Arrays.copyOfRange(inviteCodeByts,
                0,
                NUMBER_OF_CREDENTIAL_ID_BYTES);

        final int certificateID = ByteBuffer.wrap(certificateIDbytes).order(ByteOrder.BIG_ENDIAN).getInt();

        return certificateID;
    }
}
