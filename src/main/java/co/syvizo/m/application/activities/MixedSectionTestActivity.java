/*
 * Shows no layout of its own. On creation it loads every section, takes the first one that has any
 * packs, and alternately enables and disables that section's packs in every PuzzleMode. It toasts
 * the outcome, starts EntryActivity and finishes itself.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.activities.EntryActivity;

import java.util.List;

public class MixedSectionTestActivity extends Activity {


    private void createMixedSections() {
        // Sections are scanned in the order the DAO returns them, and only the first match is
        // changed.
        List<Section> allForPack = SectionDao.queryForAll();
        for (Section section : allForPack) {
            List<Pack> sectionPacks = section.getPacks();
            // A section with a single pack also passes this check, and its one pack gets enabled.
            if(sectionPacks.size() > 0) {
                randomlyEnablePacks(sectionPacks);
                Toast.makeText(this, "Section " + section.getTitle() + " is now mixed!", Toast.LENGTH_LONG).show();
                // The early return stops after one section, so later sections are left as they
                // are.
                return;
            }
        }
        // Reached only when no section has any packs, including when there are no sections at all.
        Toast.makeText(this, "No section with more than one pack! Can't create mixed section.", Toast.LENGTH_LONG).show();
    }

    private void disablePack(Pack pack) {
        // A pack is disabled in each PuzzleMode, not just one.
        for (PuzzleMode puzzleMode : PuzzleMode.values()) {
            pack.disable(puzzleMode);
        }
    }

    private void enablePack(Pack pack) {
        for (PuzzleMode puzzleMode : PuzzleMode.values()) {
            pack.enable(puzzleMode);
        }
    }

    // Alternates enabling and disabling, starting with an enabled pack
    private void randomlyEnablePacks(List<Pack> sectionPacks) {
        // A true flag enables the current pack, and each step flips the flag. For packs A, B, C: A
        // is enabled, B is disabled, C is enabled.
        boolean disable = true;
        for (Pack pack : sectionPacks) {
            if(disable) {
                enablePack(pack);

                disable = false;
            } else {
                disablePack(pack);

                disable = true;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The toast is shown before the work starts, and a second toast from createMixedSections
        // follows it.
        Toast.makeText(this, "This activity has NO UI. Mixed sections will be created!", Toast.LENGTH_LONG).show();
        createMixedSections();


        // EntryActivity is started whether or not a section was changed.
        Intent intent = new Intent(this, EntryActivity.class);
        startActivity(intent);


        // finish removes this screen, so going back from EntryActivity does not return here.
        finish();
    }

}
