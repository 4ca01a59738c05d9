/*
 * Analytics event that numbers its instances within the running process with its own static
 * counter, separate from the one in PackDetailsFailBubblesEvent.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PackDetailsFailEvent extends AnswersEventBase
{
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Members
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private static long staticInstanceCounter;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public PackDetailsFailEvent()
    {
        super(PackDetailsFailEvent.class);
        // The value is read before the increment, so the first event carries 0, the next 1.
        this.putCustomAttribute("failsPerVmSession", staticInstanceCounter++);
    }

}
