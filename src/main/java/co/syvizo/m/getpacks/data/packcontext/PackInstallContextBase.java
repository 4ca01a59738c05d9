/*
 * Shared base for the pack install contexts, which decide how a pack is downloaded, where it is
 * installed, whether it already is, and how practice starts. Jackson serializes subclasses
 * polymorphically, which lets IntentPackableHelper carry any of them in an Intent. extractFrom
 * restores one by trying the typed factories in a fixed order and falls back to a shared
 * NoInstallContext. The default download uses PackDownloadService. The default prepareDownload
 * asks about switching vocabulary packs to MIXED and then reports the flow step to the listener.
 */
package co.syvizo.m.getpacks.data.packcontext;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.home.dialog.ChangeUserMannerDialog;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Each JSON value is an object whose single key is the subtype's logical name, by default the
 * simple class name. A new subclass must be listed below, or it cannot be read back.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.WRAPPER_OBJECT, use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
        @JsonSubTypes.Type(SectionInstallContext.class),
        @JsonSubTypes.Type(ClassInstallContext.class),
        @JsonSubTypes.Type(BubblesInstallContext.class),
        @JsonSubTypes.Type(NewPackInstallContext.class),
        @JsonSubTypes.Type(NoInstallContext.class )
})
public abstract class PackInstallContextBase implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PackInstallContextBase.class);
    // A single shared instance is handed out for every "no context" case.
    private static final PackInstallContextBase NO_CONTEXT = new NoInstallContext();

    public static PackInstallContextBase noContext () {
        return NO_CONTEXT;
    }

    // The order decides the result when an Intent carries more than one context. For example, an
    // Intent holding both a section and a class context yields the SectionInstallContext.
    // NoInstallContext is never extracted; it is only returned as the fallback singleton.
    public static PackInstallContextBase extractFrom(Intent intent) {
        /* The first context found in the intent wins */
        LOG.v("extractFrom[Intent]");

        SectionInstallContext sectionContext = new SectionInstallContext.ExtractFactory().tryExtractFrom(intent);
        if (sectionContext != null) {
            LOG.d("extract: " + sectionContext);
            return sectionContext;
        }

        ClassInstallContext classContext = new ClassInstallContext.ExtractFactory().tryExtractFrom(intent);
        if (classContext != null) {
            LOG.d("extract: " + classContext);
            return classContext;
        }

        NewPackInstallContext newPackContext = new NewPackInstallContext.ExtractFactory().tryExtractFrom(intent);
        if (newPackContext != null) {
            LOG.d("extract: " + newPackContext);
            return newPackContext;
        }
        
        BubblesInstallContext bubblesContext = new BubblesInstallContext.ExtractFactory().tryExtractFrom(intent);
        if (bubblesContext != null) {
            LOG.d("extract: " + bubblesContext);
            return bubblesContext;
        }

        LOG.d("No concrete Context found, return: " + NO_CONTEXT);
        return noContext();
    }

    public abstract boolean isInstalled(int packId);
    public abstract boolean isValidContext();
    public abstract void install(Pack pack);

    // Subclasses may replace this. ClassInstallContext, for example, sends some packs through a
    // server request instead.
    public void download(Context context, GetPacksDetailsResponse response, Manner manner) {
        PackDownloadService.startDownloadFor(context, response.getId(), this, manner);
    }

    /**
     * For vocabulary packs the user is asked whether to switch the manner to Mixed before the
     * download flow continues.
     *
     * @param context Android context for dialog
     * @param response GetPacksDetailsResponse for this pack
     * @param downloadFlowListener PrePackDownloadFlow.Lister to call after decision is done
     */
    public void prepareDownload(Context context, GetPacksDetailsResponse response, PrePackDownloadFlow.Listener downloadFlowListener) {
        if (response.getManner() == Manner.VOCABULARY) {
            handleVocabularyDownload(context, response, downloadFlowListener);
        } else {
            // Packs that are not vocabulary skip the payment check entirely, and only the login
            // check decides the step.
            downloadFlowListener.onFlowAdjustmentDone(PrePackDownloadFlow.adjustForLogin(), null);
        }
    }

    private void handleVocabularyDownload(Context context, GetPacksDetailsResponse response, final PrePackDownloadFlow.Listener downloadFlowListener) {
        // Computed before the dialog opens, so both buttons report the same flow step.
        final PrePackDownloadFlow preparationType = PrePackDownloadFlow.adjustFor(response.getTargetLanguage());

        /* Ask user whether to switch to the mixed manner */
        new ChangeUserMannerDialog(context, Manner.MIXED, new ChangeUserMannerDialog.Callback() {
            @Override
            public void onCancelClicked() {
                // Cancelling does not stop the flow. The listener still gets the step, with a null
                // manner.
                downloadFlowListener.onFlowAdjustmentDone(preparationType, null);
            }

            @Override
            public void onNewMannerSaveClicked(Manner neuManner) {
                // Forwards the manner chosen in the dialog. The listener is therefore called only
                // after the user responds, not when prepareDownload returns.
                downloadFlowListener.onFlowAdjustmentDone(preparationType, neuManner);
            }
        }).show();
    }

    // Each subclass decides which practice screen opens for an installed pack; NoInstallContext
    // and BubblesInstallContext do nothing here.
    public abstract void startPracticeFor(Context context, Pack pack);
}
