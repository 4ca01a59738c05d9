/*
 * Stores a private key as PEM-style text with its numeric key id and builds a java.security
 * PrivateKey from that text on demand. The builder rejects null or empty text, extracts the Base64
 * body between the BEGIN and END markers, decodes it and creates an RSA key from a PKCS#8 spec,
 * wrapping each failure in PrivateKeyGenerationException. updateFrom lets a stored row take a
 * fresh key's text and id in place.
 */
package co.syvizo.database.model;

import android.util.Base64;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.modules.rest.model.IUybRestClientKey;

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

    public static final String PRIVATE_KEY_STRING = "privateKeyString";

    public static final String PRIVATE_KEY_ID = "privateKeyId";
    public static final int INVALID_KEY_ID = -1;
    private static final LLog LOG = LLog.getLogger(RestClientKey.class);

    @DatabaseField(columnName = PRIVATE_KEY_ID)
    private int privateKeyId;

    @JsonIgnore // keep the key out of JSON serialization
    @DatabaseField(columnName = PRIVATE_KEY_STRING)
    private String privateKeyString;

    private RestClientKey() {
        super(); // ORMLite
    }

    public RestClientKey(String privateKeyString, int privateKeyId) {
        this.privateKeyId = privateKeyId;
        this.privateKeyString = privateKeyString;
    }

    public PrivateKey generatePrivateKeyFromRestClientKey() throws PrivateKeyGenerationException {
        if (privateKeyString == null) {
            throw new PrivateKeyGenerationException("found no private key (NULL) ");
        } else if (privateKeyString.isEmpty()) {
            throw new PrivateKeyGenerationException("found no private key (EMPTY) ");
        }

        // Case-insensitive, so the lowercase class also covers uppercase Base64 letters; the .*
        // before PRIVATE also lets headers such as "RSA PRIVATE KEY" match.
        final Pattern KEY_PATTERN = Pattern.compile(
                "-+BEGIN\\s+.*PRIVATE\\s+KEY[^-]*-+(?:\\s|\\r|\\n)+([a-z0-9+/=\\r\\n]+)-+END\\s+.*PRIVATE\\s+KEY[^-]*-+",
                Pattern.CASE_INSENSITIVE);
        Matcher m = KEY_PATTERN.matcher(privateKeyString);
        if (!m.find()) {
            throw new PrivateKeyGenerationException("found no private key (MALFORMED) ");
        }

        String s =  m.group(1);

        byte[] encodedKey;
        try {
            // The bytes go to PKCS8EncodedKeySpec, so a body that is not PKCS#8 makes
            // generatePrivate throw InvalidKeySpecException, which is wrapped below.
            encodedKey = Base64.decode(s, Base64.NO_WRAP);

            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encodedKey);
            KeyFactory keyFactory;
            try {
                keyFactory = KeyFactory.getInstance("RSA");
            } catch (NoSuchAlgorithmException e) {
                // If the BC provider also fails, the outer catches wrap that exception.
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

    public void updateFrom(RestClientKey freshRestClientKey) {
        this.privateKeyString = freshRestClientKey.privateKeyString;
        this.privateKeyId = freshRestClientKey.privateKeyId;
    }

    @Override
    public boolean equals(Object o) {
        //Do NOT autogenerate using Intelij IDEA
        if (o instanceof RestClientKey) {
            RestClientKey restClientKey = (RestClientKey) o;

            // Requires non-null text on this side, so two keys without text are never equal, even
            // when their ids match.
            return (this.privateKeyId == restClientKey.privateKeyId) &&
                    (this.privateKeyString != null) &&
                    (this.privateKeyString.equals(restClientKey.privateKeyString));
        }

        return false;
    }


    @Override
    public String toString() {
        // Prints only the id, so the key text stays out of any output built from toString.
        return "RCK-pId: " + privateKeyId;
    }

    public boolean isValid() {
        // A key built with INVALID_KEY_ID fails this check, since the id must be positive.
        return (privateKeyId > 0) && (privateKeyString != null) && (! privateKeyString.isEmpty());
    }
}
