/*
 * Debug menu that ties buttons to shortcut actions. These install built-in math and vocabulary
 * content, open test screens, store a first-start time, copy the app database to external storage,
 * and start pack downloads for a fixed id or a typed id. onCreate looks up each button and
 * attaches a listener from a matching factory method, and each factory returns a new anonymous
 * listener. The install-time and pack-id fields are read only when their buttons are clicked, so
 * each action uses whatever text is in the field at that moment.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.test.RoundGeneratorActivity;
import co.syvizo.m.application.test.TimeoutTestActivity;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.constants.ConstantsContent;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DebugMacroOverviewActivity extends Activity {

    private EditText installTimeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a906_debug_macros);

        // Each button gets its own listener from a factory method. The typed findView returns a
        // Button directly, so no cast is needed.
        ViewGetterUtils.findView(this, R.id.a906_btn_01_install_addition, Button.class)
                .setOnClickListener(this.getFor_Btn_01());

        ViewGetterUtils.findView(this, R.id.a906_btn_02_install_division, Button.class)
                .setOnClickListener(this.getFor_Btn_02());

        ViewGetterUtils.findView(this, R.id.a906_btn_03_install_multiplication, Button.class)
                .setOnClickListener(this.getFor_Btn_03());

        ViewGetterUtils.findView(this, R.id.a906_btn_04_install_substration, Button.class)
                .setOnClickListener(this.getFor_Btn_04());

        ViewGetterUtils.findView(this, R.id.a906_btn_05_install_roman_addition, Button.class)
                .setOnClickListener(this.getFor_Btn_05());

        ViewGetterUtils.findView(this, R.id.a906_btn_06_install_vocab_01, Button.class)
                .setOnClickListener(this.getFor_Btn_06());

        ViewGetterUtils.findView(this, R.id.a906_btn_08_play_vocab_rounds, Button.class)
                .setOnClickListener(this.getForBtn_08());

        ViewGetterUtils.findView(this, R.id.a906_btn_09_install_time, Button.class)
                .setOnClickListener(this.getForBtn_09());

        ViewGetterUtils.findView(this, R.id.a906_btn_10_copy_db, Button.class)
                .setOnClickListener(this.getForBtn_10());

        ViewGetterUtils.findView(this, R.id.a906_btn_11_timeoutest, Button.class)
                .setOnClickListener(this.getFor_Btn_11());

        ViewGetterUtils.findView(this, R.id.a906_btn_12_install_flashcard_pack_1, Button.class)
                .setOnClickListener(this.getFor_Btn_12());

        ViewGetterUtils.findView(this, R.id.a906_btn_instal_pack_by_id, Button.class)
                .setOnClickListener(this.getFor_Btn_install_pack());


        // This field is assigned after the listeners are attached. That works because
        // getForBtn_09's listener reads installTimeEdit only on click, and by then onCreate has
        // finished.
        this.installTimeEdit = ViewGetterUtils.findView(this, R.id.a906_install_time, EditText.class);
    }

    private View.OnClickListener getFor_Btn_01() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context comes from the clicked view, which belongs to this activity.
                ConstantsContent.Math.ensureAdditionInstalled(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_02() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantsContent.Math.ensureDivisionInstalled(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_03() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantsContent.Math.ensureMultiplicationInstalled(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_04() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantsContent.Math.ensureSubtractionInstalled(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_05() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantsContent.Math.ensureRomanInstalled(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_06() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantsContent.Vocab.installOne(view.getContext());
            }
        };
    }


    /**
     * Opens the round generator screen, which makes and stores vocabulary rounds.
     */
    public View.OnClickListener getForBtn_08() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context. It still starts the screen
                // because it is launched through this activity's startActivity.
                startActivity(new Intent(getApplicationContext(), RoundGeneratorActivity.class));
            }
        };
    }

    public View.OnClickListener getForBtn_09() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so the value used is whatever is in the field
                // when the button is pressed.
                String installTime = installTimeEdit.getText().toString();

                // Only an empty field is skipped. Any other text goes straight to Long.valueOf, so
                // "1500000000000" is stored as that long under FIRST_START.
                if (!installTime.isEmpty()) {
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.FIRST_START, Long.valueOf(installTime));
                }
            }
        };
    }

    public View.OnClickListener getForBtn_10() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Resolves the on-device path of the app database from the database name that
                    // the shared helper reports.
                    File Db = getDatabasePath(DbSingleton.getDatabaseHelperStatic().getDatabaseName());
                    // Targets a fixed file name at the root of external storage. FileOutputStream
                    // truncates an existing file, so each click replaces the previous backup.
                    File backupDb = new File(Environment.getExternalStorageDirectory().toString() + "/uyb_backup.db");

                    // The streams are opened here and handed to copyFile, which closes their
                    // channels when it finishes.
                    copyFile(new FileInputStream(Db), new FileOutputStream(backupDb));
                } catch (Exception e) {
                    // Any failure, such as a missing file or unwritable storage, is only logged.
                    // The user gets no feedback.
                    ExceptionHandler.logException(e);
                }
            }
        };
    }

    /**
     * Copies the whole source into the destination in one transferTo call from offset 0 up to the
     * source's size at that moment. The nested finally blocks close the source channel first and
     * still close the destination channel if closing the source throws. Any exception is passed on
     * to the caller.
     */
    public static void copyFile(FileInputStream fromFile, FileOutputStream toFile)
            throws IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
            } finally {
                if (toChannel != null) {
                    toChannel.close();
                }
            }
        }
    }

    public View.OnClickListener getFor_Btn_11() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TimeoutTestActivity.class);
                startActivity(intent);
            }
        };
    }

    public View.OnClickListener getFor_Btn_12() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pack id is a fixed constant, unlike the pack-id field used by
                // getFor_Btn_install_pack.
                final int flashcardsAndStuffId = ConstantsContent.PACK_ID_FlashcardPack;

                // A new install context is created for each click, so repeated clicks do not share
                // one context.
                PackDownloadService.executeMacroDownload(getApplicationContext(), flashcardsAndStuffId, NewPackInstallContext.create());
            }
        };
    }



    public View.OnClickListener getFor_Btn_install_pack() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-integer id is caught before the toast appears and nothing is launched, so
                // the toast only shows for an id that parsed.
                int packId;
                try {
                    packId = getPackIdFromEditText();
                } catch (NumberFormatException e) {
                    return;
                }
                // The toast appears before the download call, so it confirms that the request was
                // sent, not that the download finished.
                ToastCreator.showLongToast(v.getContext(), "Launching download started for pack: " + packId);
                PackDownloadService.executeMacroDownload(v.getContext(), packId, NewPackInstallContext.create());
            }
        };
    }

    /**
     * Looks up the pack-id field on every call. Integer.valueOf throws NumberFormatException for
     * empty or non-integer text such as "12a" or "9999999999", and the click handler catches that
     * to abort.
     */
    private int getPackIdFromEditText() {
        EditText packIdEdit = (EditText) findViewById(R.id.a906_packId_etv);
        String packIdText = packIdEdit.getText().toString();

        // The Integer result is auto-unboxed to the int return type.
        return Integer.valueOf(packIdText);
    }
}
