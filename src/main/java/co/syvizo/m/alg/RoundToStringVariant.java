/*
 * Declares three variants for a round's text form: a minimal one and two vocabulary ones.
 */
package co.syvizo.m.alg;

public enum RoundToStringVariant
{
    MINIMAL,

    VOCAB_PROFICIENCY,

    VOCAB_TIMES,

}
