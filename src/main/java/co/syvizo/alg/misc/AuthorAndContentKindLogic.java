/*
 * Decides whether a pairing of author kind and content kind calls for a switch. The int overload
 * first maps the raw codes to enums, replacing 0 with the defaults CreatorNew and Language. It
 * then delegates to the enum overload, which holds the actual rule.
 */
package co.syvizo.alg.misc;

import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;

public class AuthorAndContentKindLogic {

    private static final boolean STRICT_MODE = false;

    public static boolean shouldSwitch(int authorKindValue, int contentKindValue, Object whereToCheckFor) {

        // unknown kinds (0) fall back to defaults
        if (authorKindValue == 0) {
            authorKindValue = AuthorKind.CreatorNew.getValue();
        }

        if (contentKindValue == 0) {
            contentKindValue = ContentKind.Language.getValue();
        }

        // whereToCheckFor goes to both fromInt calls unchanged, and every code except 0 is
        // resolved by fromInt.
        AuthorKind authorKind = AuthorKind.fromInt(authorKindValue, whereToCheckFor);
        ContentKind contentKind = ContentKind.fromInt(contentKindValue, whereToCheckFor);

        return shouldSwitch(authorKind, contentKind);
    }


    /**
     * Only Language content from a Semper or User author gives true. For example, (User, Language)
     * returns true, while (User, any other content kind) or (CreatorNew, Language) returns false.
     */
    public static boolean shouldSwitch(AuthorKind authorKind, ContentKind contentKind) {
        boolean result = false;

        switch (authorKind) {
            case Semper:
            case User:
                switch (contentKind) {
                    case Language: result = true;
                        break;
                    default:
                        result = false;
                }
                break;
            default:
                result = false;
                break;
        }

        return result;
    }
}
