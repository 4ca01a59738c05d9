/*
 * Analytics event that numbers each construction within the running process, using one static
 * counter shared by every instance of this class.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PackDetailsFailBubblesEvent extends AnswersEventBase
{
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Members
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private static long staticInstanceCounter;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    public PackDetailsFailBubblesEvent()
    {
        super(PackDetailsFailBubblesEvent.class);
        // Post-increment means the first event reports 0 and the second 1. The count resets only
        // when the process starts again.
        this.putCustomAttribute("failsPerVmSession", staticInstanceCounter++);
    }

}
