/*
 * Stores a private key as PEM text together with its numeric id in table "rest_client_key", and
 * turns that text into a java.security.PrivateKey on demand. The key string is excluded from JSON
 * and from toString. updateFrom replaces both key fields while keeping the row's generated id.
 * isValid and equals only look at the two key fields.
 */
package co.syvizo.m.database.model;

import android.util.Base64;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.m.rest.model.IUybRestClientKey;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DatabaseTable(tableName = "rest_client_key")
public class RestClientKey extends SequentialModelParent implements IUybRestClientKey {

    /**
     * Negative, so it always fails the id > 0 test in isValid.
     */
    public static final int INVALID_KEY_ID = -1;
    public static final String PRIVATE_KEY_ID = "privateKeyId";
    public static final String PRIVATE_KEY_STRING = "privateKeyString";
    private static final LLog LOG = LLogImpl.getLogger(RestClientKey.class);

    @SuppressWarnings("unused")
    @DatabaseField(columnName = PRIVATE_KEY_ID)
    private int privateKeyId;

    @JsonIgnore
    @DatabaseField(columnName = PRIVATE_KEY_STRING)
    private String privateKeyString;

    private RestClientKey() {
    }

    public RestClientKey(String privateKeyString, int privateKeyId) {
        this.privateKeyId = privateKeyId;
        this.privateKeyString = privateKeyString;
    }

    public PrivateKey generatePrivateKeyFromRestClientKey() throws PrivateKeyGenerationException {
        if (privateKeyString == null) {
            throw new PrivateKeyGenerationException("found no private key (NULL) ");
        }

        if (privateKeyString.isEmpty()) {
            throw new PrivateKeyGenerationException("found no private key (EMPTY) ");
        }

        // Matches dashes, BEGIN, any text, PRIVATE KEY, dashes, then captures the base64 body up
        // to the END line. Case-insensitive matching lets a-z also cover upper-case base64
        // letters. find() takes the first such block and ignores any text around it.
        final Pattern KEY_PATTERN = Pattern.compile(
                "-+BEGIN\\s+.*PRIVATE\\s+KEY[^-]*-+(?:\\s|\\r|\\n)+([a-z0-9+/=\\r\\n]+)-+END\\s+.*PRIVATE\\s+KEY[^-]*-+",
                Pattern.CASE_INSENSITIVE
        );

        // Get the key content (it's a base64-encoded DER stream)
        Matcher m = KEY_PATTERN.matcher(privateKeyString);
        if (!m.find()) {
            throw new PrivateKeyGenerationException("found no private key (NO MATCH) ");
        }

        String s = m.group(1);
        try {
            // The captured body is decoded and read as PKCS#8 bytes; a body that is not such an
            // encoding ends as InvalidKeySpecException, which is rethrown wrapped.
            byte[] encodedKey = Base64.decode(s, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encodedKey);
            KeyFactory keyFactory;
            try {
                // If the default providers offer no RSA factory, a second lookup asks the "BC"
                // provider by name; if that also fails, its exception is wrapped like the others.
                keyFactory = KeyFactory.getInstance("RSA");
            } catch (NoSuchAlgorithmException e) {
                keyFactory = KeyFactory.getInstance("RSA", "BC");
            }
            return keyFactory.generatePrivate(keySpec);
        } catch (InvalidKeySpecException e) {
            throw new PrivateKeyGenerationException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new PrivateKeyGenerationException(e);
        } catch (NoSuchProviderException e) {
            throw new PrivateKeyGenerationException(e);
        }
    }

    @Override
    public int getPrivateKeyId() {
        return privateKeyId;
    }

    /**
     * Copies only the key string and key id, not the _id, so an existing row keeps its identity
     * and can be updated in place.
     */
    public void updateFrom(RestClientKey freshRestClientKey) {
        this.privateKeyString = freshRestClientKey.privateKeyString;
        this.privateKeyId = freshRestClientKey.privateKeyId;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the ids match and both key strings are non-null and equal; a key whose
        // string is null equals no object.
        if (o instanceof RestClientKey) {
            RestClientKey restClientKey = (RestClientKey) o;
            return     this.privateKeyId == restClientKey.privateKeyId
                    && this.privateKeyString != null
                    && this.privateKeyString.equals(restClientKey.privateKeyString);
        }

        return false;
    }

    @Override
    public String toString() {
        return "RCK-pId: " + privateKeyId;
    }

    /**
     * Example: id 5 with a PEM string is valid, while id 0, INVALID_KEY_ID, a null string or ""
     * each make it invalid.
     */
    public boolean isValid() {
        return     this.privateKeyId > 0
                && this.privateKeyString != null
                && this.privateKeyString.isEmpty() == false;
    }
}
