/*
 * Persists one user record through ORMLite in the users table, pairing a random UUID client id
 * with optional social-login ids, names, an email, campaign tracking values and an account status.
 * Registration is derived rather than stored: each isXRegistered check tests one id or email field
 * for being non-null and non-empty, and isAnon is true only when all three fail. The public
 * constructor, newInstance and generateNewClientId report the client id to DeviceEvent, while
 * setClientId, clear and update change fields without reporting. update merges a second User field
 * by field and keeps existing values wherever the incoming one is null.
 */
package co.syvizo.m.application.database.model;

import co.syvizo.m.accounts.data.AccountStatus;
import co.syvizo.m.analytics.events_checked.DeviceEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * All information about a user<br/>
 * Two elements:
 * <ol>
 *     <li>An account id - related to an online account</li>
 *     <li>A client id - giving the possibility to
 *     anonymously e.g. store stats, think of sharing aso</li>
 * </ol>
 * <br/>
 */
@DatabaseTable(tableName = "users")
public class User extends SequentialModelParent implements Syncable {

    /* Loggin */
    private static final LLog LOG = LLogImpl.getLogger(User.class, true);

    /** Id */
    public static final String CLIENT_ID = "clientId";

    /* Social account keys */
    /** Facebook Stuff */
    public static final String FACEBOOK_ACCESS_TOKEN    = "facebookAccessToken";
    public static final String FACEBOOK_ID              = "facebookId";
    public static final String FIRST_NAME               = "firstName";
    public static final String LAST_NAME                = "lastName";
    public static final String EMAIL                    = "email";

    /** Google Stuff */
    public static final String GOOGLE_ID                = "googleId";
    public static final String GOOGLE_EMAIL             = "googleEmail";
    public static final String GOOGLE_ACCOUNT_NAME      = "googleAccountName";

    /** WebAnalytics Tracking */
    public static final String UTM_CAMPAIGN             = "utm_campaign";
    public static final String UTM_SOURCE               = "utm_source";
    public static final String UTM_MEDIUM               = "utm_medium";
    public static final String UTM_TERM                 = "utm_term";
    public static final String UTM_CONTENT              = "utm_content";
    public static final String UYB_CODE                 = "uyb_code";

    /** For Custom Registration */
    public static final String UYB_EMAIL                = "uybEmail";
    public static final String PASSWORD                 = "password";

    public static final String ACCOUNT_STATUS = "accountStatus";

    /**
     * Stored in the database, but Jackson skips it when a User is serialized or deserialized as
     * JSON.
     */
    @JsonIgnore
    @DatabaseField(columnName = ACCOUNT_STATUS)
    private AccountStatus accountStatus;

    @DatabaseField(columnName = FACEBOOK_ACCESS_TOKEN)
    private String facebookAccessToken;

    @DatabaseField(columnName = FACEBOOK_ID)
    private String facebookId;

    @DatabaseField(columnName = FIRST_NAME)
    private String firstName;

    @DatabaseField(columnName = LAST_NAME)
    private String lastName;

    @DatabaseField(columnName = EMAIL)
    private String email;

    @DatabaseField(columnName = GOOGLE_ID)
    private String googleId;

    @DatabaseField(columnName = UTM_CAMPAIGN)
    private String utm_campaign;

    @DatabaseField(columnName = UTM_SOURCE)
    private String utm_source;

    @DatabaseField(columnName = UTM_MEDIUM)
    private String utm_medium;

    @DatabaseField(columnName = UTM_TERM)
    private String utm_term;

    @DatabaseField(columnName = UTM_CONTENT)
    private String utm_content;

    @DatabaseField(columnName = UYB_CODE)
    private String uyb_code;

    @DatabaseField(columnName = GOOGLE_EMAIL)
    private String googleEmail;

    /**
     * Assigned by the public constructor and afterwards changed only through setClientId,
     * generateNewClientId, clear (to null) or update with a non-null value; DeviceEvent learns of
     * it only in the constructor and generateNewClientId.
     */
    @DatabaseField(columnName = CLIENT_ID)
    private String clientId;

    @DatabaseField(columnName = GOOGLE_ACCOUNT_NAME)
    private String googleAccountName;

    /**
     * These two columns are still mapped, printed by toString and merged by update, but no getter
     * or setter here touches them; only clear, update and createTestInstance assign them.
     */
    @Deprecated
    @DatabaseField(columnName = UYB_EMAIL)
    private String uybEmail;

    @Deprecated
    @DatabaseField(columnName = PASSWORD)
    private String password;

