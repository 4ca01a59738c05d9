/*
 * Supplies two fixed JSON documents shaped like a browsing page response, with keys matching what
 * GetPacksResponseTest reads: a root object holding a title string and an elements array. Each
 * array entry is an object with one key naming the element kind (halfButton, header, pack, block
 * or lineButton), whose value carries that element's fields. Every clickable part has a nested
 * target object made of a type string and a target string, and in both documents that type is
 * always query. The newlines and indentation inside the literals only aid reading, since JSON
 * ignores whitespace between tokens.
 */
package co.syvizo.m.getpacks.browsing.test;

/**
 * Holds only static constants, so there is nothing to construct or initialise before the strings
 * are read.
 */
public class JsonStringTests {

    /**
     * Ten entries in this order: three halfButtons (Languages, Arithmetics, Facts), a header whose
     * nested button has its own label and target, three packs, a fourth halfButton, one block and
     * one lineButton. The second and third packs are identical, both with id 5, so code keyed on
     * pack id receives the same id twice. The block carries title, text, isCard set to true, its
     * own target, an actionButton and a normalButton (each a label plus a target) and an image.
     * This is the only constant that contains the block and lineButton kinds, so it covers all
     * five element kinds.
     */
    public static final String ALL = "{\n" +
            "    \"title\": \"NOTE - ON THIS LEVEL (ROOT) THE TITLE IS _NOT_ DISPLAYED\",\n" +
            "    \"elements\": [\n" +
            "        {\n" +
            "            \"halfButton\": {\n" +
            "                \"label\": \"Languages\",\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/node:527\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"halfButton\": {\n" +
            "                \"label\": \"Arithmetics\",\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/node:512\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"halfButton\": {\n" +
            "                \"label\": \"Facts\",\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/node:31\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"header\": {\n" +
            "                \"text\": \"Featured\",\n" +
            "                \"button\": {\n" +
            "                    \"label\": \"show all\",\n" +
            "                    \"target\": {\n" +
            "                        \"type\": \"query\",\n" +
            "                        \"target\": \"https://api.packstore.example/v2/node:52\"\n" +
            "                    }\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 2,\n" +
            "                \"title\": \"max 25 character long pack title...\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"PackStudio\",\n" +
            "                \"image\": \"https://images.packstore.example/5544.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:52\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 5,\n" +
            "                \"title\": \"Get the most out of a fresh lemon\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"LemonJuice\",\n" +
            "                \"image\": \"https://images.packstore.example/5514.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:12\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 5,\n" +
            "                \"title\": \"Get the most out of a fresh lemon\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"LemonJuice\",\n" +
            "                \"image\": \"https://images.packstore.example/5514.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:12\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"halfButton\": {\n" +
            "                \"label\": \"opps button\",\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/node:31\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"block\": {\n" +
            "                \"title\": \"A Custom Block\",\n" +
            "                \"text\": \"This is simply a custom block for testing\",\n" +
            "                \"isCard\": true,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:12\"\n" +
            "                },\n" +
            "                \"actionButton\": {\n" +
            "                        \"label\": \"a label\",\n" +
            "                       \"target\": {\n" +
            "                                   \"type\": \"query\",\n" +
            "                                   \"target\": \"https://api.packstore.example/v2/pack:12\"\n" +
            "                       }\n" +
            "                },\n" +
            "                \"normalButton\": {\n" +
            "                        \"label\": \"a label\",\n" +
            "                       \"target\": {\n" +
            "                                   \"type\": \"query\",\n" +
            "                                   \"target\": \"https://api.packstore.example/v2/pack:12\"\n" +
            "                       }\n" +
            "                },\n" +
            "                \"image\": \"https://images.packstore.example/5514.png\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\"lineButton\": {\n" +
            "                        \"label\": \"a label\",\n" +
            "                       \"target\": {\n" +
            "                                   \"type\": \"query\",\n" +
            "                                   \"target\": \"https://api.packstore.example/v2/pack:12\"\n" +
            "                       }\n" +
            "                }}\n" +
            "    ]\n" +
            "}";


    /**
     * Twelve entries. The first six match the first six of ALL: three halfButtons, the Featured
     * header, then packs 2 and 5. After them the layout of one header followed by packs repeats
     * twice more: Staff Picks with packs 52 and 62, then Most learned with packs 562 and 622. Only
     * halfButton, header and pack appear here, and no pack id repeats. Every pack, as in ALL, has
     * an integer id, a title, isUpdateRequired false, an author, an image, a rating of 4.5 and a
     * target.
     */
    public static final String DOCU_STRING = "{\n" +
            "    \"title\": \"NOTE - ON THIS LEVEL (ROOT) THE TITLE IS _NOT_ DISPLAYED\",\n" +
            "    \"elements\": [\n" +
            "        {\n" +
            "            \"halfButton\": {\n" +
            "                \"label\": \"Languages\",\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/node:527\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"halfButton\": {\n" +
            "                \"label\": \"Arithmetics\",\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/node:512\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"halfButton\": {\n" +
            "                \"label\": \"Facts\",\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/node:31\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"header\": {\n" +
            "                \"text\": \"Featured\",\n" +
            "                \"button\": {\n" +
            "                    \"label\": \"show all\",\n" +
            "                    \"target\": {\n" +
            "                        \"type\": \"query\",\n" +
            "                        \"target\": \"https://api.packstore.example/v2/node:52\"\n" +
            "                    }\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 2,\n" +
            "                \"title\": \"max 25 character long pack title...\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"PackStudio\",\n" +
            "                \"image\": \"https://images.packstore.example/5544.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:52\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 5,\n" +
            "                \"title\": \"Get the most out of a fresh lemon\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"LemonJuice\",\n" +
            "                \"image\": \"https://images.packstore.example/5514.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:12\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"header\": {\n" +
            "                \"text\": \"Staff Picks\",\n" +
            "                \"button\": {\n" +
            "                    \"label\": \"show all\",\n" +
            "                    \"target\": {\n" +
            "                        \"type\": \"query\",\n" +
            "                        \"target\": \"https://api.packstore.example/v2/node:252\"\n" +
            "                    }\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 52,\n" +
            "                \"title\": \"max 25 character long pack title...\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"PackStudio\",\n" +
            "                \"image\": \"https://images.packstore.example/1544.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:1552\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 62,\n" +
            "                \"title\": \"max 25 character long pack title...\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"PackStudio\",\n" +
            "                \"image\": \"https://images.packstore.example/55414.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:128\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"header\": {\n" +
            "                \"text\": \"Most learned\",\n" +
            "                \"button\": {\n" +
            "                    \"label\": \"show all\",\n" +
            "                    \"target\": {\n" +
            "                        \"type\": \"query\",\n" +
            "                        \"target\": \"https://api.packstore.example/v2/node:2952\"\n" +
            "                    }\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 562,\n" +
            "                \"title\": \"max 25 character long pack title...\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"PackStudio\",\n" +
            "                \"image\": \"https://images.packstore.example/15544.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:18552\"\n" +
            "                }\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"pack\": {\n" +
            "                \"id\": 622,\n" +
            "                \"title\": \"max 25 character long pack title...\",\n" +
            "                \"isUpdateRequired\": false,\n" +
            "                \"author\": \"PackStudio\",\n" +
            "                \"image\": \"https://images.packstore.example/11414.png\",\n" +
            "                \"rating\": 4.5,\n" +
            "                \"target\": {\n" +
            "                    \"type\": \"query\",\n" +
            "                    \"target\": \"https://api.packstore.example/v2/pack:1208\"\n" +
            "                }\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}";
}
