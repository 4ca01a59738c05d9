/*
 * Decides from an author kind and a content kind whether to switch, and accepts either enum values
 * or their integer ids. The int overload replaces zero ids with defaults, converts them with
 * fromInt and passes them to the enum overload. That overload returns true only for a Semper or
 * User author with Language content.
 */
package co.syvizo.m.alg.misc;

import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;

public class AuthorAndContentKindLogic {


    /**
     * Result for every combination that the switch does not list.
     */
    private static final boolean STRICT_MODE = false;

    public static boolean shouldSwitch(int authorEnum, int contentKindEnum, Object context) {

        // 0 means "not set": fall back to defaults
        if(authorEnum == 0) {
            authorEnum = AuthorKind.Creator.getEnumId();
        }
        if(contentKindEnum == 0) {
            contentKindEnum = ContentKind.Language.getEnumId();
        }

        // If both ids are zero this resolves to Creator and Language, so the result is
        // STRICT_MODE, which is false.
        return shouldSwitch(AuthorKind.fromInt(authorEnum, context), ContentKind.fromInt(contentKindEnum, context));
    }


    public static boolean shouldSwitch(AuthorKind author, ContentKind contentKind) {

        switch (author)
        {
            case Creator:
                return STRICT_MODE;
            case Semper:
            case User:
                switch (contentKind)
                {
                    case Knowledge: return false;
                    case Language: return true;
                    default: return STRICT_MODE;
                }
            default:
                return STRICT_MODE;
        }

    }




}
