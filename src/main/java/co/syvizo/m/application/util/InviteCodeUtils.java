/*
 * Builds and checks short invite codes made of a 4-byte certificate ID followed by the first 4
 * bytes of that ID's MD5 digest, encoded as Base58 text. An instance holds the current user's
 * certificate ID and turns it into a code. The static methods decode a code, check its length and
 * digest prefix, and read the ID back out. isInviteCodeValidAndPermittedForThisUser puts these
 * together: the code must pass validation and carry an ID other than the one this instance holds.
 */
package co.syvizo.m.application.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class InviteCodeUtils
{

    /**
     * Set once in a constructor; used both to build this user's code and to reject codes that
     * carry the same ID.
     */
    private int userCertificateId;

    /**
     * With the digest prefix below, a decoded code must be exactly 4 + 4 = 8 bytes.
     */
    private static final int NUMBER_OF_CREDENTIAL_ID_BYTES = 4;
    private static final int NUMBER_OF_RELEVANT_DIGEST_BYTES = 4;

    public InviteCodeUtils()
    {
        // Reads the ID when the object is built, so later changes to the stored certificate are
        // not seen by this instance.
        this.userCertificateId = RestClientKeyDao.tryGetCertificateId();
    }

    /**
     * This constructor is only for testing. In its essence, this object is used
     * to query a database for the certificate ID. This will not work in local
     * unit tests or robolectric tests, so a CredentialId can be set here manually.
     * WARNING: Do not extend the visibility of this constructor.
     */
    @VisibleForTesting
    protected InviteCodeUtils(int fakeCredentialId)
    {
        this.userCertificateId = fakeCredentialId;
    }

    private static byte[] generateMD5hash(byte[] bytes)
    {
        try
        {
            byte[] bytesOfMessage = bytes;

            // Every Java platform is required to provide MD5, so the checked exception is wrapped
            // as unchecked rather than passed to callers.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] thedigest = md.digest(bytesOfMessage);

            return thedigest;

        } catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
    }

    public static int getCertificateIdFromInviteCode(String inviteCode)
    {
        // Only the length is checked here, not the digest, so call isInviteCodeValid first if the
        // code is untrusted.
        byte[] inviteCodeBytes = Base58.decode(inviteCode);

        if (!isInviteCodeBytesArrayLengthValid(inviteCodeBytes))
        {
            throw new IllegalArgumentException("The size of the bytes representation of the invite is faulty. "
                    + inviteCodeBytes);
        }
        byte[] credentialBytes =
                Arrays.copyOfRange(inviteCodeBytes, 0, NUMBER_OF_CREDENTIAL_ID_BYTES);

        // Big-endian matches the default order of the ByteBuffer that wrote the ID; for example,
        // bytes 00 00 05 63 read back as 1379.
        final ByteBuffer wrappedBuffer = ByteBuffer.wrap(credentialBytes).order(ByteOrder.BIG_ENDIAN);
        return wrappedBuffer.getInt();
    }

    private static boolean isInviteCodeBytesArrayLengthValid(byte[] inviteCodeBytes)
    {
        return inviteCodeBytes.length == NUMBER_OF_CREDENTIAL_ID_BYTES + NUMBER_OF_RELEVANT_DIGEST_BYTES;
    }

    public static boolean isInviteCodeValid(String inviteCode)
    {
        try
        {
            byte[] inviteCodeBytes = Base58.decode(inviteCode);

            if (isInviteCodeBytesArrayLengthValid(inviteCodeBytes))
            {
                byte[] credentialBytes =
                        Arrays.copyOfRange(inviteCodeBytes, 0, NUMBER_OF_CREDENTIAL_ID_BYTES);
                byte[] relevantDigestBytes =
                        Arrays.copyOfRange(inviteCodeBytes, NUMBER_OF_CREDENTIAL_ID_BYTES, inviteCodeBytes.length);
                // Recomputes the digest from the ID in the code and keeps only its first 4 bytes,
                // which must equal bytes 4 to 7 of the code.
                byte[] generatedDigest = generateMD5hash(credentialBytes);
                generatedDigest =
                        Arrays.copyOfRange(generatedDigest, 0, NUMBER_OF_RELEVANT_DIGEST_BYTES);

                // Arrays.equals compares contents, so any change to an ID byte or a digest byte
                // makes the code invalid.
                return Arrays.equals(generatedDigest, relevantDigestBytes);
            }
            else
            {
                return false;
            }
        }
        catch (IllegalArgumentException e)
        {
            // In case the data of the code could not be decoded
            ExceptionHandler.logAndSendException(e);
            return false;
        }

    }

    public String generateInviteCode()
    {
        // A new ByteBuffer is big-endian, so ID 1379 becomes 00 00 05 63.
        byte[] credentialBytes =
                ByteBuffer.allocate(NUMBER_OF_CREDENTIAL_ID_BYTES).putInt(this.userCertificateId).array();
        byte[] digestBytes = generateMD5hash(credentialBytes);
        digestBytes = Arrays.copyOfRange(digestBytes, 0, NUMBER_OF_RELEVANT_DIGEST_BYTES);

        ByteBuffer buf = ByteBuffer.allocate(credentialBytes.length + digestBytes.length);
        // Layout is bytes 0 to 3 for the ID and bytes 4 to 7 for the digest prefix, which is what
        // the decoding methods expect.
        buf.put(credentialBytes).put(digestBytes);

        return Base58.encode(buf.array());
    }

    /**
     * Checks if the CredentialId does not match with {@link #userCertificateId}.
     * In that case, the certificate can be granted to the user.
     */
    public boolean isInviteCodeValidAndPermittedForThisUser(String inviteCode)
    {
        // Validating first means the decode below always sees 8 bytes and will not throw. A bad
        // code simply returns false here.
        if (isInviteCodeValid(inviteCode))
        {
            // Decodes the code a second time; the ID is then compared with this user's own, so a
            // user's own code is refused.
            int credentialIdFromInviteCode = getCertificateIdFromInviteCode(inviteCode);
            return credentialIdFromInviteCode != this.userCertificateId;
        }
        else
        {
            return false;
        }
    }
}
