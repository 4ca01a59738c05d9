/*
 * Lists the pack content types, each pairing a numeric id and a ContentKind with a factory class
 * that builds that type's categories. getCategories makes a fresh factory instance on every call
 * by reflection and hands it this constant. getNextFor decides which type follows a chosen
 * category, and getName shows the constant's own name.
 */
package co.syvizo.m.creator.create.impl;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.PackCategory;
import co.syvizo.m.creator.PackContentFactory;
import co.syvizo.m.creator.PackContentType;
import co.syvizo.m.creator.categories.EmptyContentFactory;
import co.syvizo.m.creator.categories.KnowledgeContentFactory;
import co.syvizo.m.creator.categories.LanguageContentFactory;
import co.syvizo.m.getpacks.data.core.ContentKind;

import java.util.List;

public enum PackContentType_Impl implements PackContentType {

    NONE(0, ContentKind.UNKNOWN, EmptyContentFactory.class),
    Languages(1, ContentKind.Language, LanguageContentFactory.class),
    Knowledge(2, ContentKind.Knowledge, KnowledgeContentFactory.class)
    ;

    private static final LLog LOG = LLogImpl.getLogger(PackContentType_Impl.class);

    private final int id;
    private final ContentKind contentKind;
    private final Class<? extends PackContentFactory> factoryClass;

    PackContentType_Impl(int id, ContentKind contentKind, Class<? extends PackContentFactory> factoryClass) {
        this.id = id;
        this.contentKind = contentKind;
        this.factoryClass = factoryClass;
    }

    /**
     * Returns Languages unless the category already belongs to Languages or has a negative id, in
     * which case null means no further type follows; e.g. a Knowledge category with id 3 yields
     * Languages, one with id -1 yields null.
     */
    public static PackContentType getNextFor(PackCategory category){
        if(category.getPackContentType() == PackContentType_Impl.Languages){
            return null;
        }

        if(category.getId() < 0){
            return null;
        }

        return PackContentType_Impl.Languages;
    }

    /**
     * Reflection needs an accessible no-argument constructor on the factory class; if
     * instantiation throws, the exception is reported and null is returned, so callers must expect
     * null instead of an empty list.
     */
    @Override
    public List<PackCategory> getCategories() {
        try {
            return factoryClass.newInstance().createCategories(this);
        } catch (InstantiationException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    @Override
    public ContentKind getContentKind() {
        return this.contentKind;
    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Ignores the context and returns the enum constant's declared name, e.g. "Knowledge".
     */
    @Override
    public String getName(Context context) {
        return name();
    }

}
