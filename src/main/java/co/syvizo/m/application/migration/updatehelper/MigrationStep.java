/*
 * Binds the update-helper Update type to MigrationStorage for migration steps.
 */
package co.syvizo.m.application.migration.updatehelper;

import com.cybc.updatehelper.Update;

public interface MigrationStep extends Update<MigrationStorage>
{
}
