/*
 * Common base for ad events. Every subclass sends under the single name AdEvent. Source, ad type
 * and outcome kind are encoded as three attribute pairs, so the same outcome can be grouped by
 * screen, by screen and type, or by type alone.
 */
package co.syvizo.m.advertisement.answerevent;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public abstract class AdEventBase extends AnswersEventBase
{
    private static final String NAME = "AdEvent";

    public enum Source
    {
        Quiz,
        QuizResults,
        ListenAndType,
        Checkpoints,
        TypeToLearn,
        Study;
    }

    enum Kind
    {
        Opened,
        Shown,
        FailedToLoad;
    }

    protected enum Type
    {
        Interstitial,
        Banner;
    }

    /**
     * For example, Quiz with Banner and Shown yields the attributes Quiz=Shown, Quiz_Banner=Shown
     * and Banner=Shown.
     */
    AdEventBase(Kind kind, Source source, Type type)
    {
        super(NAME);
        putCustomAttribute(source.name(), kind.name());
        putCustomAttribute(source.name() + "_" + type.name(), kind.name());
        putCustomAttribute(type.name(), kind.name());
    }

    /**
     * Answers true for every ad event, whatever the base class would decide for this flag.
     */
    @Override
    protected boolean forceSend()
    {
        return true;
    }
}
