/*
 * Checked exception whose message records the language array and section list in use when building
 * a language list failed. The message is built by a static helper because it must exist before
 * super runs, and instance methods cannot be called at that point.
 */
package co.syvizo.exceptions;

import android.util.SparseArray;

import co.syvizo.database.model.VocabularyLanguage;
import co.syvizo.database.model.VocabularySection;

import java.util.List;

public class LanguageListGenerationExeption extends Exception {
	
	public LanguageListGenerationExeption(SparseArray<VocabularyLanguage> currentLanguages, List<VocabularySection> sections) {
		super(generateExceptionMessage(currentLanguages, sections));
	}
	
	
	private static String generateExceptionMessage(SparseArray<VocabularyLanguage> currentLanguages, List<VocabularySection> sections) {
		final StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("Languages list could not be created!\n");
		messageBuilder.append("Languages list:");
		
		// Each language is written on its own line as name[ID=id]. The else branch tells null and
		// empty apart; an empty array gives "Languages list:is Empty!" followed by a newline.
		if (currentLanguages != null && currentLanguages.size() >= 1) {
			messageBuilder.append("\n");
			for (int i = 0; i < currentLanguages.size(); i++) {
				final VocabularyLanguage language = currentLanguages.valueAt(i);
				messageBuilder.append(language.getLanguage() + "[ID=" + language.getId() + "]\n");
			}
		} else {
			if (currentLanguages == null) {
				messageBuilder.append("is NULL!");
			} else {
				messageBuilder.append("is Empty!");
			}
			messageBuilder.append("\n");
		}
		
		messageBuilder.append("Section list is: ");
		// Sections are summarized by count only; three sections give "Section list is:
		// OK![size=3]", followed by the trailing newline.
		if (sections == null) {
			messageBuilder.append("NULL!");
		} else {
			if (sections.isEmpty()) {
				messageBuilder.append("Empty!");
			} else {
				messageBuilder.append("OK![size=" + sections.size() + "]");
			}
		}
		
		messageBuilder.append("\n");
		return messageBuilder.toString();
	}
	
}
