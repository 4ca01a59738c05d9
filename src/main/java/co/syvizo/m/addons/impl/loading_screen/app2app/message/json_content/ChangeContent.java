package co.syvizo.m.addons.impl.loading_screen.app2app.message.json_content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The JSON keys are "packageName" and "enable"; renaming them breaks parsing on the other side.
 */
public class ChangeContent {


    @JsonProperty("packageName")
    public String packageName;

    @JsonProperty("enable")
    public boolean enable;

    private static final String PACKAGE_NAME = "packageName";
    private static final String ENABLE = "enable";

    /**
     * Lets Jackson build instances through this constructor, as the class has no no-arg
     * constructor.
     */
    @JsonCreator
    public ChangeContent(@JsonProperty(PACKAGE_NAME) String packageName, @JsonProperty(ENABLE) boolean enable) {
        this.packageName = packageName;
        this.enable = enable;
    }


}
