package co.syvizo.test.tests.app.flow;

/**
 * Top-level app flows. Each constant is a plain marker with no fields or behaviour.
 */
public enum FlowL0 {
    Install,

    DevSwitch_StaticInit,

    /**
     * AppInit, Helper in Foreground (from Activity)
     */
    AppInitHelper_Foreground,

    /**
     * AppInit, Helper from Service
     */
    AppInitHelper_Service,

    /**
     * AppInit, Helper from Receiver
     */
    AppInitHelper_Receiver,

    Migration_Executing,

    /**
     * Logic for Debugging Only
     */
    Dev_Logic,

    /**
     * Logic during Testing
     */
    Testing_Logic,

    /**
     * Boarding Flow (FirstStart the User sees when he started the app for the very first time)
     */
    Boarding,

    /**
     * Mission Mode Flow coming from outside
     */
    MissionMode_AppRunning,

}
