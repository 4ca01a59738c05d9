/*
 * Holds three sample URL strings: one links to a node, and two link to the same pack id with
 * different tracking query parameters.
 */
package co.syvizo.m.constants;

/**
 * Sample Links for testing
 */
public class ConstantsDeepLinks {

    public static final String SAMPLE_NODE_LINK = "https://www.learnapp.example/nodes/339#!/intro";

    public static final String SAMPLE_PACK_FROM_APP = "https://packs.learnapp.example/p/96947?utm_source=LearnAppAndroidApp&" +
            "utm_medium=ShareIntent&utm_campaign=PackShare&utm_content=13QSHnkFGtd&utm_term=96947";

    public static final String SAMPLE_PACK_FROM_CREATOR = "https://packs.learnapp.example/p/96947?utm_source=creator2" +
            "&utm_medium=share_option&utm_term=96947&utm_campaign=PackShare&utm_content=13N8nXJjPaG";



}
