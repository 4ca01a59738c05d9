/*
 * Kinds of option interaction; only the two slide directions count as solving.
 */
package co.syvizo.m.alg.options;

public enum OptionInteractionType {

    SLIDED_STOPPED    ,
    SLIDED_LEFT       ,
    SLIDED_RIGHT      ,
    TOUCHED           ,
    TAPPED,

}
