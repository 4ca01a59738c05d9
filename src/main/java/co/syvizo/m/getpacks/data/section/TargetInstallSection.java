/*
 * Wraps a single section id so it can be written into an Intent and read back, with -1 meaning no
 * section. The public constructor rejects negative ids, while getEmpty and the extractFrom
 * fallbacks produce the -1 instance. Callers tell the two apart with hasValidId and resolve the id
 * to a Section through SectionDao via tryGetSection.
 */
package co.syvizo.m.getpacks.data.section;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.Target;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This provides a json-serializable section class that can be packed into an intent.
 */
public class TargetInstallSection implements IntentPackable {
	private static final LLog LOG = LLogImpl.getLogger(TargetInstallSection.class, true);
	
	/**
	 * Jackson serializes this field; the -1 default remains only in instances built through the
	 * private no-argument constructor.
	 */
	@JsonProperty
	private int sectionId = -1;

	/**
	 * Leaves sectionId at -1; getEmpty uses this constructor to build the "no section" value.
	 */
	private TargetInstallSection () {
		
	}
	
	/**
	 * Zero is accepted, so valid ids run from 0 upward, matching hasValidId.
	 */
	public TargetInstallSection(int sectionId) {
		if (sectionId < 0) {
			throw new IllegalArgumentException("section id must not be negative!");
		}
		this.sectionId = sectionId;
	}

	public static TargetInstallSection forId(int sectionId) {
		return new TargetInstallSection(sectionId);
	}
	
	public static TargetInstallSection getEmpty() {
		return new TargetInstallSection();
	}

	/**
	 * Never returns null: if the Intent carries no readable section, the empty instance with id -1
	 * is returned, so callers should check hasValidId.
	 */
	public static TargetInstallSection extractFrom(Intent intent) {
		LOG.v("extractFrom[Intent]");
		TargetInstallSection sectionPocket = new ExtractFactory().tryExtractFrom(intent);
		if (sectionPocket == null) {
			sectionPocket = TargetInstallSection.getEmpty();
		}
		return sectionPocket;
	}

	public static TargetInstallSection extractFrom(Target target) {
		LOG.v("extractFrom[Target]");
		// A null target gives the empty instance instead of null; otherwise the target's own
		// section object is returned.
		return target != null ? target.getSection() : getEmpty();
	}

	/**
	 * Zero counts as valid, the same rule the public constructor enforces.
	 */
	public boolean hasValidId() {
		if (sectionId >= 0) {
			LOG.v("has valid id:" + sectionId);
			return true;
		} else {
			LOG.v("has invalid id:" + sectionId);
			return false;
		}
	}

	@Override
	public Intent putInto(Intent intent) {
		LOG.v("putInto");
		return IntentPackableHelper.putInto(intent, this);
	}

	public int getId() {
		return sectionId;
	}

	public Section tryGetSection() {
		return SectionDao.tryGetSectionById(sectionId);
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " sectionId: " + sectionId;
	}

	/**
	 * Adapts IntentPackableHelper to TolerantFactory; it may return null, and extractFrom replaces
	 * that with the empty instance.
	 */
	private static class ExtractFactory implements TolerantFactory<TargetInstallSection> {
		@Override
		public TargetInstallSection tryExtractFrom(Intent intent) {
			return IntentPackableHelper.tryExtractFrom(intent, TargetInstallSection.class);
		}
	}

}
