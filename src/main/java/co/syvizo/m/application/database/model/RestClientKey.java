package co.syvizo.m.application.database.model;

import android.util.Base64;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.m.comm.rest.misc.IUybRestClientKey;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only the key id is printed by toString, keeping key text out of logs.
 */
@DatabaseTable(tableName = "rest_client_key")
public class RestClientKey extends SequentialModelParent implements IUybRestClientKey {

    private static final LLog LOG = LLogImpl.getLogger(RestClientKey.class);

    public static final String PRIVATE_KEY_STRING = "privateKeyString";
    public static final String PRIVATE_KEY_ID = "privateKeyId";
    /**
     * isValid needs an id above 0, so this value is never valid.
     */
    public static final int INVALID_KEY_ID = -1;

    @JsonIgnore
    @DatabaseField(columnName = PRIVATE_KEY_STRING)
    private String privateKeyString;

    @DatabaseField(columnName = PRIVATE_KEY_ID)
    private int privateKeyId;

    //--------------------------------------------------------------------------------------------
    //
    //--------------------------------------------------------------------------------------------
    private RestClientKey() {}

    public RestClientKey(String serverPublicKeyString, int privateKeyId) {
        this.privateKeyId = privateKeyId;
        // The argument named serverPublicKeyString is stored as the private key string.
        this.privateKeyString = serverPublicKeyString;
    }

    //--------------------------------------------------------------------------------------------
    // Object Override
    //--------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object o) {
        // Equal only when ids match and this key string is non-null and equal. A key with a null
        // string never compares equal.
        if (o instanceof RestClientKey) {
            RestClientKey other = (RestClientKey) o;
            if (this.privateKeyId != other.privateKeyId) {
                return false;
            } else {
                if (this.privateKeyString != null) {
                    return (this.privateKeyString.equals(other.privateKeyString));
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    //--------------------------------------------------------------------------------------------
    // Key Generation
    //--------------------------------------------------------------------------------------------
    public PrivateKey generatePrivateKeyFromRestClientKey() throws PrivateKeyGenerationException {
        if (privateKeyString == null) {
            throw new PrivateKeyGenerationException("found no private key (NULL) ");
        } else if (privateKeyString.isEmpty()) {
            throw new PrivateKeyGenerationException("found no private key (EMPTY) ");
        } else {
            // Case-insensitive PEM armour with any label before PRIVATE KEY. Group 1 is the base64
            // body including line breaks.
            Pattern p = Pattern.compile("-+BEGIN\\s+.*PRIVATE\\s+KEY[^-]*-+(?:\\s|\\r|\\n)+([a-z0-9+/=\\r\\n]+)-+END\\s+.*PRIVATE\\s+KEY[^-]*-+", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(privateKeyString);

            if (m.find()) {
                // Shadows the field. Only the armour body goes on to decoding.
                String privateKeyString = m.group(1);
                return generatePrivateKeyFromServerPublicKeyString(privateKeyString);
            } else {
                // the key material itself is not put into the message
                throw new PrivateKeyGenerationException("found no private key: " + privateKeyString.length() + " chars");
            }
        }
    }

    /**
     * The body must decode to PKCS#8 DER. Other encodings raise InvalidKeySpecException, which is
     * wrapped. Malformed base64 surfaces as IllegalArgumentException from Base64.decode.
     */
    private static PrivateKey generatePrivateKeyFromServerPublicKeyString(String privateKeyBase64) throws PrivateKeyGenerationException {
        KeySpec publicKeySpec;
        try {
            byte [] encodedPublicKey = Base64.decode(privateKeyBase64, Base64.NO_WRAP);
            publicKeySpec = new PKCS8EncodedKeySpec(encodedPublicKey);

            KeyFactory keyFactory;
            try {
                // If the default RSA lookup fails, the "BC" provider is tried. A failure there is
                // wrapped as well.
                keyFactory = KeyFactory.getInstance("RSA");
            } catch (NoSuchAlgorithmException ignore) {
                // fall back to the BouncyCastle provider
                keyFactory = KeyFactory.getInstance("RSA", "BC");
            }

            PrivateKey privateKey = keyFactory.generatePrivate(publicKeySpec);
            return privateKey;

        } catch (InvalidKeySpecException e) {
            throw new PrivateKeyGenerationException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new PrivateKeyGenerationException(e);
        } catch (NoSuchProviderException e) {
            throw new PrivateKeyGenerationException(e);
        }

    }


    //--------------------------------------------------------------------------------------------
    // Getter Setter
    //--------------------------------------------------------------------------------------------
    @Override
    public int getPrivateKeyId() {
        return privateKeyId;
    }

    /**
     * Needs an id above 0 and a non-empty key string.
     */
    public boolean isValid() {
        if (this.privateKeyId > 0 &&
                (privateKeyString != null)
                ) {
            return (! privateKeyString.isEmpty());
        }
        return false;
    }

    @Override
    public String toString() {
        return "RCK-pId: " + this.privateKeyId;
    }

    /**
     * Copies key text and key id only. This object's row id stays unchanged.
     */
    public void updateFrom(RestClientKey restClientKey) {
        this.privateKeyString = restClientKey.privateKeyString;
        this.privateKeyId = restClientKey.privateKeyId;
    }
}
