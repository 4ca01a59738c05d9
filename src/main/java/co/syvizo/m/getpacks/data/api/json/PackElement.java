/*
 * Represents one pack tile in the catalog grid, decoded from JSON with id, title, author, image,
 * rating and an update-required flag, plus two runtime flags, installed and installing, that drive
 * its colour, price label and click behaviour. bind fills isInstalled from the pack install
 * context, and both listeners branch on that flag: installed packs open practice, packs needing an
 * update open the market, and otherwise the bubbles screen, the pack detail screen (click) or a
 * direct download (long click) starts. Validation checks target, title and image in that order and
 * logs each problem it finds.
 */
package co.syvizo.m.getpacks.data.api.json;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.activities.BubblesGetPackActivity;
import co.syvizo.m.constants.ConstantsQuality;
import co.syvizo.m.getpacks.activities.GetPackActivity;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.JsonElement;
import co.syvizo.m.getpacks.data.api.utils.GetPacksLongClickDownloader;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.ui.ColumnCount;
import co.syvizo.m.getpacks.data.ui.JsonViewElement;
import co.syvizo.m.getpacks.data.ui.JsonViewElementType;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.getpacks.events.fabric.PackElementEvent;
import co.syvizo.m.practice.PracticeCoordinator;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackElement extends Element implements JsonElement, JsonViewElement {
    private static final LLog LOG = LLogImpl.getLogger(PackElement.class, true);

    @JsonProperty
    private int id;

    @JsonProperty
    private String title;

    @JsonProperty
    private boolean isUpdateRequired;

    @JsonProperty
    private String author;

    @JsonProperty
    private String image;

    @JsonProperty
    private float rating;


    /**
     * Not read from JSON; set by bind from the install context or by setInstalled.
     */
    @JsonIgnore
    private boolean isInstalled;

    /**
     * Not read from JSON; starts false and changes only through setInstalling.
     */
    @JsonIgnore
    private boolean isInstalling = false;

    /**
     * One downloader per element, so its isDownloading state carries across repeated long clicks
     * on the same tile.
     */
    @JsonIgnore
    final GetPacksLongClickDownloader longClickDownloader = new GetPacksLongClickDownloader();

    @Override
    public void bind(PackInstallContextBase packInstallContext) {
        super.bind(packInstallContext);
        // Runs after the inherited bind, so the installed flag reflects the context just bound; a
        // context reporting this id as installed makes getBackgroundResource and getPriceText
        // report the installed state.
        this.isInstalled = packInstallContext.isInstalled(id);
    }

    public String getAuthor() {
        return author;
    }

    @JsonIgnore
    @ColorRes
    public int getBackgroundResource() {
        // Installed takes priority: with both flags true the installed colour is returned, and the
        // plain colour only when neither is set.
        if (isInstalled) {
            return R.color.grey_inactive_v4;
        } else {
            if (isInstalling) {
                return R.color.grey_half_active_v4;
            } else {
                return R.color.white_v4;
            }

        }

    }

    @Override
    public int getColumnCount(Context context) {
        return ColumnCount.Single.getColumnCount(context);
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @JsonIgnore
    public View.OnClickListener getOnClick() {
        // A new listener per call; it reads isInstalled at click time, so a later setInstalled
        // changes what an existing listener does.
        return new PackClickListener(this);
    }

    public View.OnLongClickListener getOnLongClick() {
        return new PackLongClickListener(this);
    }

    @JsonIgnore
    @StringRes
    public int getPriceText() {
        // Same priority as getBackgroundResource, so an element both installed and installing
        // shows the installed text.
        if (isInstalled) {
            return R.string.s490_installed_price;
        }

        if (isInstalling) {
            return R.string.installing_price;
        }

        return R.string.s014_Free;
    }

    public double getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.Pack;
    }

    public boolean hasImage() {
        if (null != image) {
            return !image.isEmpty();
        } else {
            return false;
        }
    }

    @Override
    public boolean hasNonNullAndValidTarget() {
        // Always true whatever the target; target checks happen in tryGetErrorType.
        return true;
    }

    @JsonIgnore
    public boolean isInstalled() {
        return isInstalled;
    }

    @JsonIgnore
    public boolean isInstalling() {
        return isInstalling;
    }

    public boolean isUpdateRequired() {
        // Delegates to the static check, which also honours the per-id debug override.
        return isUpdateRequired(this);
    }


    @Override
    public boolean isValid() {
        // Each call runs tryGetErrorType, which logs a content problem event whenever a check
        // fails, so repeated validation repeats those events.
        return tryGetErrorType() == null;
    }

    @JsonIgnore
    public void setInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }


    @JsonIgnore
    public void setInstalling(boolean isInstalling) {
        this.isInstalling = isInstalling;
    }

    @Override
    public String toString() {
        UybStringBuilder reportBuilder = UybStringBuilder.autoNewlines();
        reportBuilder.first("PackElement");
        reportBuilder.append("id", id);
        reportBuilder.append("title", title);
        reportBuilder.append("isUpdateRequired", isUpdateRequired);
        reportBuilder.append("author", author);
        reportBuilder.append("image", image);
        reportBuilder.append("rating", rating);
        reportBuilder.append("isInstalled", isInstalled);
        reportBuilder.append("isInstalling", isInstalling);
        return reportBuilder.toString();
    }

    @Override
    public String tryGetError() {
        // Concatenation turns a null result into the text null, so a valid element yields the
        // string null rather than a null reference.
        return tryGetErrorType() + "";
    }

    /**
     * Checks run in a fixed order and stop at the first failure: missing target, invalid target,
     * empty title, empty image. Both target failures report TargetNull, and only an empty title
     * also sends a PackElementEvent.
     */
    public ProblemType tryGetErrorType() {
        if (target == null) {
            GetPacksEvent.get().logContentProblem(this, ProblemType.TargetNull);
            return ProblemType.TargetNull;
        }

        if (!target.isValid()) {
            GetPacksEvent.get().logContentProblem(this, ProblemType.TargetNull);
            return ProblemType.TargetNull;
        }

        if (title == null || title.isEmpty()) {
            new PackElementEvent(this, PackElementEvent.EmptyType.Title).send();
            GetPacksEvent.get().logContentProblem(this, ProblemType.TitleNullOrEmpty);
            return ProblemType.TitleNullOrEmpty;
        }

        if (image == null || image.isEmpty()) {
            GetPacksEvent.get().logContentProblem(this, ProblemType.ImageNullOrEmpty);
            return ProblemType.ImageNullOrEmpty;
        }

        return null;
    }

    private void handleBubblesInstallClick(View view, PackElement packElement) {
        PackInstallContextBase packInstallContext = target.getPackInstallContext();
        // The pack id is packed as a PackIdList and the target's install context goes into the
        // same intent.
        Intent intentbubbles = new Intent(view.getContext(), BubblesGetPackActivity.class);
        PackIdList.forId(packElement.getId()).putInto(intentbubbles);
        packInstallContext.putInto(intentbubbles);
        view.getContext().startActivity(intentbubbles);
    }

    private void handlePackClick(View view, PackElement packElement) {
        boolean catalogOpen = true;
        // Opens the pack detail screen for this id with the target's install context.
        GetPackActivity.start(packElement.getId(), target.getPackInstallContext(), view.getContext(), catalogOpen);
    }

    private void handlePackInstall(View view, PackElement packElement) {
        // Ignores the long click while an earlier download from this element is still running, so
        // repeated presses do not start parallel detail requests.
        if (!longClickDownloader.isDownloading()) {
            final Context context = view.getContext();
            GetPacksDetailsRequest request = new GetPacksDetailsRequest(context, packElement.id, this.target.getPackInstallContext());
            longClickDownloader.download(context, request);
        }
    }

    private void handleUpdateNeededLink(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the app's store listing through the market URI scheme; NEW_TASK lets a
        // non-activity context start it.
        intent.setData(Uri.parse("market://details?id=co.syvizo"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        view.getContext().startActivity(intent);
    }


    private void startStudy(View view) {
        // Only installed packs can be practised; if none exists for this id a NullPackException is
        // reported and nothing starts.
        Pack pack = PackDao.tryGetInstalledPackById(id);
        if (null != pack) {
            PackInstallContextBase packInstallContextBase = target.getPackInstallContext();
            // A valid install context supplies its own practice start; otherwise the generic
            // PracticeCoordinator path is used.
            if(packInstallContextBase.isValidContext()) {
                packInstallContextBase.startPracticeFor(view.getContext(), pack);
            } else {
                PracticeCoordinator.startStudy(view.getContext(), pack);
            }
        } else {
            ExceptionHandler.logAndSendException(new NullPackException("No pack found for id: " + id));
        }
    }

    /**
     * Inner, non-static class, so it reaches the outer element's target and private helpers
     * directly.
     */
    private class PackClickListener implements View.OnClickListener {

        private final PackElement packElement;

        public PackClickListener(PackElement packElement) {
            this.packElement = packElement;
        }

        @Override
        public void onClick(View view) {
            if (packElement.isInstalled) {
                LOG.v("Pack isInstalled == true");
                startStudy(view);

            } else {

                // The update check runs only for packs not installed and before the bubbles and
                // detail branches, so an outdated pack never opens the detail screen.
                if (isUpdateRequired(packElement)) {
                    handleUpdateNeededLink(view);
                    return;
                }

                LOG.v("Pack isInstalled == FALSE");
                if (BubblesPreferences.isBubblesRunning()) {
                    LOG.v("Creating click listener for BUBBLES");
                    handleBubblesInstallClick(view, packElement);
                } else {
                    LOG.v("handle click for SHOW_A07_GETPACKINTENT");
                    handlePackClick(view, packElement);
                }
            }
        }
    }

    /**
     * Static, so it reaches everything through packElement; its startStudy always uses
     * PracticeCoordinator, ignoring the install context the short click would use.
     */
    private static class PackLongClickListener implements View.OnLongClickListener {

        private final PackElement packElement;

        public PackLongClickListener(PackElement packElement) {
            this.packElement = packElement;
        }

        /**
         * The result becomes the long-click result; false leaves the long press unconsumed by this
         * listener.
         */
        private boolean startStudy(View v) {
            Pack pack = PackDao.tryGetInstalledPackById(packElement.getId());
            if (null != pack) {
                PracticeCoordinator.startStudy(v.getContext(), pack);
                return true;
            } else {
                ExceptionHandler.logAndSendException(new NullPackException("No pack found for id: " + packElement.getId()));
                return false;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (packElement.isInstalled) {
                LOG.v("Pack isInstalled == true, creating click listener for Show_A03_PackDetailsIntent");
                return startStudy(v);
            } else {

                if (isUpdateRequired(packElement)) {
                    packElement.handleUpdateNeededLink(v);
                    return true;
                }

                LOG.v("Pack isInstalled == FALSE");
                if(BubblesPreferences.isBubblesRunning()) {
                    LOG.v("Creating click listener for BUBBLES");
                    packElement.handleBubblesInstallClick(v, packElement);
                } else {
                    LOG.v("Install pack for: " + packElement);
                    packElement.handlePackInstall(v, packElement);
                }
                // Consumes the long press in both branches so a normal click is not also
                // delivered.
                return true;
            }
        }
    }

    // ######################
    // ## Static
    // ######################

    public static boolean isUpdateRequired(PackElement packElement) {
        // A debug setting for this id forces true even for installed packs, logged as a developer
        // warning.
        if(ConstantsQuality.hasRequiresUpdateDebugSetting(packElement.getId())) {
            LOG.warn_develop("PackElement.isUpdateRequired() will return true due to debug setting for " + packElement);
            return true;
        }

        boolean gotUpdate;
        // Otherwise an update is required only when the JSON flag is set and the pack is not
        // installed: flag true and not installed gives true, flag true and installed gives false.
        if (packElement.isUpdateRequired) {
            gotUpdate = !packElement.isInstalled;
        } else {
            gotUpdate = false;
        }

        LOG.v("isUpdateRequired == " + gotUpdate);
        return gotUpdate;
    }

    // ######################
    // ## Enums
    // ######################

    public enum ProblemType {
        /**
         * Values returned by tryGetErrorType; a null result means no problem.
         */
        TargetNull,
        TitleNullOrEmpty,
        ImageNullOrEmpty
    }

}