    /**
     * Calls the no-arg constructor first, then stores the id and passes it unchecked to
     * trackAnonGeneration, so every User built this way is reported as a newly generated anonymous
     * id.
     */
    public User(String clientId) {
        this();
        this.clientId = clientId;
        DeviceEvent.get().trackAnonGeneration(clientId);
    }

    /**
     * Builds a User with every field of this class left null and reports nothing to DeviceEvent;
     * the public constructor chains through it.
     */
    private User() {
    }

    /**
     * Nulls every field declared in this class, clientId included, so afterwards isAnon returns
     * true and getClientId returns null. Only the in-memory object changes; nothing is reported to
     * DeviceEvent.
     */
    public void clear() {
        this.accountStatus = null;
        this.facebookAccessToken = null;
        this.facebookId = null;
        this.firstName = null;
        this.lastName = null;
        this.email = null;
        this.googleId = null;
        this.utm_campaign = null;
        this.utm_source = null;
        this.utm_medium = null;
        this.utm_term = null;
        this.utm_content = null;
        this.uyb_code = null;
        this.googleEmail = null;
        this.clientId = null;
        this.googleAccountName = null;
        this.uybEmail = null;
        this.password = null;
    }

    public static User newInstance() {
        // A random version 4 UUID string is 36 characters in 8-4-4-4-12 hex groups, so two calls
        // practically never produce the same client id.
        String uuid = java.util.UUID.randomUUID().toString();
        return new User(uuid);
    }

    public String generateNewClientId() {
        String newId = java.util.UUID.randomUUID().toString();
        // Reports before assigning so trackAnonIdChange still receives the previous id alongside
        // the new one; after clear that previous id is null.
        DeviceEvent.get().trackAnonIdChange(this.clientId, newId);
        this.clientId = newId;
        return newId;
    }

