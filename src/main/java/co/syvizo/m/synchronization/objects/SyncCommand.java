/*
 * Names the commands a SyncWish can request; SyncServiceState.updateFrom reads three of them.
 */
package co.syvizo.m.synchronization.objects;

public enum SyncCommand
{
    SyncKnowledge, UpdateRecommendations, SyncNow, NoteShortcutIssueNotifyDismiss, UpdateLanguages
}
