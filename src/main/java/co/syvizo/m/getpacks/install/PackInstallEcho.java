package co.syvizo.m.getpacks.install;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State and progress information of a pack install.
 */
public class PackInstallEcho extends UybBusEventBase implements IntentPackable {

   private static final LLog LOG = LLogImpl.getLogger(PackInstallEcho.class, false);
   private static final String FALLBACK_TITLE_PREFIX = "Pack ";

   /**
    * Key of the id of the pack to be downloaded
    */
   public static final String PACK_ID = "packId";

   /**
    * Key of the download progress
    */
   private static final String PROGRESS = "progress";

   /**
    * Key of the title of the pack to be downloaded
    */
   private static final String PACK_TITLE = "packTitle";

   /**
    * Key of the install context
    */
   private static final String PACK_INSTALL_CONTEXT = "packInstallContext";

   @JsonProperty(PACK_ID)
   private final int packId;

   @JsonProperty(PROGRESS)
   private int progress;

   @JsonProperty(PACK_TITLE)
   private String packTitle;

   @JsonProperty
   protected TaskInfoType infoType;

   @JsonProperty(PACK_INSTALL_CONTEXT)
   private PackInstallContextBase packInstallContext;

   @JsonCreator
   public PackInstallEcho(@JsonProperty(PACK_ID) int packId,
                          @JsonProperty(PACK_TITLE) String title,
                          @JsonProperty(PROGRESS) int progress,
                          @JsonProperty(PACK_INSTALL_CONTEXT) PackInstallContextBase packInstallContext) {
      // Every new echo starts as START. Jackson applies a serialized infoType after this creator
      // runs, so a rebuilt echo keeps the state it was sent with.
      this.infoType = TaskInfoType.START;
      this.packId = packId;
      this.packInstallContext = packInstallContext;
      this.packTitle = title;
      this.progress = progress;
   }

   public TaskInfoType getInfoType() {
      return infoType;
   }

   public int getPackId() {
      return packId;
   }

   public PackInstallContextBase getPackInstallContext() {
      LOG.v("getInstallContext() == " + packInstallContext);
      return packInstallContext;
   }

   public int getProgress() {
      return progress;
   }

   /**
    * Falls back to a title built from the pack id if no title is set.
    */
   public String getTitle() {
      // Null and empty titles both fall back to the pack id. For example, pack 42 with no title
      // yields "Pack 42".
      if (StringUtils.nullOrEmpty(packTitle)) {
         LOG.d("getTitle() - will use ID fallback, valid scenario prior to GetPackDetails response available");
         return FALLBACK_TITLE_PREFIX + packId;
      }

      return packTitle;
   }

   public boolean isForPack(int packId) {
      return (this.packId == packId);
   }

   /**
    * @return - true if this instance is to be treated as a start-event
    */
   public boolean isForStart() {
      return (this.infoType == TaskInfoType.START);
   }

   public boolean isNotForPack(int packId) {
      return (! isForPack(packId));
   }

   @Override
   public Intent putInto(Intent intent) {
      return IntentPackableHelper.putInto(intent, this);
   }

   /**
    * The value is stored as given, with no range check.
    */
   public void setDownloadProgress(int progress) {
      this.progress = progress;
   }

   public void setInfoType(TaskInfoType infoType) {
      this.infoType = infoType;
   }

   /**
    * A null or empty title is reported and ignored, and the previous title is kept. It returns
    * this either way, so calls can be chained.
    */
   public PackInstallEcho setTitle(String title) {
      if (StringUtils.nullOrEmpty(title)) {
         ExceptionHandler.logAndSendException(new IllegalArgumentException("title can not be null or empty when setting it"));
      } else {
         this.packTitle = title;
      }

      return this;
   }

   @Override
   public String toString() {
      // Only id and title are printed. Progress and infoType are left out.
      return this.getClass().getSimpleName() + " packId: " + packId + " | " + PACK_TITLE + ": " + packTitle;
   }

   public boolean wasFail() {
      return (infoType == TaskInfoType.FAIL);
   }

   public boolean wasSuccessful() {
      return (infoType == TaskInfoType.SUCCESS);
   }

   /**
    * Static factory method
    *
    * @param intent The intent from which the object instance is extracted
    */
   public static PackInstallEcho tryExtractFrom(Intent intent) {
      return new TolerantFactory<PackInstallEcho>() {
         @Override
         public PackInstallEcho tryExtractFrom(Intent intent) {
            return IntentPackableHelper.tryExtractFrom(intent, PackInstallEcho.class);
         }
      }.tryExtractFrom(intent);
   }


   /**
    * Interface describing required UI callbacks to the {@link PackInstallEcho}
    *
    */
   public interface ReceiverUi extends EventReceiver {

      /**
       * @param echo The incoming {@link PackInstallEcho} object
       */
      public void onEventMainThread(PackInstallEcho echo);
   }

}