    /**
     * @return The client id
     */
    public String getClientId() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }

    public String getGoogleEmail() {
        return googleEmail;
    }

    /**
     * We have an anon user,<br/>
     * if isFacebookRegistered() == false && isGoogleRegistered() == false && isCustomRegistered() == false
     * @return true if no kind of registration set
     */
    public boolean isAnon() {
        // Starts from true and clears it for each registration found. All three checks run even
        // after one matches, so every match is logged. A user with only googleEmail, names or
        // googleAccountName set, and no googleId, facebookId or email, still counts as anonymous.
        boolean isAnonUser = true;

        if (isFacebookRegistered()) {
            LOG.v("isFacebookRegistered == true");
            isAnonUser = false;
        }

        if (isGoogleRegistered()) {
            LOG.v("isGoogleRegistered == true");
            isAnonUser = false;
        }

        if (isCustomRegistered()) {
            LOG.v("isCustomRegistered == true");
            isAnonUser = false;
        }

        return isAnonUser;
    }

    public boolean isCustomRegistered() {
        // Tests the email field, not the deprecated uybEmail; an empty string counts as not
        // registered, as in the other two checks.
        return StringUtils.notNullNorEmpty(this.email);
    }

    public boolean isFacebookRegistered() {
        return StringUtils.notNullNorEmpty(this.facebookId);
    }

    public boolean isGoogleRegistered() {
        return StringUtils.notNullNorEmpty(this.googleId);
    }

    public boolean isNotAnon() {
        return !isAnon();
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Unlike generateNewClientId, this replaces the id without reporting the change to
     * DeviceEvent.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGoogleAccountName(String googleAccountName) {
        this.googleAccountName = googleAccountName;
    }

    public void setGoogleEmail(String googleEmail) {
        this.googleEmail = googleEmail;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUtmCampaign(String utm_campaign) {
        this.utm_campaign = utm_campaign;
    }

    public void setUtmContent(String utm_content) {
        this.utm_content = utm_content;
    }

    public void setUtmMedium(String utm_medium) {
        this.utm_medium = utm_medium;
    }

    public void setUtmSource(String utm_source) {
        this.utm_source = utm_source;
    }

    public void setUtmTerm(String utm_term) {
        this.utm_term = utm_term;
    }

    public void setUybCode(String uyb_code) {
        this.uyb_code = uyb_code;
    }

    @Override
    public String toString() {
        // Every field of this class is written into the text, the access token and password values
        // included.
        final UybStringBuilder s = UybStringBuilder.autoNewlines();

        s.append("accountStatus", this.accountStatus);
        s.append("facebookAccessToken", facebookAccessToken);
        s.append("facebookId", facebookId);
        s.append("firstName", firstName);
        s.append("lastName", lastName);
        s.append("email", email);
        s.append("googleId", googleId);
        s.append("utm_campaign", utm_campaign);
        s.append("utm_source", utm_source);
        s.append("utm_medium", utm_medium);
        s.append("utm_term", utm_term);
        s.append("utm_content", utm_content);
        s.append("uyb_code", uyb_code);
        s.append("googleEmail", googleEmail);
        s.append("clientId", clientId);
        s.append("googleAccountName", googleAccountName);
        s.append("uybEmail", uybEmail);
        s.append("password", password);

        return s.toString();
    }

    @Override
    public void verifyObject() {
    }

    /* ======================================
    Appliance Functionality
   =====================================*/

    /**
     * @return the best name you have <br/>
     * <ol>
     *     <li>firstName lastName</li>
     *     <li>firstName</li>
     *     <li>googleAccountName</li>
     * </ol>
     */
    public String tryGetCallingName() {
        // Returns the first usable option and never null. For firstName Ann and lastName Lee it
        // returns "Ann Lee"; with only firstName Ann it returns "Ann"; with neither but
        // googleAccountName set it returns that; otherwise it returns the empty string. A lastName
        // without a firstName is never used, and email is not consulted.
        if (lastName != null && !lastName.isEmpty() && firstName != null && !firstName.isEmpty()) {
            LOG.v("tryGetCallingName() - using firstName lastName: " + firstName + " " + lastName);
            return firstName + " " + lastName;
        } else if (firstName != null && !firstName.isEmpty()) {
            LOG.v("tryGetCallingName() - using firstName: " + firstName);
            return firstName;
        } else if (firstName != null && !firstName.isEmpty()) {
            LOG.v("tryGetCallingName() - using firstName: " + firstName);
            return firstName;
        } else if (googleAccountName != null && !googleAccountName.isEmpty()) {
            return googleAccountName;
        }

        return "";
    }

    public void update(User update) {

        // Copies each non-null field of update over this one. A null in update never erases data
        // here, but an empty string does overwrite, so update cannot clear a field; clear or a
        // setter does that. A non-null clientId in update replaces this one without any
        // DeviceEvent report. The argument is dereferenced at once, so passing null throws
        // NullPointerException.
        if (update.accountStatus != null) {
            this.accountStatus = update.accountStatus;
        }

        if (update.facebookAccessToken != null) {
            this.facebookAccessToken = update.facebookAccessToken;
        }

        if (update.facebookAccessToken != null) {
            this.facebookAccessToken = update.facebookAccessToken;
        }

        if (update.facebookId != null) {
            this.facebookId = update.facebookId;
        }

        if (update.firstName != null) {
            this.firstName = update.firstName;
        }

        if (update.lastName != null) {
            this.lastName = update.lastName;
        }

        if (update.email != null) {
            this.email = update.email;
        }

        if (update.googleId != null) {
            this.googleId = update.googleId;
        }

        if (update.utm_campaign != null) {
            this.utm_campaign = update.utm_campaign;
        }

        if (update.utm_source != null) {
            this.utm_source = update.utm_source;
        }

        if (update.utm_medium != null) {
            this.utm_medium = update.utm_medium;
        }

        if (update.utm_term != null) {
            this.utm_term = update.utm_term;
        }

        if (update.utm_content != null) {
            this.utm_content = update.utm_content;
        }

        if (update.uyb_code != null) {
            this.uyb_code = update.uyb_code;
        }

        if (update.googleEmail != null) {
            this.googleEmail = update.googleEmail;
        }

        if (update.clientId != null) {
            this.clientId = update.clientId;
        }

        if (update.googleAccountName != null) {
            this.googleAccountName = update.googleAccountName;
        }

        if (update.uybEmail != null) {
            this.uybEmail = update.uybEmail;
        }

        if (update.password != null) {
            this.password = update.password;
        }

    }

    public static User createTestInstance() {
        // Starts from newInstance, so the DeviceEvent generation report fires for the test id as
        // well.
        User testUser = User.newInstance();

        /* Social account keys */
        /** Facebook Stuff */
        testUser.facebookAccessToken = null;
        testUser.firstName = "S_firstName";
        testUser.lastName = "S_lastName";
        // facebookId and googleId stay null while email is set, so the result is
        // custom-registered, neither Facebook- nor Google-registered, and isAnon returns false.
        testUser.email = "S_email";

        testUser.utm_campaign = "S_utm_campaign";
        testUser.utm_source = "S_utm_source";
        testUser.utm_medium = "S_utm_medium";
        testUser.utm_term ="S_utm_term";
        testUser.utm_content = "S_utm_content";
        testUser.uyb_code = "S_uyb_code";

        testUser.googleEmail = "S_googleEmail";

        testUser.googleAccountName = "S_googleAccountName";

        /** For Custom Registration */
        testUser.uybEmail = "S_uybMail";
        testUser.password = "S_password";

        return testUser;
    }
}
